/*
 * Describes one promotion to publish: names, the commodity it covers, promotion price, quantity,
 * time window, texts and two category ids. Apart from the commodity, fields are set-only in code
 * and leave through field-level binding.
 */
package com.veldanex.webapp.vo.req;

import com.veldanex.server.communication.entity.Request;
import com.veldanex.webapp.vo.CommodityVO;

import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 促销发布请求
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PromotionReq extends Request {

	private static final long serialVersionUID = 1L;

	private String promotionName;
	private String promotionTitle;
	/**
	 * The only field with a getter. The dialog test expects the promotion dialog to list only
	 * commodities that already have an o2oId.
	 */
	private CommodityVO commodity;
	/**
	 * Held as BigDecimal, unlike the text prices in CommodityVO.
	 */
	private BigDecimal promotionPrice;
	/**
	 * A primitive, so it is 0 when never set; the dialog test treats a quantity of 0 as missing
	 * input.
	 */
	private int quantity;
	/**
	 * Date objects here, while the other requests carry dates as text.
	 */
	private Date startTime;
	private Date endTime;
	private String detailDesc;
	private String tip;
	private String ctgy1Id;
	private String ctgy2Id;

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public void setPromotionTitle(String promotionTitle) {
		this.promotionTitle = promotionTitle;
	}

	public CommodityVO getCommodity() {
		return commodity;
	}

	public void setCommodity(CommodityVO commodity) {
		this.commodity = commodity;
	}

	public void setPromotionPrice(BigDecimal promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setCtgy1Id(String ctgy1Id) {
		this.ctgy1Id = ctgy1Id;
	}

	public void setCtgy2Id(String ctgy2Id) {
		this.ctgy2Id = ctgy2Id;
	}
}
