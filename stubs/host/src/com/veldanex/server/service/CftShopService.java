package com.veldanex.server.service;

import com.veldanex.server.po.Shop;

/**
 * 宿主程序替身：店铺服务
 */
public class CftShopService {

	public <T> T find(Class<T> clazz, String id) {
		for (Shop shop : HostData.shops) {
			if (shop.getId().equals(id)) {
				return clazz.cast(shop);
			}
		}
		return null;
	}
}
