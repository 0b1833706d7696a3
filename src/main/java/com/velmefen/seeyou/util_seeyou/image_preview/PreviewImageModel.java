package com.velmefen.seeyou.util_seeyou.image_preview;

import java.io.Serializable;

/** One picture of the preview: its address and whether it has been loaded. */
public class PreviewImageModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String strUrl;
	public boolean bLoaded;
}
