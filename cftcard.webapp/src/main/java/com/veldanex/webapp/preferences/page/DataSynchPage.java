/*
 * Preference page for the O2O data synchronization settings: a read-only server URL, a merchant ID
 * and a masked authentication code, plus a link that opens the shop portal in an external browser.
 * Values are read from and written to the workbench plugin's preference store. Once a merchant ID
 * is stored, its field opens disabled. On Apply or OK, a changed merchant ID makes the shared
 * websocket client reconnect before the new values are saved.
 */
package com.veldanex.webapp.preferences.page;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.preferences.PreferenceConstants;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * 数据同步配置页
 * 
 */
public class DataSynchPage extends PreferencePage implements IWorkbenchPreferencePage {

	private Group dataSynchGroup;

	private Label dataSynchLabel;
	private Text dataSynchText;
	private Label merchantIdLabel;
	/**
	 * Static, so the static getters and setters and disableControls reach the merchant ID and auth
	 * code fields of the most recently created page, not of a particular instance.
	 */
	private static Text merchantIdText;
	private Label authCodeLabel;
	private static Text authCodeText;

	private Label verb_1;
	private Link o2oLink;
	private Label verb_2;

	public DataSynchPage() {
		// Uses the same workbench plugin store that the merchant ID check in createContents reads,
		// so both see the same values.
		setPreferenceStore(WorkbenchPlugin.getDefault().getPreferenceStore());

	}

	/**
	 * 显示Page中的控件
	 * 
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {
		IPreferenceStore store = getPreferenceStore();

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		dataSynchGroup = new Group(composite, SWT.NONE);
		// Three columns: each row is a label followed by a text field whose GridData spans the
		// other two columns; the last row fills the three cells with a label, the link and a
		// second label.
		dataSynchGroup.setLayout(new GridLayout(3, false));
		dataSynchGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		dataSynchLabel = new Label(dataSynchGroup, SWT.NONE);
		dataSynchLabel.setText("数据同步URL:");
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		dataSynchText = new Text(dataSynchGroup, SWT.BORDER | SWT.READ_ONLY);
		dataSynchText.setLayoutData(gd2);
		// The field shows ServerResources.getO2OHost() rather than the stored DATA_SYNCH_URL, and
		// performOk then saves this shown value under that key.
		dataSynchText.setText(ServerResources.getO2OHost());

		merchantIdLabel = new Label(dataSynchGroup, SWT.NONE);
		merchantIdLabel.setText("商户ID");
		merchantIdText = new Text(dataSynchGroup, SWT.BORDER);
		// Each text field gets its own copy of the GridData.
		merchantIdText.setLayoutData(GridDataFactory.copyData(gd2));
		merchantIdText.setText(store.getString(PreferenceConstants.O2O_MERCHANT_ID));
		// A non-empty stored merchant ID locks the field, so from this page the ID can only be
		// entered while none is saved yet.
		if (!StringUtils.isEmpty(WorkbenchPlugin.getDefault().getPreferenceStore()
				.getString(PreferenceConstants.O2O_MERCHANT_ID))) {
			merchantIdText.setEnabled(false);
		}

		authCodeLabel = new Label(dataSynchGroup, SWT.NONE);
		authCodeLabel.setText("身份识别码");
		// SWT.PASSWORD masks the typed authentication code.
		authCodeText = new Text(dataSynchGroup, SWT.PASSWORD | SWT.BORDER);
		authCodeText.setLayoutData(GridDataFactory.copyData(gd2));
		authCodeText.setText(store.getString(PreferenceConstants.O2O_AUTH_CODE));

		verb_1 = new Label(dataSynchGroup, SWT.NONE);
		verb_1.setText("提示:您只要登陆");
		o2oLink = new Link(dataSynchGroup, SWT.NONE);
		o2oLink.setText("<a>ShopPortal</a>");
		o2oLink.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				try {
					// Clicking opens the shop portal page in the system's external browser;
					// browser or URL errors are printed rather than shown to the user.
					IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
					browser.openURL(new URL("http://www.shop-portal.example/shop/shopAddData.htm"));
				} catch (PartInitException e1) {
					e1.printStackTrace();
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
			}

		});
		verb_2 = new Label(dataSynchGroup, SWT.NONE);
		verb_2.setText("网站注册店铺并设置商户ID参数，即可进行数据同步的操作啦!!");

		return composite;
	}

	/**
	 * 首次初始化值时的处理方法
	 * 
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		IPreferenceStore store = getPreferenceStore();
		// The default is registered only when the stored value is empty; an explicitly saved URL
		// is left as it is.
		if (StringUtils.isEmpty(store.getString(PreferenceConstants.DATA_SYNCH_URL))) {
			store.setDefault(PreferenceConstants.DATA_SYNCH_URL, "http://www.shop-portal.example/");
		}
	}

	/**
	 * 恢复默认值时的处理方法
	 * 
	 * @see PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		IPreferenceStore store = getPreferenceStore();
		// Only the URL field is restored from the store; the merchant ID and auth code fields keep
		// what the user typed.
		dataSynchText.setText(store.getString(PreferenceConstants.DATA_SYNCH_URL));
	}

	/**
	 * 点击apply或者确定按钮的处理方法
	 * 
	 * @see PreferencePage#performOk()
	 */
	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		// This comparison must run before setValue overwrites the stored ID. For example, with
		// "M1" stored and "M2" typed, the client reconnects with "M2" and "M2" is then saved;
		// equal values cause no reconnect.
		if (!store.getString(PreferenceConstants.O2O_MERCHANT_ID).equals(merchantIdText.getText())) {
			// 商户ID变化时，重连websocket
			DefaultWebSocketClient.getInstance()
				.reconnect(merchantIdText.getText());
		}
		store.setValue(PreferenceConstants.DATA_SYNCH_URL, dataSynchText.getText());
		store.setValue(PreferenceConstants.O2O_MERCHANT_ID, merchantIdText.getText());
		store.setValue(PreferenceConstants.O2O_AUTH_CODE, authCodeText.getText());

		// Returns the superclass result after all three values have been written.
		return super.performOk();
	}

	public static Text getMerchantIdText() {
		return merchantIdText;
	}

	public static void setMerchantIdText(Text merchantIdText) {
		DataSynchPage.merchantIdText = merchantIdText;
	}

	public static Text getAuthCodeText() {
		return authCodeText;
	}

	public static void setAuthCodeText(Text authCodeText) {
		DataSynchPage.authCodeText = authCodeText;
	}

	/**
	 * Acts on the static field, so it disables the merchant ID text of the latest page created.
	 */
	public void disableControls() {
		merchantIdText.setEnabled(false);
	}

}
