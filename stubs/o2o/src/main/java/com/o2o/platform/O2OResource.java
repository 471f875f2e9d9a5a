// 线上 O2O 平台的替身（stand-in for the online O2O platform）：RESTClient 与 DataSynchClient 调用的接口
package com.o2o.platform;

import com.o2o.messagevo.OrderVO;
import com.o2o.platform.O2OPlatform.Merchant;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.communication.entity.Request;
import com.veldanex.server.communication.entity.Response;
import com.veldanex.server.util.MD5Util;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.DiningTableVO;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.req.AssignDeliveryManReq;
import com.veldanex.webapp.vo.req.CommodityReq;
import com.veldanex.webapp.vo.req.DiningTableReq;
import com.veldanex.webapp.vo.req.OrderReq;
import com.veldanex.webapp.vo.req.PromotionReq;
import com.veldanex.webapp.vo.req.RegisterReq;
import com.veldanex.webapp.vo.req.ShopDataReq;
import com.veldanex.webapp.vo.rsp.CommodityRsp;
import com.veldanex.webapp.vo.rsp.CtgyInfo;
import com.veldanex.webapp.vo.rsp.OrderRsp;
import com.veldanex.webapp.vo.rsp.RegisterRsp;
import com.veldanex.webapp.vo.rsp.ShopDataRsp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.ws.rs.CookieParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 所有接口。RESTClient 的接口出错时以 retCode/retDesc 应答；DataSynchClient 的接口校验 signValue，失败应答 HTTP 403。
 * 请求逐个处理，状态不必加锁。
 */
@Path("/")
@Produces("application/xml")
public class O2OResource {

	static O2OPlatform data;

	private static int o2oSeq;

	// ---------- RESTClient 调用的接口 ----------

	@POST
	@Path("merchant/register.rest")
	public RegisterRsp register(JAXBElement<RegisterReq> req) {
		RegisterRsp rsp = new RegisterRsp();
		Merchant m = register(req.getValue().getShopData());
		if (m == null) {
			return result(rsp, "用户名已被注册");
		}
		rsp.setMerchantId(m.id);
		rsp.setAuthCode(m.authCode);
		return result(rsp, null);
	}

	@POST
	@Path("merchant/getData.rest")
	public ShopDataRsp getData(JAXBElement<ShopDataReq> req) {
		ShopDataRsp rsp = new ShopDataRsp();
		Merchant m = merchant(req.getValue().getMerchantId());
		if (m == null) {
			return result(rsp, "商户不存在");
		}
		rsp.setShopData(m.shop);
		return result(rsp, null);
	}

	@POST
	@Path("dataSynch/commodity/getCategoryInfo.rest")
	public CtgyInfo getCategoryInfo(JAXBElement<Request> req) {
		CtgyInfo rsp = new CtgyInfo();
		rsp.setCtgyLv1List(data.categories);
		return result(rsp, null);
	}

	@POST
	@Path("dataSynch/commodity/downloadCommodites.rest")
	public CommodityRsp downloadCommodities(@CookieParam("merchantId") String merchantId, JAXBElement<CommodityReq> req) {
		CommodityRsp rsp = new CommodityRsp();
		Merchant m = merchant(merchantId);
		String error = authError(m, req.getValue().getAuthCode());
		if (error == null) {
			rsp.setCommList(commodities(m, req.getValue().getStartTime(), req.getValue().getEndTime()));
		}
		return result(rsp, error);
	}

	@POST
	@Path("dataSynch/commodity/uploadCommodites.rest")
	public CommodityRsp uploadCommodities(@CookieParam("merchantId") String merchantId, JAXBElement<CommodityReq> req) {
		CommodityRsp rsp = new CommodityRsp();
		Merchant m = merchant(merchantId);
		String error = authError(m, req.getValue().getAuthCode());
		if (error == null) {
			rsp.setCommList(publish(m, req.getValue().getCommList()));
		}
		return result(rsp, error);
	}

	@POST
	@Path("dataSynch/commodity/uploadPromotions.rest")
	public CommodityRsp uploadPromotions(@CookieParam("merchantId") String merchantId, JAXBElement<PromotionReq> req) {
		PromotionReq promotion = req.getValue();
		Merchant m = merchant(merchantId);
		String error = authError(m, promotion.getAuthCode());
		if (error == null) {
			if (promotion.getCommodity() == null || commodity(m, promotion.getCommodity().getO2oId()) == null) {
				error = "促销商品未在平台发布";
			} else {
				m.promotions.add(promotion);
			}
		}
		return result(new CommodityRsp(), error);
	}

