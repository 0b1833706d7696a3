/*
 * Serializable row for a phone country code list, holding the code with its Chinese and pinyin
 * names, initial letter and a type number.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * 手机国家代码
 * 
 */
public class MyCountryCodeModel implements Serializable {
	public static final long serialVersionUID = 1121551522L;
	public String country_code_zh_name;// 中文名称
	public String country_code_py_name;// 拼音名称
	public String country_code;// 国家代码
	public String country_code_initial_name;// 国家名首字母
	public int country_code_type;// 国家码数据类型
}
