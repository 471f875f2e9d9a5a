package com.veldanex.server.common;

import com.veldanex.server.po.Operator;

/**
 * 宿主程序替身：全局信息，当前登录操作员由登录替身设置
 */
public class Global {

	private static final Global instance = new Global();

	private Operator currentOperator;

	public static Global getInstance() {
		return instance;
	}

	public Operator getCurrentOperator() {
		return currentOperator;
	}

	public void setCurrentOperator(Operator currentOperator) {
		this.currentOperator = currentOperator;
	}
}
