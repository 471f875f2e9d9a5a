package com.veldanex.server.websocket;

/**
 * 宿主程序替身：与O2O平台的 WebSocket 连接（推送服务不在本项目中，只记录日志）
 */
public class DefaultWebSocketClient {

	private static final DefaultWebSocketClient instance = new DefaultWebSocketClient();

	public static DefaultWebSocketClient getInstance() {
		return instance;
	}

	public void reconnect(String merchantId) {
		System.out.println("WebSocket 重新连接, 商户ID: " + merchantId);
	}
}
