/*
 * Stores merchant M10001's credentials, runs SynchOrderDataTask directly on the test thread, then
 * expects the saved orders to include verify code VC4.
 */
package com.veldanex.webapp.schedule;

import static org.junit.Assert.assertTrue;

import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.test.Ui;

import org.junit.Test;

public class SynchOrderDataTaskTest {

	@Test
	public void runSavesTodaysOrdersOfRegisteredMerchant() {
		Ui.merchant("M10001", "A1B2C3D4");
		new SynchOrderDataTask().run();
		assertTrue(ServiceFactory.getInstance().getCftTransLineService().findAllVerifyCodeOrder().contains("VC4"));
	}
}
