package com.velmefen.seeyou.util.skin;

import java.io.Serializable;

/**
 * A skin passed to the skin detail screen.
 */
public class SkinModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
