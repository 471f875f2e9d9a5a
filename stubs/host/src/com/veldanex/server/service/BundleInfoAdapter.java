package com.veldanex.server.service;

/**
 * 宿主程序替身：IBundleInfoService 的空实现
 */
public abstract class BundleInfoAdapter implements IBundleInfoService {

	@Override
	public void enabledFunction() {
	}

	@Override
	public void buildSuperAdminRoleHaveAuth() {
	}

	@Override
	public int getMenuOrder() {
		return 0;
	}

	@Override
	public void doBusinessWhetherInstall() {
	}
}
