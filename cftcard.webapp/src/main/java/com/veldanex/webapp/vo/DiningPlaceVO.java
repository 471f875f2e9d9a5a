/*
 * Dining area id and name; with no getters, the fields are exposed only through field-level XML
 * binding.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 餐台区域
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DiningPlaceVO {

	private String id;
	private String name;

	public DiningPlaceVO() {
	}

	public DiningPlaceVO(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
