package com.veldanex.server.po;

import java.math.BigDecimal;

/**
 * 宿主程序替身：商品
 */
public class Commondity {

	private String id;
	private String no;
	private String name;
	private String firstSpell;
	private String commDesc;
	private BigDecimal price;
	private BigDecimal promPrice;
	private String num;
	private CommondityType commondityType;
	private String status;
	private String canByReward;
	private String score;
	private String canCardDiscount;
	private String image;
	private String o2oId;
	private String createTime;
	private String remark1;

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

	public void setFirstSpell(String firstSpell) {
		this.firstSpell = firstSpell;
	}

	public String getCommDesc() {
		return commDesc;
	}

	public void setCommDesc(String commDesc) {
		this.commDesc = commDesc;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getPromPrice() {
		return promPrice;
	}

	public void setPromPrice(BigDecimal promPrice) {
		this.promPrice = promPrice;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public CommondityType getCommondityType() {
		return commondityType;
	}

	public void setCommondityType(CommondityType commondityType) {
		this.commondityType = commondityType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCanByReward() {
		return canByReward;
	}

	public void setCanByReward(String canByReward) {
		this.canByReward = canByReward;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCanCardDiscount() {
		return canCardDiscount;
	}

	public void setCanCardDiscount(String canCardDiscount) {
		this.canCardDiscount = canCardDiscount;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getO2oId() {
		return o2oId;
	}

	public void setO2oId(String o2oId) {
		this.o2oId = o2oId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}
}
