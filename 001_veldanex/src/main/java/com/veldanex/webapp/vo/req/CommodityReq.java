package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;
import com.veldanex.webapp.vo.CommodityVO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 商品上传/下载请求
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CommodityReq extends Request {

	private static final long serialVersionUID = 1L;

	private List<CommodityVO> commList;

	public List<CommodityVO> getCommList() {
		return commList;
	}

	public void setCommList(List<CommodityVO> commList) {
		this.commList = commList;
	}
}
