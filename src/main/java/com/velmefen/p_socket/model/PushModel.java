/*
 * Adds nothing to PushOfflineModel; all parsing is done by its constructor.
 */
package com.velmefen.p_socket.model;

/**
 * A push received while online (socket type 1); same fields as an offline one, so the receiver
 * handles both alike.
 */
public class PushModel extends PushOfflineModel {

	public PushModel(String json) {
		super(json);
	}
}
