/*
 * Holds one key, STATUS_CHANGE, for status change events.
 */
package com.velmefen.p_socket.model;

/**
 * Keys of the socket events SocketOperationController passes to its UI listeners.
 */
public enum SocketOperationKey {
	STATUS_CHANGE
}
