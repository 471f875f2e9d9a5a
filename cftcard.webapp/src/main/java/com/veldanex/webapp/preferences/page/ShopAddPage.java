/*
 * Preference page for registering a shop with the remote O2O merchant service and showing an
 * already registered shop. createContents builds a required and an optional group of inputs. In
 * version 0 two linked category combos are added; in version 1 two service checkboxes are added.
 * It then wires the register button and calls buildTextInfo to fill the inputs. After a successful
 * register or load, the merchant id, auth code and shop fields go into the workbench preference
 * store, and disableComposite locks the form. The version field and ctgyLv1list are read at every
 * step to decide which widgets exist and which are read.
 */
package com.veldanex.webapp.preferences.page;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.websocket.DefaultWebSocketClient;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.vo.CtgyLv1VO;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.req.RegisterReq;
import com.veldanex.webapp.vo.req.ShopDataReq;
import com.veldanex.webapp.vo.rsp.CtgyInfo;
import com.veldanex.webapp.vo.rsp.RegisterRsp;
import com.veldanex.webapp.vo.rsp.ShopDataRsp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MsgDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.CMButton;
import org.eclipse.swt.widgets.CMCombo;
import org.eclipse.swt.widgets.ComboItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class ShopAddPage extends PreferencePage	implements IWorkbenchPreferencePage {
	
	/**
	 * Workbench preference store; the o2o* keys are read when the page opens and written after a
	 * successful register or load.
	 */
	private IPreferenceStore store;
	
	private String merchantId;
	private String authCode;
	
	private Group requiredGroup;
	private Group optionalGroup;
	
	private Text userlabelText;
	private Text useremailText;
	private Text userpasswordText;
	private Text userpassword2Text;
	private Text shopnameText;
	private Text shopbusinessText;
	private Text shopaddressText;
	private Text shopcontactText;
	private Text shoppostcodeText;
	private Text shopmobileText;
	private Button supportTakeAwayBtn;
	private Button supportReservationBtn;
	
	/**
	 * Level-1 categories, filled in createContents only in version 0 and read by both combo item
	 * builders. It stays the initial empty list if the fetch throws before the assignment.
	 */
	List<CtgyLv1VO> ctgyLv1list = new ArrayList<CtgyLv1VO>();
	
	private Button registerBtn;
	// 0：普通版本，1：餐饮版本
	private int version = 0;
	
	private CMCombo ctgy1;
	private CMCombo ctgy2;
	
	public ShopAddPage() {
		super();
		store = WorkbenchPlugin.getDefault().getPreferenceStore();
		setPreferenceStore(store);

		store = getPreferenceStore();
		
		// Version 1 is chosen only when the cftcard.dining bundle is installed; otherwise version
		// stays 0.
		if(Platform.getBundle("cftcard.dining")!=null){
			version = 1;
		}
	}
	
	@Override
	protected Control createContents(Composite parent) {
		
		// Read before any widget is built because buildTextInfo, called at the end of this method,
		// uses merchantId to decide whether to fetch the shop and lock the form.
		merchantId = store.getString("o2oMerchantId");
		authCode = store.getString("o2oAuthCode");

		Composite mainWp = new Composite(parent, SWT.NONE);
		mainWp.setLayout(new GridLayout(1, false));
		
		// Span 2 lets each text fill the two columns after its label in the 3-column required
		// grid. Each control gets its own copy because SWT layout data must not be shared between
		// controls.
		GridData textGridData = new GridData(GridData.FILL_HORIZONTAL);
		textGridData.horizontalSpan = 2;
		
		requiredGroup = new Group(mainWp, SWT.NONE);
		requiredGroup.setLayout(new GridLayout(3, false));
		requiredGroup.setLayoutData(GridDataFactory.copyData(textGridData));
		requiredGroup.setText("必填项：");
		
		// The category row exists only in version 0. If loading throws, a dialog shows the message
		// and ctgy1 or ctgy2 can stay null, which registerDataCheck then rejects.
		if(version==0){
			try{
				CtgyInfo ctgyInfo = CommoditySynchService.getInstance().getPromotionCategory();
				ctgyLv1list = ctgyInfo.getCtgyLv1List();
				//ctgy
				Label compLctgy = new Label(requiredGroup, SWT.NONE);
				compLctgy.setText("行业分类");
				Composite comp = new Composite(requiredGroup, SWT.NONE);
				comp.setLayout(new GridLayout(2, false));
				GridData gd = new GridData(GridData.FILL_HORIZONTAL);
				gd.horizontalSpan = 2;
				comp.setLayoutData(gd);
				// ctgy2 is first filled with the subcategories of whatever item
				// ctgy1.getComboItem() reports right after ctgy1 is created.
				ctgy1 = new CMCombo(comp, SWT.READ_ONLY, getCtgy1ItemList(), false);
				ctgy1.setLayoutData(new GridData());
				ctgy1.setData(getCtgy1ItemList());
				ctgy2  = new CMCombo(comp, SWT.READ_ONLY, getCtgy2ItemList(ctgy1.getComboItem().getValue()), false);
				ctgy2.setLayoutData(new GridData());
				// Each new level-1 choice reloads ctgy2 with the subcategories of that choice's
				// id.
				ctgy1.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) {
						ctgy2.changeItems(getCtgy2ItemList(ctgy1.getComboItem().getValue()));
					}
				});
			}catch(Exception e){
				e.printStackTrace();
				MsgDialog.openInformation(null, "提示", "获取行业分类失败:" + e.getMessage());
			}
		}
		
		Label userlabel = new Label(requiredGroup, SWT.NONE);
		userlabel.setText("登录名");
		userlabelText = new Text(requiredGroup, SWT.BORDER);
		userlabelText.setLayoutData(GridDataFactory.copyData(textGridData));
		
		Label useremail = new Label(requiredGroup, SWT.NONE);
		useremail.setText("电子邮箱");
		useremailText = new Text(requiredGroup, SWT.BORDER);
		useremailText.setLayoutData(GridDataFactory.copyData(textGridData));
		
		Label userpassword = new Label(requiredGroup, SWT.NONE);
		userpassword.setText("密码");
		userpasswordText = new Text(requiredGroup, SWT.BORDER | SWT.PASSWORD);
		userpasswordText.setLayoutData(GridDataFactory.copyData(textGridData));
		
		Label userpassword2 = new Label(requiredGroup, SWT.NONE);
		userpassword2.setText("密码确认");
		userpassword2Text = new Text(requiredGroup, SWT.BORDER | SWT.PASSWORD);
		userpassword2Text.setLayoutData(GridDataFactory.copyData(textGridData));
		
		Label shopname = new Label(requiredGroup, SWT.NONE);
		shopname.setText("店铺名称");		
		shopnameText = new Text(requiredGroup, SWT.BORDER);
		shopnameText.setLayoutData(GridDataFactory.copyData(textGridData));
		
		// Version 1 business scope row: the label and two checkboxes fill the three grid columns.
		if(version==1){
			Label shopbusiness = new Label(requiredGroup, SWT.NONE);
			shopbusiness.setText("经营范围");
			supportTakeAwayBtn = new Button(requiredGroup, SWT.CHECK);
			supportTakeAwayBtn.setText("支持订餐");
			supportTakeAwayBtn.setLayoutData(new GridData());
			supportReservationBtn = new Button(requiredGroup, SWT.CHECK);
			supportReservationBtn.setText("支持订台");
			supportReservationBtn.setLayoutData(new GridData());
		}
		
		Label shopaddress = new Label(requiredGroup, SWT.NONE);
		shopaddress.setText("店铺地址");
		shopaddressText = new Text(requiredGroup, SWT.BORDER);
		shopaddressText.setLayoutData(GridDataFactory.copyData(textGridData));
		
		optionalGroup = new Group(mainWp, SWT.NONE);
		optionalGroup.setLayout(new GridLayout(2, false));
		optionalGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		optionalGroup.setText("选填项");
		
		Label shopcontact = new Label(optionalGroup, SWT.NONE);;
		shopcontact.setText("联系人");
		shopcontactText = new Text(optionalGroup, SWT.BORDER);
		shopcontactText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label shoppostcode = new Label(optionalGroup, SWT.NONE);;
		shoppostcode.setText("邮政编码");
		shoppostcodeText = new Text(optionalGroup, SWT.BORDER);
		shoppostcodeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label shopmobile = new Label(optionalGroup, SWT.NONE);
		shopmobile.setText("手机");
		shopmobileText = new Text(optionalGroup, SWT.BORDER);
		shopmobileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The cast below works only if CMButton already carries GridData layout data; it
		// right-aligns the button.
		registerBtn = new CMButton(mainWp, SWT.NONE, "注册");
		((GridData)registerBtn.getLayoutData()).horizontalAlignment = GridData.END;
		
		// buildTextInfo runs last because it fills, and may disable, every widget created above,
		// including registerBtn.
		buildRegisterListener();
		
		buildTextInfo();
		
		return mainWp;
	}

	/**
	 * On click, the listener validates the inputs and posts a RegisterReq to
	 * /merchant/register.rest on the O2O host. It then shows the outcome, and on success saves the
	 * result and locks the page.
	 */
	private void buildRegisterListener() {
		registerBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				
				boolean checkFlag = registerDataCheck();
				if(!checkFlag){
					return ;
				}
				
				RegisterReq request = new RegisterReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/register.rest");
				
				ShopDataVO shopData = new ShopDataVO();
				shopData.setUsername(userlabelText.getText());
				shopData.setEmail(useremailText.getText());
				shopData.setPassword(userpasswordText.getText());
				shopData.setShopname(shopnameText.getText());
				shopData.setAddress(shopaddressText.getText());
				shopData.setContact(shopcontactText.getText());
				shopData.setMobile(shopmobileText.getText());
				shopData.setPostcode(shoppostcodeText.getText());
				// Only the branch matching the widgets built for this version is used.
				if(version==0){
					shopData.setCtgyLv1(ctgy1.getText());
					shopData.setCtgyLv2(ctgy2.getText());
				}
				if(version==1){
					// A flag is set to '1' only when its box is checked; an unchecked box leaves
					// ShopDataVO's own value.
					if(supportTakeAwayBtn.getSelection()){
						shopData.setSupportTakeaway('1');
					}
					if(supportReservationBtn.getSelection()){
						shopData.setSupportReservation('1');
					}
				}
				request.setShopData(shopData);
				
				String msg = "";
				RegisterRsp response = null;
				try {
					// A null response counts as a connection failure; a non-success code shows the
					// server's retDesc.
					response = RESTClient.post(RegisterRsp.class, request);
					if (response==null) {
						msg = RetCode.CONNECTION_FAILURE.getDesc();
					} else if (RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
						msg = "店铺注册成功;"
						+ "您的商户识别码是初始值:" + response.getAuthCode() + ";请登录www.merchant-portal.example网站修改, 之后您可凭商户识别码与线上进行数据交互";
					} else {
						msg = "店铺注册异常:" + response.getRetDesc();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					// Falls back to the fixed title text when the exception has no message.
					msg = (StringUtils.isEmpty(e1.getMessage())) ? "店铺注册" : e1.getMessage();
				}
				MsgDialog.openInformation(null, "店铺注册", msg);
				
				// The store is written only after a success code, once the dialog is closed; a
				// failure leaves every stored value unchanged.
				if (response != null && RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
					IPreferenceStore store = getPreferenceStore();
					store.setValue("o2oMerchantId", response.getMerchantId());
					store.setValue("o2oAuthCode", response.getAuthCode());
					store.setValue("o2oShopUserName", shopData.getUsername());
					
					// Each DataSynchPage text is updated only when its static getter returns a
					// non-null field.
					if (DataSynchPage.getMerchantIdText() != null) {
						DataSynchPage.getMerchantIdText().setText(response.getMerchantId());
					}
					if (DataSynchPage.getAuthCodeText() != null) {
						DataSynchPage.getAuthCodeText().setText(response.getAuthCode());
					}
					
					store.setValue("o2oShopEmail", shopData.getEmail());
					// 密码不保存在配置中
					store.setToDefault("o2oShopPassword");
					store.setValue("o2oShopShopName", 		shopData.getShopname());
					store.setValue("o2oShopContact", shopData.getContact());
					store.setValue("o2oShopAddress", shopData.getAddress());
					store.setValue("o2oShopMobile", shopData.getMobile());
					store.setValue("o2oShopPostcode", shopData.getPostcode());
					
					if(version==0){
						// Stores the selected items' values (the category ids), not the displayed
						// text sent in the request; buildTextInfo later restores the combos from
						// these ids.
						store.setValue("o2oShopCtgyLv1", ctgy1.getComboItem().getValue());
						store.setValue("o2oShopCtgyLv2", ctgy2.getComboItem().getValue());
					}
					
					disableComposite();
					// Reconnects the web socket under the new merchant id once the form is locked.
					DefaultWebSocketClient.getInstance().reconnect(response.getMerchantId());
				}
			}
		});
	}
	
	/**
	 * 将配置信息载入到页面组件中
	 */
	private void buildTextInfo() {
		
		// Fetch runs only with a saved merchant id. It posts to /merchant/getData.rest, and on a
		// success code copies the returned shop fields into the store before the inputs are filled
		// below. An exception is only printed, and the inputs then show whatever the store already
		// held.
		if (StringUtils.isNotEmpty(merchantId)) {
			try {
				ShopDataReq request = new ShopDataReq();
				request.setDestHost(ServerResources.getO2OHost());
				request.setDestPath("/merchant/getData.rest");
				request.setMerchantId(merchantId);
				ShopDataRsp response = RESTClient.post(ShopDataRsp.class, request);
				// Returns before any input is filled, so the form stays empty and is never locked
				// in this case.
				if (response==null || response.getShopData()==null) {
					MsgDialog.openInformation(null, "提示", "获取信息失败:" + (response==null ? RetCode.CONNECTION_FAILURE.getDesc() : response.getRetDesc()));
					return;
				}
				
				ShopDataVO shopVO = response.getShopData();
				if (RetCode.SUCCESS.getCode().equals(response.getRetCode())) {
					// Rewrites the id and code read in createContents together with the fetched
					// shop fields.
					store.setValue("o2oMerchantId", merchantId);
					store.setValue("o2oAuthCode", authCode);
					
					store.setValue("o2oShopUserName", shopVO.getUsername());
					store.setValue("o2oShopEmail", shopVO.getEmail());
					store.setToDefault("o2oShopPassword");
					store.setValue("o2oShopShopName", shopVO.getShopname());
					store.setValue("o2oShopContact", shopVO.getContact());
					store.setValue("o2oShopAddress", shopVO.getAddress());
					store.setValue("o2oShopMobile", shopVO.getMobile());
					store.setValue("o2oShopPostcode", shopVO.getPostcode());
					
					if(version==1){
						supportTakeAwayBtn.setSelection(shopVO.getSupportTakeaway().equals('1'));
						supportReservationBtn.setSelection(shopVO.getSupportReservation().equals('1'));
					}else{
						// The order matters because ctgy2's items depend on ctgy1. ctgy1 is set
						// first, ctgy2 is reloaded for that id, and then ctgy2 is set.
						ctgy1.setValue(store.getString("o2oShopCtgyLv1"));
						ctgy2.changeItems(getCtgy2ItemList(ctgy1.getComboItem().getValue()));
						ctgy2.setValue(store.getString("o2oShopCtgyLv2"));
					}
				}else{
					MsgDialog.openInformation(null, "提示", "获取信息失败:" + response.getRetDesc());
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		userlabelText.setText(store.getString("o2oShopUserName"));
		useremailText.setText(store.getString("o2oShopEmail"));
		// Both password inputs get the same stored value, so a loaded form passes the match check.
		userpasswordText.setText(store.getString("o2oShopPassword"));
		userpassword2Text.setText(userpasswordText.getText());
		shopnameText.setText(store.getString("o2oShopShopName"));
		shopaddressText.setText(store.getString("o2oShopAddress"));
		shopcontactText.setText(store.getString("o2oShopContact"));
		shoppostcodeText.setText(store.getString("o2oShopPostcode"));
		shopmobileText.setText(store.getString("o2oShopMobile"));
	
		// The form locks only when there is both a merchant id and a loaded login name. For
		// example, an id with no fetched username leaves the form editable.
		if (StringUtils.isNotEmpty(merchantId) 
			&& StringUtils.isNotEmpty(userlabelText.getText())) {
			disableComposite();
		}
	}
	
	/**
	 * 注册前检查数据项是否正确
	 * @return 
	 * 	false表示数据不正确，true表示正确；
	 */
	protected boolean registerDataCheck() {
		
		// Checks run in field order and stop at the first failure, each showing one dialog. In
		// version 0, a null ctgy2 (category loading failed) or an empty choice blocks registering.
		if (version==0 && (ctgy2==null || StringUtils.isEmpty(ctgy2.getText()))) {
			MsgDialog.openInformation(null, "注册输入提示", "请选择行业分类");
			return false;
		}
		
		// Login name must be 6 to 18 word characters (letters, digits, underscore). For example,
		// shop_01 passes and shop-1 fails on the hyphen.
		String userlabel = userlabelText.getText();
		if ( StringUtils.isEmpty(userlabel) 
			|| userlabel.length() < 6 || userlabel.length() > 18
			|| !userlabel.matches("^\\w+$")) {
			MsgDialog.openInformation(null, "注册输入提示", "登录名格式错误，应包含数字、字符或下划线的6至18位字符串，请重新输入");
			return false;
		}
		
		String useremail = useremailText.getText();
		if (StringUtils.isEmpty(useremail) 
				|| !useremail.matches("\\w+@(\\w+\\.)+[a-z]{2,3}")) {
			MsgDialog.openInformation(null, "注册输入提示", "电子邮箱格式不正确，请重新输入");
			return false;
		}
		
		String userpassword = userpasswordText.getText();
		// Length must be 6 to 12 inclusive; 5 or 13 characters fail.
		if (StringUtils.isEmpty(userpassword) 
				|| userpassword.length() < 6 || userpassword.length() > 12) {
			MsgDialog.openInformation(null, "注册输入提示", "密码格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		}
		
		// The confirmation must be at least 6 characters and equal the password exactly.
		String userpassword2 = userpassword2Text.getText();
		if (StringUtils.isEmpty(userpassword2)
				|| userpassword2.length() < 6 || userpassword.length() > 12) {
			MsgDialog.openInformation(null, "注册输入提示", "密码确认格式不正确，应为长度介于 6 和 12 之间的字符串，请重新输入");
			return false;
		} else if (!userpassword2.equals(userpassword)) {
			MsgDialog.openInformation(null, "注册输入提示", "两次密码不一致，请重新输入");
			return false;
		}
		
		// Shop name must be non-empty and at most 40 characters; the address below must be
		// non-empty and at most 50.
		String shopname = shopnameText.getText();
		if (StringUtils.isEmpty(shopname)
			|| shopname.length() > 40) {
			MsgDialog.openInformation(null, "注册输入提示", "店铺名称不能为空，长度不能大于40个字符，请重新输入");
			return false;
		}
		
		String shopaddress = shopaddressText.getText();
		if (StringUtils.isEmpty(shopaddress)
			|| shopaddress.length() > 50) {
			MsgDialog.openInformation(null, "注册输入提示", "店铺地址不能为空，长度不能大于50个字符，请重新输入");
			return false;
		}
		
		return true;
	}


	@Override
	public void init(IWorkbench workbench) {
		// Removes the Restore Defaults and Apply buttons, so registering happens only through this
		// page's own button.
		super.noDefaultAndApplyButton();
	}

	@Override
	protected void performDefaults() {
		if (StringUtils.isNotEmpty(userlabelText.getText())) {
			disableComposite();
		}
	}
	
	@Override
	public boolean performOk() {
		return super.performOk();
	}

	/**
	 * 店铺信息注册完成后，禁用注册组件
	 */
	private void disableComposite() {
		// Disables the direct children of both groups and hides the register button; nothing on
		// this page re-enables them.
		for (Control c : requiredGroup.getChildren()) {
			c.setEnabled(false);
		}
		for (Control c : optionalGroup.getChildren()) {
			c.setEnabled(false);
		}
		
		registerBtn.setVisible(false);
	}
	
	/**
	 * One item per level-1 category, with the name as label and the id as value; returns null when
	 * the list is null or empty.
	 */
	private ComboItem[] getCtgy1ItemList(){
		if(ctgyLv1list!=null && ctgyLv1list.size()>0){
			ComboItem[] items = new ComboItem[ctgyLv1list.size()];
			for(int i=0; i<ctgyLv1list.size(); i++){
				items[i] = new ComboItem(ctgyLv1list.get(i).getName(), ctgyLv1list.get(i).getId());
			}
			return items;
		}
		return null;
	}
	/**
	 * Returns the subcategories, as name/id items, of the level-1 entry whose id equals the
	 * argument. Returns null when nothing matches or the list is empty. For example, an id whose
	 * entry has 3 subcategories gives a 3-item array.
	 */
	private ComboItem[] getCtgy2ItemList(String id){
		if(ctgyLv1list!=null && ctgyLv1list.size()>0){
			for(int i=0; i<ctgyLv1list.size(); i++){
				CtgyLv1VO lv1VO = ctgyLv1list.get(i);
				if(lv1VO.getId().equals(id)){
					ComboItem[] items = new ComboItem[lv1VO.getSubCategories().size()];
					for(int j=0; j<lv1VO.getSubCategories().size(); j++){
						items[j] = new ComboItem(lv1VO.getSubCategories().get(j).getName(), lv1VO.getSubCategories().get(j).getId());
					}
					return items;
				}
			}
		}
		return null;
	}
}
