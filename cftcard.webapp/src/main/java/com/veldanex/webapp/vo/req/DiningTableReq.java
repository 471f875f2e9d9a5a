/*
 * Request carrying a list of dining tables to upload, each with its area and attributes, bound by
 * field.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;
import com.veldanex.webapp.vo.DiningTableVO;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 餐台上传请求
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DiningTableReq extends Request {

	/**
	 * Fixed for stable Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	private List<DiningTableVO> tableList;

	public List<DiningTableVO> getTableList() {
		return tableList;
	}

	public void setTableList(List<DiningTableVO> tableList) {
		this.tableList = tableList;
	}
}
