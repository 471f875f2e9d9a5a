package com.veldanex.server.service;

import com.veldanex.server.po.Function;
import com.veldanex.server.po.Operator;

import java.util.HashMap;
import java.util.Map;

/**
 * 宿主程序替身：操作员服务
 */
public class CftOperatorService {

	/**
	 * 操作员所属角色拥有权限的有效功能，键为功能号
	 */
	public Map<Integer, Function> getFunctionIndexMapByOperId(String operId) {
		Map<Integer, Function> result = new HashMap<Integer, Function>();
		Operator operator = find(Operator.class, operId);
		if (operator != null) {
			for (Function function : HostData.functions) {
				if ("0".equals(function.getDelStatus())
						&& HostData.roleAuth(operator.getRoleId()).contains(function.getFunctionIndex())) {
					result.put(function.getFunctionIndex(), function);
				}
			}
		}
		return result;
	}

	public <T> T find(Class<T> clazz, String id) {
		for (Operator operator : HostData.operators) {
			if (operator.getId().equals(id)) {
				return clazz.cast(operator);
			}
		}
		return null;
	}
}
