/*
 * Response payload that pairs the status inherited from Response with a list of CommodityVO items;
 * @XmlRootElement lets JAXB marshal it as an XML document root.
 */
package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.webapp.vo.CommodityVO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CommodityRsp extends Response {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so getCommList returns an empty list until setCommList replaces it.
	 */
	private List<CommodityVO> commList = new ArrayList<CommodityVO>();

	/**
	 * JAXB needs this no-argument constructor to create instances.
	 */
	public CommodityRsp(){}

	public CommodityRsp(RetCode retCode){
		super(retCode);
	}

	public List<CommodityVO> getCommList() {
		return commList;
	}

	public void setCommList(List<CommodityVO> commList) {
		this.commList = commList;
	}
	
}
