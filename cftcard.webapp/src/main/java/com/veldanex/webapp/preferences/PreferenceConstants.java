/*
 * Holds the preference store keys and REST endpoint paths shared by the web app's preference pages
 * and data sync code. The keys name values kept in the workbench preference store, covering the
 * offline operator, the sync URL, the O2O merchant credentials and shop registration details.
 */
package com.veldanex.webapp.preferences;

public class PreferenceConstants {

	/**
	 * Stores the operator id chosen on OfflineSetPage; its default is the current operator's id.
	 */
	public static final String P_OFFLINE_OPERATOR = "offlineOperator";
	
	/**
	 * DataSynchPage gives this a default in init when it is empty, and performOk saves the URL
	 * text field under it.
	 */
	public static final String DATA_SYNCH_URL = "dataSynchUrl";
	public static final String O2O_MERCHANT_ID = "o2oMerchantId";
	public static final String O2O_AUTH_CODE = "o2oAuthCode";
	public static final String O2O_SHOP_USERNAME = "o2oShopUserName";
	public static final String O2O_SHOP_EMAIL = "o2oShopEmail";
	public static final String O2O_SHOP_PASSWORD = "o2oShopPassword";
	public static final String O2O_SHOP_SHOPNAME = "o2oShopShopName";
	public static final String O2O_SHOP_ADDRESS = "o2oShopAddress";
	public static final String O2O_SHOP_CONTACT = "o2oShopContact";
	public static final String O2O_SHOP_POSTCODE = "o2oShopPostcode";
	public static final String O2O_SHOP_MOBILE = "o2oShopMobile";
	public static final String O2O_SHOP_CTGYLV1 = "o2oShopCtgyLv1";
	public static final String O2O_SHOP_CTGYLV2 = "o2oShopCtgyLv2";
	
	/**
	 * Endpoint paths, each starting with a slash, grouped by area: commodity sync, merchant
	 * registration, order sync and dining tables.
	 */
	public static final String REST_UPLOAD_COMMODITY = "/dataSynch/commodity/uploadCommodites.rest";
	public static final String REST_DOWNLOAD_COMMODITY = "/dataSynch/commodity/downloadCommodites.rest";
	public static final String REST_UPLOAD_PROMOTION = "/dataSynch/commodity/uploadPromotions.rest";
	public static final String REST_GET_PROMOTION_CTGY = "/dataSynch/commodity/getCategoryInfo.rest";

	public static final String REST_MERCHANT_REGISTER = "/merchant/register.rest";
	public static final String REST_MERCHANT_GETDATA = "/merchant/getData.rest";

	public static final String REST_DOWNLOAD_ORDER = "/dataSynch/order/downloadOrders.rest";
	public static final String REST_ASSIGN_DELIVERY_MAN = "/dataSynch/order/assignDeliveryMan.rest";

	public static final String REST_UPLOAD_DININGTABLE = "/dataSynch/commodity/uploadDiningTables.rest";

}
