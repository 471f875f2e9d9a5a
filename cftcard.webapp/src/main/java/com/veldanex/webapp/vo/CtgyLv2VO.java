/*
 * Second-level category id and name, read-only in code and filled through field-level XML binding.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 二级行业/促销分类
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CtgyLv2VO {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
