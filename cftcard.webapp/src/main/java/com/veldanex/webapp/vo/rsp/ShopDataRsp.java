/*
 * Response payload that pairs the inherited status with a single ShopDataVO; @XmlRootElement lets
 * JAXB marshal it as an XML document root.
 */
package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.webapp.vo.ShopDataVO;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ShopDataRsp extends Response{
	
	private static final long serialVersionUID = 7918004173048577182L;

	/**
	 * Stays null until setShopData is called, even when built from a RetCode.
	 */
	private ShopDataVO shopData;
	public ShopDataRsp() {}
	
	public ShopDataRsp(RetCode retCode) {
		super(retCode);
		
	}

	public ShopDataVO getShopData() {
		return shopData;
	}

	public void setShopData(ShopDataVO shopData) {
		this.shopData = shopData;
	}
	
}
