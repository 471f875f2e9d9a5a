package com.veldanex.server.service;

import com.veldanex.server.po.CommondityType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宿主程序替身：商品分类服务
 */
public class CommondityTypeService {

	public void saveCommondityList(List<CommondityType> typeList) {
		for (CommondityType type : typeList) {
			saveCommondityType(type);
		}
	}

	public Map<String, CommondityType> getAllCommondityTypes4NameKeyMap() {
		Map<String, CommondityType> result = new HashMap<String, CommondityType>();
		for (CommondityType type : HostData.types) {
			result.put(type.getName(), type);
		}
		return result;
	}

	public void saveCommondityType(CommondityType type) {
		if (!HostData.types.contains(type)) {
			HostData.types.add(type);
		}
	}
}
