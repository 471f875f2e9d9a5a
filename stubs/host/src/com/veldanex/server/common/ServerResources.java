package com.veldanex.server.common;

/**
 * 宿主程序替身：服务器地址配置，O2O平台地址取系统属性 cftcard.o2o.host
 */
public class ServerResources {

	public static String getO2OHost() {
		return System.getProperty("cftcard.o2o.host", "http://127.0.0.1:18090");
	}
}
