package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * 城市信息类
 * 
 */
public class MyCityModel implements Serializable {
	/**
	 * A plain city entry. The getters and setters only read and write the public fields, which
	 * callers may also set directly.
	 */
	public String city_zh_name;// 中文名称
	public String city_py_name;// 拼音名称
	public String city_initial_name;// 城市名首字母
	public int city_type;// 城市数据类型

	/**
	 * @return the city_zh_name
	 */
	public String getCity_zh_name() {
		return city_zh_name;
	}

	/**
	 * @return the city_py_name
	 */
	public String getCity_py_name() {
		return city_py_name;
	}

	/**
	 * @return the city_type
	 */
	public int getCity_type() {
		return city_type;
	}

	/**
	 * @param city_zh_name
	 *            the city_zh_name to set
	 */
	public void setCity_zh_name(String city_zh_name) {
		this.city_zh_name = city_zh_name;
	}

	/**
	 * @param city_py_name
	 *            the city_py_name to set
	 */
	public void setCity_py_name(String city_py_name) {
		this.city_py_name = city_py_name;
	}

	/**
	 * @param city_type
	 *            the city_type to set
	 */
	public void setCity_type(int city_type) {
		this.city_type = city_type;
	}

	/**
	 * @return the city_initial_name
	 */
	public String getCity_initial_name() {
		return city_initial_name;
	}

	/**
	 * @param city_initial_name
	 *            the city_initial_name to set
	 */
	public void setCity_initial_name(String city_initial_name) {
		this.city_initial_name = city_initial_name;
	}

}
