package com.veldanex.server.message;

/**
 * 宿主程序替身：内部消息，包装一条 CftMessage
 */
public class CftInnerMessage {

	private CftMessage message;

	public CftMessage getMessage() {
		return message;
	}

	public void setMessage(CftMessage message) {
		this.message = message;
	}
}
