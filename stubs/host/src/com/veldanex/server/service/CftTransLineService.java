package com.veldanex.server.service;

import com.veldanex.server.po.TransLine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 宿主程序替身：交易流水服务
 */
public class CftTransLineService {

	public List<TransLine> findAllOrderedTempTransLine() {
		return new ArrayList<TransLine>(HostData.transLines);
	}

	public Set<String> findAllVerifyCodeOrder() {
		Set<String> result = new HashSet<String>();
		for (TransLine line : HostData.transLines) {
			if (line.getVerifyCode() != null) {
				result.add(line.getVerifyCode());
			}
		}
		return result;
	}
}
