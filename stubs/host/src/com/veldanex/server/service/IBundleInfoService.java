package com.veldanex.server.service;

/**
 * 宿主程序替身：插件信息服务，宿主启动后按 getMenuOrder 顺序调用各插件
 */
public interface IBundleInfoService {

	/** 新增插件功能 */
	void enabledFunction();

	/** 赋予超级管理员角色插件模块的权限 */
	void buildSuperAdminRoleHaveAuth();

	int getMenuOrder();

	/** 插件安装后的业务处理 */
	void doBusinessWhetherInstall();
}
