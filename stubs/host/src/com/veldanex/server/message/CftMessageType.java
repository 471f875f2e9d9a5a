package com.veldanex.server.message;

/**
 * 宿主程序替身：内部消息类型
 */
public enum CftMessageType {
	CASHSALE
}
