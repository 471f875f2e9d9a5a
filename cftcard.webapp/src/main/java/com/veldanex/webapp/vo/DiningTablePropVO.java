/*
 * Dining table attribute id and name; the fields have no getters and reach other code only through
 * field-level XML binding.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 餐台属性
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DiningTablePropVO {

	private String id;
	private String name;

	public DiningTablePropVO() {
	}

	public DiningTablePropVO(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
