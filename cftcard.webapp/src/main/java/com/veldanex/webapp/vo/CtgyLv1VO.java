/*
 * First-level category with its second-level children. With no setters, values reach the fields
 * only through field-level binding.
 */
package com.veldanex.webapp.vo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 一级行业/促销分类
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CtgyLv1VO {

	private String id;
	private String name;
	/**
	 * Starts empty rather than null, so iteration needs no null check.
	 */
	private List<CtgyLv2VO> subCategories = new ArrayList<CtgyLv2VO>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CtgyLv2VO> getSubCategories() {
		return subCategories;
	}
}
