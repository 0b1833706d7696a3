/*
 * Integer codes naming cycle states, from safe and danger to period, ovulation and pregnancy; the
 * two negative values mark error and no state.
 */
package com.velmefen.seeyou.util;

/**
 * 周期状态
 */
public interface PeriodState {

	/** 错误状态 */
	public static final int ERROR = -1;

	/** 无状态 */
	public static final int NONE = -2;

	public static final int SAVE = 0;

	/** 危险 */
	public static final int DANGER = 1;

	/** 经期 */
	public static final int PERIOD = 2;

	/** 排卵的周期 */
	public static final int OVULATORY = 3;

	/** 孕期 */
	public static final int PREGNANCY = 4;

}
