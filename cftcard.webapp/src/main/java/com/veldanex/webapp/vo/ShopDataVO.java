/*
 * Shop registration data sent in the register request and in sync calls. It holds login details,
 * shop contact details, two category ids and two service flags. Most fields have getter and setter
 * pairs, but the category ids are set-only and reach the platform through field-level binding. The
 * root element annotation lets it be marshalled alone.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 店铺注册信息
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ShopDataVO {

	/**
	 * The client test expects registration to return shop data with this same username, and varies
	 * the username on each run.
	 */
	private String username;
	private String email;
	private String password;
	private String shopname;
	private String address;
	private String contact;
	private String mobile;
	private String postcode;
	/**
	 * Category ids are plain text ids, not nested category objects.
	 */
	private String ctgyLv1;
	private String ctgyLv2;
	// 支持订餐/订台：'1'表示支持
	private Character supportTakeaway;
	/**
	 * A boxed Character that stays null until set, so unboxing an unset flag throws
	 * NullPointerException; compare with equals instead.
	 */
	private Character supportReservation;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public void setCtgyLv1(String ctgyLv1) {
		this.ctgyLv1 = ctgyLv1;
	}

	public void setCtgyLv2(String ctgyLv2) {
		this.ctgyLv2 = ctgyLv2;
	}

	public Character getSupportTakeaway() {
		return supportTakeaway;
	}

	public void setSupportTakeaway(Character supportTakeaway) {
		this.supportTakeaway = supportTakeaway;
	}

	public Character getSupportReservation() {
		return supportReservation;
	}

	public void setSupportReservation(Character supportReservation) {
		this.supportReservation = supportReservation;
	}
}