	@POST
	@Path("dataSynch/commodity/uploadDiningTables.rest")
	public CommodityRsp uploadDiningTables(@CookieParam("merchantId") String merchantId, JAXBElement<DiningTableReq> req) {
		Merchant m = merchant(merchantId);
		String error = authError(m, req.getValue().getAuthCode());
		if (error == null) {
			m.tables = req.getValue().getTableList() != null ? req.getValue().getTableList() : new ArrayList<DiningTableVO>();
			System.out.println("uploaded " + m.tables.size() + " dining tables for merchant " + m.id);
		}
		return result(new CommodityRsp(), error);
	}

	@POST
	@Path("dataSynch/order/downloadOrders.rest")
	public OrderRsp downloadOrders(JAXBElement<OrderReq> req) {
		OrderReq orderReq = req.getValue();
		OrderRsp rsp = new OrderRsp();
		Merchant m = merchant(orderReq.getMerchantId());
		String error = authError(m, orderReq.getAuthCode());
		if (error == null) {
			orders(m, orderReq.getStartTime(), orderReq.getEndTime(), rsp);
		}
		return result(rsp, error);
	}

	@POST
	@Path("dataSynch/order/assignDeliveryMan.rest")
	public JAXBElement<Response> assignDeliveryMan(JAXBElement<AssignDeliveryManReq> req) {
		AssignDeliveryManReq assign = req.getValue();
		Merchant m = merchant(assign.getMerchantId());
		String error = authError(m, assign.getAuthCode());
		if (error == null && order(m, assign.getOrderNo()) == null) {
			error = "订单不存在";
		}
		if (error == null) {
			m.deliveryMen.put(assign.getOrderNo(), assign.getDeliveryManName() + " " + assign.getDeliveryManMobile());
			System.out.println("assigned delivery man " + m.deliveryMen.get(assign.getOrderNo()) + " to order "
					+ assign.getOrderNo() + " of merchant " + m.id);
		}
		return new JAXBElement<Response>(new QName("response"), Response.class, result(new Response(), error));
	}

	// ---------- DataSynchClient 调用的接口 ----------

	@GET
	@Path("dataSynch/synchOrderData.rest")
	public OrderRsp synchOrderData(@CookieParam("merchantId") String merchantId, @CookieParam("randomCode") String randomCode,
			@QueryParam("signValue") String signValue, @QueryParam("startTime") String startTime, @QueryParam("endTime") String endTime) {
		OrderRsp rsp = new OrderRsp();
		orders(signed(merchantId, randomCode, signValue), startTime, endTime, rsp);
		return result(rsp, null);
	}

	@GET
	@Path("dataSynch/updateOrderStatus.rest")
	@Produces("text/plain")
	public String updateOrderStatus(@QueryParam("verifyCode") String verifyCode, @QueryParam("status") String status) {
		for (Merchant m : data.merchants) {
			for (OrderVO order : m.orders) {
				if (StringUtils.equals(order.getVerifyCode(), verifyCode)) {
					order.setStatus(status);
					return "0000";
				}
			}
		}
		return "9999";
	}

	// publishCommData 与 publishO2OCommSynch 相同，startDate/endDate 不使用
	@POST
	@Path("dataSynch/{publish: publishCommData|publishO2OCommSynch}.rest")
	public CommodityReq publishCommData(@CookieParam("merchantId") String merchantId, @CookieParam("randomCode") String randomCode,
			@QueryParam("signValue") String signValue, JAXBElement<CommodityReq> req) {
		CommodityReq rsp = new CommodityReq();
		rsp.setCommList(publish(signed(merchantId, randomCode, signValue), req.getValue().getCommList()));
		return rsp;
	}

	@POST
	@Path("dataSynch/shopRegister.rest")
	public ShopDataVO shopRegister(@CookieParam("merchantId") String merchantId, @CookieParam("randomCode") String randomCode,
			@QueryParam("signValue") String signValue, JAXBElement<ShopDataVO> req) {
		checkSign(merchantId, randomCode, signValue);
		Merchant m = register(req.getValue());
		if (m == null) {
			throw denied("用户名已被注册");
		}
		return m.shop;
	}

	// ---------- 内部方法 ----------

	// 出错时 retCode 为 "01"
	private static <T extends Response> T result(T rsp, String error) {
		rsp.setRetCode(error == null ? RetCode.SUCCESS.getCode() : "01");
		rsp.setRetDesc(error == null ? RetCode.SUCCESS.getDesc() : error);
		return rsp;
	}

