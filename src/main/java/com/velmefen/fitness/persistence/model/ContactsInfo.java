package com.velmefen.fitness.persistence.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人信息
 * 
 */
public class ContactsInfo implements Serializable {

	/**
	 * 联系人ID
	 */
	public String contactsId = "0";
	/**
	 * 版本号
	 */
	public String version = "";
	/**
	 * 联系人名字
	 */
	public String name = "";

	/**
	 * 联系人电话号码数组
	 */
	public ArrayList<String> phoneNumbers = new ArrayList<String>();
}
