/*
 * Looks up ISynchService instances in the OSGi registry by their name property and calls
 * synch4BundleOSGI with varargs payloads. The tests check the effects on local commodities, on
 * platform orders and on outgoing requests. The record helper points the platform host property at
 * a throwaway local HttpServer. That server captures a request's path, Cookie header and body and
 * replies with retCode 00, and the helper restores the old host afterwards. Before each test the
 * credentials of merchant M10001 are written to the preference store, and the recorded requests
 * are expected to carry them.
 */
package com.veldanex.webapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.o2o.messagevo.OrderVO;
import com.sun.net.httpserver.HttpServer;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.StaffInfo;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.Activator;
import com.veldanex.webapp.test.Ui;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * 其它插件通过 OSGi 服务调用的同步
 */
public class SynchServicesTest {

	private CftProductService products = ServiceFactory.getInstance().getCftProductService();

	@Before
	public void registered() {
		Ui.merchant("M10001", "A1B2C3D4");
	}

	@Test
	public void commSynchPublishesOneCommodityOrRows() throws Exception {
		Commondity rice = products.getCommById("C003");
		service("commSynch").synch4BundleOSGI(rice);
		// The synch must set the O2O ID on the very Commondity object that was passed in.
		assertNotNull(rice.getO2oId());

		Commondity set1 = products.getCommById("C101");
		Commondity set2 = products.getCommById("C102");
		// Several rows go in one call, each an Object[] of a commodity and its type. This form
		// reports success with a dialog, awaited for up to ten seconds.
		service("commSynch").synch4BundleOSGI(new Object[] { set1, set1.getCommondityType() },
				new Object[] { set2, set2.getCommondityType() });
		String message = Ui.nextMessage(10000);
		assertTrue(message, message.contains("商品发布成功"));
		assertNotNull(set1.getO2oId());
		assertNotNull(set2.getO2oId());
	}

	@Test
	public void orderSynchUpdatesOrderStatusAndAssignsDeliveryMan() throws Exception {
		service("orderSynch").synch4BundleOSGI("VC3", "9");
		// Reads the order back from the platform within a fixed date window; VC3 must be the first
		// order listed.
		OrderVO order = Ui.platformOrders("2026-12-05", "2026-12-06").get(0);
		assertEquals("VC3", order.getVerifyCode());
		assertEquals("9", order.getStatus());
		// For an unknown verify code the service throws, and its message text is compared exactly.
		assertEquals("订单状态修改失败", assertThrows(Exception.class, () -> service("orderSynch").synch4BundleOSGI("VC999", "9")).getMessage());
		// This call goes to the recording server, so the request it builds can be inspected
		// instead of reaching the platform.
		String[] sent = record(() -> {
			service("orderSynch").synch4BundleOSGI("assignDeliveryMan", new StaffInfo("小王", "13900000000"), "N3");
			return null;
		});
		assertEquals("/dataSynch/order/assignDeliveryMan.rest", sent[0]);
		// Each fragment ends in '<' so that a value only matches whole: <orderNo>N3< would not
		// match an order number of N30.
		for (String field : new String[] { "<merchantId>M10001<", "<authCode>A1B2C3D4<", "<orderNo>N3<",
				"<deliveryManName>小王<", "<deliveryManMobile>13900000000<" }) {
			assertTrue(sent[2], sent[2].contains(field));
		}
	}

	@Test
	public void publishDiningTableSendsTablesWithPlace() throws Exception {
		String[] sent = record(() -> {
			DiningTableSynchService.getInstance().publishDiningTable();
			return null;
		});
		assertEquals("/dataSynch/commodity/uploadDiningTables.rest", sent[0]);
		// The merchant ID travels as the Cookie header value, not in the body.
		assertEquals("merchantId=M10001", sent[1]);
		assertTrue(sent[2], sent[2].contains("<authCode>A1B2C3D4<"));
		// (?s) lets .* cross line breaks. The pattern needs D01 then, later, a P1 place, and after
		// that D02 followed again by a P1 place.
		assertTrue(sent[2], sent[2].matches("(?s).*<id>D01</id><name>1号桌</name>.*<diningPlace><id>P1</id><name>大厅</name></diningPlace>.*"
				+ "<id>D02</id><name>2号桌</name>.*<diningPlace><id>P1</id><name>大厅</name></diningPlace>.*"));
		// record has already restored the host, so this upload goes to the configured platform,
		// which must reject the wrong auth code.
		Ui.merchant("M10001", "WRONG000");
		assertEquals("商户识别码错误", assertThrows(Exception.class, () -> DiningTableSynchService.getInstance().publishDiningTable()).getMessage());
	}

	/**
	 * 平台地址临时指向本机的记录服务器，执行 call，返回收到的请求：路径、Cookie、请求体
	 */
	private static String[] record(Callable<?> call) throws Exception {
		// Slots written by the server's handler. If the call sends several requests, each one
		// overwrites the values of the one before.
		final String[] sent = new String[3];
		// Port 0 lets the system pick a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			sent[0] = exchange.getRequestURI().getPath();
			sent[1] = exchange.getRequestHeaders().getFirst("Cookie");
			sent[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = "<response><retCode>00</retCode></response>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// Saves the previous value, so finally can restore it, or clear it if none was set.
		String host = System.getProperty("cftcard.o2o.host");
		System.setProperty("cftcard.o2o.host", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			call.call();
		} finally {
			if (host == null) {
				System.clearProperty("cftcard.o2o.host");
			} else {
				System.setProperty("cftcard.o2o.host", host);
			}
			// stop(0) waits no time for exchanges still in progress.
			server.stop(0);
		}
		return sent;
	}

	/**
	 * Uses an LDAP filter on the service property name. getServiceReferences returns an empty
	 * collection when nothing matches, and next() then throws NoSuchElementException.
	 */
	private ISynchService service(String name) throws Exception {
		BundleContext context = Activator.getDefault().getBundle().getBundleContext();
		return context.getService(context.getServiceReferences(ISynchService.class, "(name=" + name + ")").iterator().next());
	}
}
