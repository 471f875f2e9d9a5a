package com.veldanex.webapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.o2o.messagevo.OrderVO;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.StaffInfo;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.Activator;
import com.veldanex.webapp.test.Ui;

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
		assertNotNull(rice.getO2oId());

		Commondity set1 = products.getCommById("C101");
		Commondity set2 = products.getCommById("C102");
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
		OrderVO order = Ui.platformOrders("2026-12-05", "2026-12-06").get(0);
		assertEquals("VC3", order.getVerifyCode());
		assertEquals("9", order.getStatus());
		service("orderSynch").synch4BundleOSGI("assignDeliveryMan", new StaffInfo("小王", "13900000000"), "N3");
		assertTrue(OrderSynchService.getInstance().assignDeliveryMan(new StaffInfo("小王", "13900000000"), "N3"));
	}

	@Test
	public void publishDiningTable() throws Exception {
		DiningTableSynchService.getInstance().publishDiningTable();
	}

	private ISynchService service(String name) throws Exception {
		BundleContext context = Activator.getDefault().getBundle().getBundleContext();
		return context.getService(context.getServiceReferences(ISynchService.class, "(name=" + name + ")").iterator().next());
	}
}
