/*
 * Carries one commodity between the local product store and the platform as XML. Prices and stock
 * travel as text, and the category is nested by value. The same object type is used on upload,
 * where o2oId comes back filled, and on download, where the platform's id is in the id field.
 */
package com.veldanex.webapp.vo;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 商品数据传输对象，image 为主图的 Base64 内容，createTime 为平台上的创建时间（yyyy-MM-dd HH:mm:ss）
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CommodityVO {

	/**
	 * On platform-side copies this id equals the o2oId stored on the local product, which is how
	 * the publish test locates its commodity.
	 */
	private String id;
	private String no;
	private String name;
	private String desc;
	/**
	 * Text, not a number; the publish test expects a local 12.345 to arrive as 12.35 here and in
	 * promPrice.
	 */
	private String price;
	private String promPrice;
	private String num;
	/**
	 * Empty before publishing; the client test expects each returned commodity to have it filled.
	 */
	private String o2oId;
	private CommodityTypeVO commondityType;
	/**
	 * Raw-byte images, apart from the single Base64 main image below.
	 */
	private List<ImageVO> images;
	private String image;
	private String createTime;

	public CommodityVO() {
	}

	/**
	 * Sets only the plain text fields; the others stay null until their setters run.
	 */
	public CommodityVO(String id, String no, String name, String desc, String price, String num) {
		this.id = id;
		this.no = no;
		this.name = name;
		this.desc = desc;
		this.price = price;
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(String promPrice) {
		this.promPrice = promPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getO2oId() {
		return o2oId;
	}

	public void setO2oId(String o2oId) {
		this.o2oId = o2oId;
	}

	public CommodityTypeVO getCommondityType() {
		return commondityType;
	}

	public void setCommondityType(CommodityTypeVO commondityType) {
		this.commondityType = commondityType;
	}

	public List<ImageVO> getImages() {
		return images;
	}

	public void setImages(List<ImageVO> images) {
		this.images = images;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
