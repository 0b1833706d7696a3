/*
 * Plain holder pairing an int id with a name, with no parsing or logic.
 */
package com.velmefen.seeyou.ui.model;

public class AddressModel {
	public int id;
	public String name;
}
