/*
 * Integer codes for a chat message's send state: sending, sent, failed.
 */
package com.velmefen.fitness.persistence.model;

public class ChatModelStatus {

	public final static int SENDING = 0;
	public final static int SENDED = 1;
	public final static int SEND_FAIL = 2;

}
