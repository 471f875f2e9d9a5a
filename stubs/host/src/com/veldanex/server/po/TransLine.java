package com.veldanex.server.po;

import java.math.BigDecimal;

/**
 * 宿主程序替身：交易流水
 */
public class TransLine {

	private String id;
	private String verifyCode;
	private BigDecimal tranAmt;

	public TransLine(String id, String verifyCode, BigDecimal tranAmt) {
		this.id = id;
		this.verifyCode = verifyCode;
		this.tranAmt = tranAmt;
	}

	public String getId() {
		return id;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public BigDecimal getTranAmt() {
		return tranAmt;
	}
}
