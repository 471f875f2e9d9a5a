/*
 * Uploads the dining tables from the table service to the O2O platform in one request, each with
 * its dining place and its properties. It uses the same request pattern as the commodity service:
 * O2O host, a fixed path, the auth code from plugin preferences and the merchant id as a cookie.
 * The other ISynchService methods do no work.
 */
package com.veldanex.webapp.service;

import com.veldanex.server.common.ServerResources;
import com.veldanex.server.communication.RESTClient;
import com.veldanex.server.communication.RetCode;
import com.veldanex.server.po.DiningPlace;
import com.veldanex.server.po.DiningTable;
import com.veldanex.server.po.DiningTableProp;
import com.veldanex.server.service.CftDiningPlaceService;
import com.veldanex.server.service.CftDiningTablePropService;
import com.veldanex.server.service.CftDiningTableService;
import com.veldanex.server.service.ISynchService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.vo.DiningPlaceVO;
import com.veldanex.webapp.vo.DiningTablePropVO;
import com.veldanex.webapp.vo.DiningTableVO;
import com.veldanex.webapp.vo.req.DiningTableReq;
import com.veldanex.webapp.vo.rsp.CommodityRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class DiningTableSynchService implements ISynchService {
	private static DiningTableSynchService diningTableSynchService;
	/**
	 * The table and property services are fetched from ServiceFactory once, when the singleton is
	 * built.
	 */
	private ServiceFactory serviceFactory = ServiceFactory.getInstance();
	private CftDiningTableService tableService = serviceFactory.getDiningTableService();
	private CftDiningPlaceService placeService;
	private CftDiningTablePropService tablePropService = serviceFactory.getDiningTablePropService();
	
	private DiningTableSynchService() {
		
	}
	
	public static DiningTableSynchService getInstance() {
		if (diningTableSynchService == null) {
			diningTableSynchService = new DiningTableSynchService();
		}
		return diningTableSynchService;
	}
	
	public void publishDiningTable() throws Exception {
		DiningTableReq request = new DiningTableReq();
		request.setDestHost(ServerResources.getO2OHost());
		request.setDestPath("/dataSynch/commodity/uploadDiningTables.rest");
		String verficationCode = WorkbenchPlugin.getDefault().getPreferenceStore()
				.getString("o2oAuthCode");
		request.setAuthCode(verficationCode);
		
		List<DiningTableVO> tableVOList = new ArrayList<DiningTableVO>();
		
		// The list comes from findDiningTable with a null argument; each table needs a dining
		// place, since that place's id and name are read directly.
		List<DiningTable> tableList = tableService.findDiningTable(null);
		for (DiningTable table : tableList) {
			DiningTableVO tableVO = new DiningTableVO(table.getId(), table.getName(), table.getIntroduction());
			
			DiningPlace place = table.getDiningPlace();
			DiningPlaceVO placeVO = new DiningPlaceVO(place.getId(), place.getName());
			tableVO.setDiningPlace(placeVO);
			
			// Properties are fetched per table by id, one service call per table, and copied as id
			// and name pairs.
			List<DiningTableProp> propList = tablePropService.getPropListByTableId(table.getId());
			List<DiningTablePropVO> propVOList = new ArrayList<DiningTablePropVO>();
			for (DiningTableProp prop : propList) {
				propVOList.add(new DiningTablePropVO(prop.getId(), prop.getName()));
			}
			tableVO.setProps(propVOList);
			
			tableVOList.add(tableVO);
		}
		request.setTableList(tableVOList);
		
		HashMap<String, String> cookieMap = new HashMap<String, String>();
		cookieMap.put("merchantId", PlatformUI.getWorkbench().getPreferenceStore().getString("o2oMerchantId"));
		request.setCookieMap(cookieMap);
		
		// The reply is read as a CommodityRsp and only its return code matters: null is reported
		// as a connection failure, any other non-success code as the platform's description.
		CommodityRsp rsp = RESTClient.post(CommodityRsp.class, request);
		if (rsp == null) {
			throw new Exception(RetCode.CONNECTION_FAILURE.getDesc());
		} else if (!RetCode.SUCCESS.getCode().equals(rsp.getRetCode())) {
			throw new Exception(rsp.getRetDesc());
		}
	}

	/**
	 * Calls through the generic synch interface do nothing for dining tables.
	 */
	@Override
	public void synch4BundleOSGI(Object... objects) throws Exception {
		
	}

	/**
	 * Reports the merchant as unregistered whatever the settings are, unlike the commodity
	 * service, which asks CommonCheck.
	 */
	@Override
	public boolean merchantRegistered() {
		return false;
	}

}
