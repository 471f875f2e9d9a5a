/*
 * Holds a commodity category's id, name and description for XML binding. Field-level access means
 * JAXB reads the private fields directly, not through the getters.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 商品分类数据传输对象
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CommodityTypeVO {

	private String id;
	private String name;
	private String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
