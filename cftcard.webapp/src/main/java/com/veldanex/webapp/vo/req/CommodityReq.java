/*
 * Request for moving commodities between the POS and the platform. It holds a commodity list for
 * upload and an optional creation-date range for download, and travels as XML through field
 * binding and its root element.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;
import com.veldanex.webapp.vo.CommodityVO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 商品上传/下载请求；下载时 startTime、endTime 为商品创建日期的范围，格式 yyyy-MM-dd
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CommodityReq extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Used in both directions: the client test sends local commodities here and expects the
	 * reply's list back with o2oId filled.
	 */
	private List<CommodityVO> commList;
	private String startTime;
	private String endTime;

	public List<CommodityVO> getCommList() {
		return commList;
	}

	public void setCommList(List<CommodityVO> commList) {
		this.commList = commList;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
