package com.veldanex.server.service;

/**
 * 宿主程序替身：插件间的数据同步服务
 */
public interface ISynchService {

	void synch4BundleOSGI(Object... objects) throws Exception;

	boolean merchantRegistered();
}
