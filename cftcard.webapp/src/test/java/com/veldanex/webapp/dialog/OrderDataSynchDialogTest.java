/*
 * Runs the order sync command twice over the same date range. It expects three orders the first
 * time and none the second, so stored orders are not counted again. Afterward the three verify
 * codes must be in the local transaction store.
 */
package com.veldanex.webapp.dialog;

import static org.junit.Assert.assertTrue;

import com.veldanex.server.common.DatePickerCombo;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.test.Ui;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderDataSynchDialogTest {

	@Test
	public void synchCountsNewOrdersInRangeOnce() throws Exception {
		Ui.merchant("M10001", "A1B2C3D4");
		for (String expected : new String[] { "本次共同步3个订单", "本次共同步0个订单" }) {
			Ui.command("cftcard.webapp.orderDataSynch", d -> {
				// The first date picker found on the shell is the start, the second the end.
				List<DatePickerCombo> dates = Ui.findAll(d.getShell(), DatePickerCombo.class);
				dates.get(0).setText("2026-12-01");
				dates.get(1).setText("2026-12-05");
				((OrderDataSynchDialog) d).okPressed();
			});
			String message = Ui.nextMessage(5000);
			assertTrue(message, message.contains(expected));
		}
		assertTrue(ServiceFactory.getInstance().getCftTransLineService().findAllVerifyCodeOrder()
				.containsAll(Arrays.asList("VC1", "VC2", "VC3")));
	}
}
