/*
 * Request that wraps the shop data for registration, bound by field as XML.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;
import com.veldanex.webapp.vo.ShopDataVO;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 店铺注册请求
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class RegisterReq extends Request {

	/**
	 * Fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private ShopDataVO shopData;

	public ShopDataVO getShopData() {
		return shopData;
	}

	public void setShopData(ShopDataVO shopData) {
		this.shopData = shopData;
	}
}
