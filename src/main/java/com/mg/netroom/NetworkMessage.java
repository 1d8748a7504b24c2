/*
 * Callback interface for receiving raw bytes, addressed messages, room state, network errors,
 * login results and server notices.
 */
package com.mg.netroom;

public interface NetworkMessage
{
	void messageReceive(byte[] msg);
	void messageReceive(String from, String to, String title, String text);
	void roomReceive(String[] account, int status, int limit, int waitTurn, int gameIndex);
	void networkError(int error);
	void loginSuccess(boolean b);
	void serverMessage(String from, String title);
}