	private static Merchant merchant(String id) {
		for (Merchant m : data.merchants) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	// 商户与商户识别码校验，通过时返回 null
	private static String authError(Merchant m, String authCode) {
		if (m == null) {
			return "商户不存在";
		}
		return m.authCode.equals(authCode) ? null : "商户识别码错误";
	}

	// 签名 = MD5(商户ID + 随机码)
	private static void checkSign(String merchantId, String randomCode, String signValue) {
		if (!MD5Util.sign(StringUtils.defaultString(merchantId) + randomCode).equals(signValue)) {
			throw denied("签名错误");
		}
	}

	private static Merchant signed(String merchantId, String randomCode, String signValue) {
		checkSign(merchantId, randomCode, signValue);
		Merchant m = merchant(merchantId);
		if (m == null) {
			throw denied("商户不存在");
		}
		return m;
	}

	private static WebApplicationException denied(String text) {
		return new WebApplicationException(javax.ws.rs.core.Response.status(403).entity(text)
				.type("text/plain;charset=UTF-8").build());
	}

	// 注册新商户，用户名已被占用时返回 null
	private static Merchant register(ShopDataVO shop) {
		for (Merchant m : data.merchants) {
			if (StringUtils.equals(m.shop.getUsername(), shop.getUsername())) {
				return null;
			}
		}
		if (shop.getSupportTakeaway() == null) {
			shop.setSupportTakeaway('0');
		}
		if (shop.getSupportReservation() == null) {
			shop.setSupportReservation('0');
		}
		Merchant m = new Merchant();
		int n = data.merchants.size();
		do {
			m.id = "M" + (10001 + n++);
		} while (merchant(m.id) != null);
		m.authCode = RandomStringUtils.randomAlphanumeric(8).toUpperCase();
		m.shop = shop;
		data.merchants.add(m);
		return m;
	}

	private static CommodityVO commodity(Merchant m, String o2oId) {
		for (CommodityVO comm : m.commodities) {
			if (comm.getId().equals(o2oId)) {
				return comm;
			}
		}
		return null;
	}

	private static OrderVO order(Merchant m, String orderNo) {
		for (OrderVO order : m.orders) {
			if (StringUtils.equals(order.getOrderNo(), orderNo)) {
				return order;
			}
		}
		return null;
	}

	// 下单时间在 [startTime, endTime) 内的订单，日期为空则不限
	private static void orders(Merchant m, String startTime, String endTime, OrderRsp rsp) {
		for (OrderVO order : m.orders) {
			String time = order.getCreateTime();
			if ((StringUtils.isEmpty(startTime) || time.compareTo(startTime) >= 0)
					&& (StringUtils.isEmpty(endTime) || time.compareTo(endTime) < 0)) {
				rsp.getOrderList().add(order);
			}
		}
		rsp.setNumber(rsp.getOrderList().size());
	}

	// 创建日期在 [startDate, endDate] 内的商品，两端含当天；未给出的一端不限
	private static List<CommodityVO> commodities(Merchant m, String startDate, String endDate) {
		List<CommodityVO> result = new ArrayList<CommodityVO>();
		for (CommodityVO vo : m.commodities) {
			String date = vo.getCreateTime().substring(0, 10);
			if ((StringUtils.isEmpty(startDate) || date.compareTo(startDate) >= 0)
					&& (StringUtils.isEmpty(endDate) || date.compareTo(endDate) <= 0)) {
				result.add(vo);
			}
		}
		return result;
	}

	// 发布商品：沿用本商户的 o2oId 或分配新的，保存平台副本（id 即 o2oId，主图取自 image 或第一张 images）；应答 POS 的 id 不变、带 o2oId，不回传图片
	private static List<CommodityVO> publish(Merchant m, List<CommodityVO> list) {
		List<CommodityVO> result = new ArrayList<CommodityVO>();
		if (list == null) {
			return result;
		}
		for (CommodityVO vo : list) {
			CommodityVO old = commodity(m, vo.getO2oId());
			String o2oId = old != null ? old.getId() : newO2oId();
			CommodityVO copy = new CommodityVO(o2oId, vo.getNo(), vo.getName(), vo.getDesc(), vo.getPrice(), vo.getNum());
			copy.setPromPrice(vo.getPromPrice());
			copy.setO2oId(o2oId);
			copy.setCommondityType(vo.getCommondityType());
			copy.setImage(vo.getImage());
			copy.setCreateTime(old != null ? old.getCreateTime() : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (StringUtils.isEmpty(copy.getImage()) && vo.getImages() != null && !vo.getImages().isEmpty()) {
				copy.setImage(Base64.getEncoder().encodeToString(vo.getImages().get(0).getContent()));
			}
			if (old != null) {
				m.commodities.set(m.commodities.indexOf(old), copy);
			} else {
				m.commodities.add(copy);
			}
			vo.setO2oId(o2oId);
			vo.setImages(null);
			result.add(vo);
		}
		return result;
	}

	private static String newO2oId() {
		while (true) {
			String id = "O" + (++o2oSeq);
			boolean used = false;
			for (Merchant m : data.merchants) {
				used |= commodity(m, id) != null;
			}
			if (!used) {
				return id;
			}
		}
	}
}
