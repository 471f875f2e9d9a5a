/*
 * Describes one dining table, with its area and attribute list, as carried in the table upload
 * request. Values are write-only in code and leave through field-level XML binding.
 */
package com.veldanex.webapp.vo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 餐台
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DiningTableVO {

	private String id;
	private String name;
	private String introduction;
	private DiningPlaceVO diningPlace;
	private List<DiningTablePropVO> props;

	public DiningTableVO() {
	}

	/**
	 * Sets only the plain fields; the area and attributes come afterward through the two setters.
	 */
	public DiningTableVO(String id, String name, String introduction) {
		this.id = id;
		this.name = name;
		this.introduction = introduction;
	}

	public void setDiningPlace(DiningPlaceVO diningPlace) {
		this.diningPlace = diningPlace;
	}

	public void setProps(List<DiningTablePropVO> props) {
		this.props = props;
	}
}
