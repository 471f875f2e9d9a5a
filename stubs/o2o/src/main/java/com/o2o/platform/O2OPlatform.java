// 线上 O2O 平台的替身（stand-in for the online O2O platform）：平台的内存数据与启动入口
package com.o2o.platform;

import com.o2o.messagevo.OrderVO;
import com.sun.jersey.api.container.ContainerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veldanex.webapp.vo.CommodityVO;
import com.veldanex.webapp.vo.CtgyLv1VO;
import com.veldanex.webapp.vo.DiningTableVO;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.req.PromotionReq;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 平台数据（即数据文件的根元素 &lt;o2oData&gt;）：分类与商户，启动时从数据文件载入。
 * 用法：O2OPlatform [端口，默认 18090] [数据文件，默认 jar 内的 o2o-data.xml]
 */
@XmlRootElement(name = "o2oData")
@XmlAccessorType(XmlAccessType.FIELD)
public class O2OPlatform {

	@XmlElement(name = "category")
	List<CtgyLv1VO> categories = new ArrayList<CtgyLv1VO>();

	@XmlElement(name = "merchant")
	List<Merchant> merchants = new ArrayList<Merchant>();

	/** 商户：ID、商户识别码、店铺、平台上的商品（id 即 o2oId）与订单 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Merchant {

		String id;
		String authCode;
		ShopDataVO shop;

		@XmlElement(name = "commodity")
		List<CommodityVO> commodities = new ArrayList<CommodityVO>();

		@XmlElement(name = "order")
		List<OrderVO> orders = new ArrayList<OrderVO>();

		// 以下只在内存中：促销、餐台、订单号 -> 外卖员
		@XmlTransient
		List<PromotionReq> promotions = new ArrayList<PromotionReq>();

		@XmlTransient
		List<DiningTableVO> tables = new ArrayList<DiningTableVO>();

		@XmlTransient
		Map<String, String> deliveryMen = new HashMap<String, String>();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		Unmarshaller unmarshaller = JAXBContext.newInstance(O2OPlatform.class).createUnmarshaller();
		O2OResource.data = (O2OPlatform) (args.length > 1 ? unmarshaller.unmarshal(new File(args[1]))
				: unmarshaller.unmarshal(O2OPlatform.class.getResource("/o2o-data.xml")));

		// 只监听 127.0.0.1（HttpServerFactory 会监听所有网卡，故自建 HttpServer）；默认执行器逐个处理请求
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ContainerFactory.createContainer(HttpHandler.class, new DefaultResourceConfig(O2OResource.class)));
		server.start();
		System.out.println("O2O platform stand-in listening on http://127.0.0.1:" + port + "/");
	}
}
