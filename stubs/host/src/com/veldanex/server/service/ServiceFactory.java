package com.veldanex.server.service;

import com.veldanex.server.po.Function;

import java.util.Map;

/**
 * 宿主程序替身：服务工厂
 */
public class ServiceFactory {

	private static final ServiceFactory instance = new ServiceFactory();

	private final CftProductService productService = new CftProductService();
	private final CftShopService shopService = new CftShopService();
	private final CommondityTypeService commondityTypeService = new CommondityTypeService();
	private final CftOperatorService operatorService = new CftOperatorService();
	private final CftFunctionService functionService = new CftFunctionService();
	private final CftRoleService roleService = new CftRoleService();
	private final CftTransLineService transLineService = new CftTransLineService();
	private final CftDiningTableService diningTableService = new CftDiningTableService();
	private final CftDiningTablePropService diningTablePropService = new CftDiningTablePropService();
	private final TempSaleService tempSaleService = new TempSaleService();
	private final OnlineOrderService onlineOrderService = new OnlineOrderService();
	private final ReservationService reservationService = new ReservationService();

	public static ServiceFactory getInstance() {
		return instance;
	}

	public static Map<Integer, Function> findFunctionsMapByOperId(String operId) {
		return instance.operatorService.getFunctionIndexMapByOperId(operId);
	}

	public CftProductService getCftProductService() {
		return productService;
	}

	public CftShopService getCftShopService() {
		return shopService;
	}

	public CommondityTypeService getCommondityTypeService() {
		return commondityTypeService;
	}

	public CftOperatorService getCftOperatorService() {
		return operatorService;
	}

	public CftFunctionService getCftFunctionService() {
		return functionService;
	}

	public CftRoleService getCftRoleService() {
		return roleService;
	}

	public CftTransLineService getCftTransLineService() {
		return transLineService;
	}

	public CftDiningTableService getDiningTableService() {
		return diningTableService;
	}

	public CftDiningTablePropService getDiningTablePropService() {
		return diningTablePropService;
	}

	public TempSaleService getTempSaleService() {
		return tempSaleService;
	}

	public OnlineOrderService getOnlineOrderService() {
		return onlineOrderService;
	}

	public ReservationService getReservationService() {
		return reservationService;
	}
}
