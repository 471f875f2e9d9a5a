package com.veldanex.server.po;

/**
 * 宿主程序替身：交易流水
 */
public class TransLine {

	private String id;
	private String verifyCode;

	public TransLine(String id, String verifyCode) {
		this.id = id;
		this.verifyCode = verifyCode;
	}

	public String getId() {
		return id;
	}

	public String getVerifyCode() {
		return verifyCode;
	}
}
