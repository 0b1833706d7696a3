/*
 * Every name has the platform app id appended, read once when the class is initialised, so the
 * names differ between app ids.
 */
package com.velmefen.p_socket.model;

import com.velmefen.seeyou.util.UtilSaver;

/**
 * Action and extra names of the socket broadcast; the same values FitnessSocketReceiver listens to.
 */
public class ReceiverKey {
	public static final String ACTION_SOCKET = "action_socket_data" + UtilSaver.getPlatFormAppId();
	public static final String SOCKET_DATA = "socket_data" + UtilSaver.getPlatFormAppId();
	public static final String SOCKET_KEY = "socket_key" + UtilSaver.getPlatFormAppId();
}
