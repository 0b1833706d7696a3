package com.velmefen.seeyou.util;

/**
 * 全局开关：调试界面、日志输出、测试服务器
 */
public class Contants {

	/** 调试模式（固定渠道号、调试显示） */
	public static boolean DEBUG = false;

	/** 是否输出日志 */
	public static boolean DEBUG_LOG = false;

	/** true 用测试服务器，false 用正式服务器；各 HttpConfigures 在类加载时读取 */
	public static boolean DEBUG_SERVER = false;
}
