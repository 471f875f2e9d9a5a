package com.veldanex.server.service;

import com.veldanex.server.po.Function;

/**
 * 宿主程序替身：角色服务，超级管理员角色ID为"1"
 */
public class CftRoleService {

	public void addAuthFormSuperAdminRoleByModuleIndex(int moduleIndex) {
		for (Function function : HostData.functions) {
			if (function.getModuleIndex() == moduleIndex) {
				HostData.roleAuth("1").add(function.getFunctionIndex());
			}
		}
	}
}
