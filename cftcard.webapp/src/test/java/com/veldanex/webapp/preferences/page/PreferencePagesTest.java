/*
 * Each test drives one preference page on the UI thread through Ui.sync: it sets a widget value,
 * calls performOk and disposes the page's shell. It then reads the workbench preference store from
 * the test thread to check the key the page saved.
 */
package com.veldanex.webapp.preferences.page;

import static org.junit.Assert.assertEquals;

import com.veldanex.webapp.test.Ui;

import java.util.concurrent.Callable;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class PreferencePagesTest {

	private IPreferenceStore store = PlatformUI.getWorkbench().getPreferenceStore();

	@Test
	public void offlineSetPageStoresChosenOperator() throws Exception {
		Ui.sync(new Callable<Object>() {
			public Object call() {
				OfflineSetPage page = new OfflineSetPage();
				Composite control = Ui.open(page);
				// Ui.findAll walks the tree depth-first, so get(0) is the first CMCombo under the
				// page control.
				CMCombo combo = Ui.findAll(control, CMCombo.class).get(0);
				combo.setValue("0002");
				page.performOk();
				control.getShell().dispose();
				return null;
			}
		});
		// The store is read after Ui.sync returns, so performOk has already run on the UI thread.
		assertEquals("0002", store.getString("offlineOperator"));
	}

	@Test
	public void dataSynchPageStoresMerchantIdAndAuthCode() throws Exception {
		Ui.sync(new Callable<Object>() {
			public Object call() {
				DataSynchPage page = new DataSynchPage();
				Composite control = Ui.open(page);
				DataSynchPage.getMerchantIdText().setText("M20001");
				DataSynchPage.getAuthCodeText().setText("CODE2001");
				page.performOk();
				control.getShell().dispose();
				return null;
			}
		});
		assertEquals("M20001", store.getString("o2oMerchantId"));
		assertEquals("CODE2001", store.getString("o2oAuthCode"));
		// Blanks the merchant ID and auth code again, so later tests start with no registered
		// merchant.
		Ui.merchant("", "");
	}
}
