/*
 * Response payload that pairs the inherited status with a list of CtgyLv1VO entries;
 * @XmlRootElement lets JAXB marshal it as an XML document root.
 */
package com.veldanex.webapp.vo.rsp;

import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.webapp.vo.CtgyLv1VO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CtgyInfo extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so the getter returns an empty list until the setter replaces it.
	 */
	private List<CtgyLv1VO> ctgyLv1List = new ArrayList<CtgyLv1VO>();

	/**
	 * JAXB needs this no-argument constructor to create instances.
	 */
	public CtgyInfo() {

	}

	public CtgyInfo(RetCode retCode) {
		super(retCode);
	}

	public List<CtgyLv1VO> getCtgyLv1List() {
		return ctgyLv1List;
	}

	public void setCtgyLv1List(List<CtgyLv1VO> ctgyLv1List) {
		this.ctgyLv1List = ctgyLv1List;
	}

}
