/*
 * Serializable holder that carries one picture's path in its single public field UrlThumbnail.
 */
package com.velmefen.seeyou.photoutil.model;

import java.io.Serializable;

/** A picture on the device, by its file path. */
public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String UrlThumbnail;
}
