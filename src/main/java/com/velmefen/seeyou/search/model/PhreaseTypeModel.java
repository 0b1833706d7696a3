/*
 * Serializable word group: a title plus its words; data starts as an empty list, not null.
 */
package com.velmefen.seeyou.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组热搜词：分组标题和该组的词。
 */
public class PhreaseTypeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public List<String> data = new ArrayList<String>();
}
