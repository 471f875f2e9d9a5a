package com.veldanex.server.service;

import com.veldanex.server.po.Function;

/**
 * 宿主程序替身：功能服务
 */
public class CftFunctionService {

	public void saveFunctionWhenUnExist(String name, int moduleIndex, int functionIndex, String flag) {
		for (Function function : HostData.functions) {
			if (function.getModuleIndex() == moduleIndex && function.getFunctionIndex() == functionIndex) {
				return;
			}
		}
		HostData.functions.add(new Function(name, moduleIndex, functionIndex, flag));
	}

	public void updateDelStatusByModuleIndex(int moduleIndex, String delStatus) {
		for (Function function : HostData.functions) {
			if (function.getModuleIndex() == moduleIndex) {
				function.setDelStatus(delStatus);
			}
		}
	}
}
