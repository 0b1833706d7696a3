package com.velmefen.seeyou.util.skin;

/**
 * Generic callback a screen hands to another to be told that something changed (edit mode, skin
 * applied, item removed); the object carries what changed.
 */
public interface OnNotifationListener {
	public void onNotification(Object obj);
}
