/*
 * Accepts orders over JAX-RS under the order path and lists the verify codes of ordered temporary
 * transaction lines. Both order endpoints build a CASHSALE CftMessage from semicolon-separated
 * commodity ids and counts, price it from the product service, attach the operator named by the
 * offlineOperator preference and pass it in a CftInnerMessage to the temp sale service. saveOrder
 * checks its form input first and reports 0000 or 9999 in an XML string, while saveO2oOrder
 * returns its OrderVO body with the status set.
 */
package com.veldanex.webapp.resources;

import com.veldanex.server.message.CftInnerMessage;
import com.veldanex.server.message.CftMessage;
import com.veldanex.server.message.CftMessageType;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.Operator;
import com.veldanex.server.po.TransLine;
import com.veldanex.server.service.CftTransLineService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.vo.OrderVO;
import com.veldanex.webapp.vo.VerifyCodeVO;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.xml.bind.JAXBElement;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.internal.WorkbenchPlugin;

@Path("/order")
public class OrderResource {
	
	private static final String STATUS_SUCCESS = "0000";
	private static final String STATUS_FAIL = "9999";
	public static final String URL_SAVE_ORDER = "http://www.shop.example/saveOrderByRemote";
	
	@POST
	@Path("/saveOrder.rest")
	@Produces("application/xml")
	public String saveOrder(
			@FormParam("commodityIds")String commodityIds,
			@FormParam("commodityCounts")String commodityCounts,
			@FormParam("title")String title,
			@FormParam("verifyCode")String verifyCode){
		
		String status = STATUS_SUCCESS;
		// Template filled with the status and a message; on failure the message is the exception's
		// text.
		String responseStr = "<response><status>%s</status><message>%s</message></response>";
		
		try {
			// Must run before the splits below, which would throw on a null string and rely on ids
			// and counts having equal length.
			saveOrderDataValidate(commodityIds,commodityCounts);
			
			CftInnerMessage innerMessage = new CftInnerMessage();
			CftMessage message = new CftMessage();
			message.setType(CftMessageType.CASHSALE);
			List<Commondity> commList = ServiceFactory.getInstance().getCftProductService().getCommByIdArray(commodityIds.split(";"));
			BigDecimal totalTranAmt = BigDecimal.ZERO;
			for(Commondity comm : commList){
				// A commodity's count is the entry at the same position as its id, indexOf taking
				// the first match; for ids a;b, counts 2;3 and prices 1.50 and 4.00 the total is
				// 3.00 + 12.00 = 15.00.
				totalTranAmt = totalTranAmt.add(comm.getPrice().multiply(new BigDecimal(commodityCounts.split(";")[Arrays.asList(commodityIds.split(";")).indexOf(comm.getId())])));
			}
			message.setTranAmt(totalTranAmt);
			message.setOrgPrice(totalTranAmt);
			message.setInOrOut("0");
			message.setTransStatus("5");
			message.setBuyCommId(commodityIds);
			message.setBuyCommCount(commodityCounts);
			// The operator is found by the id kept in the workbench preference offlineOperator.
			Operator operator = ServiceFactory.getInstance().getCftOperatorService().find(Operator.class, WorkbenchPlugin.getDefault().getPreferenceStore().getString("offlineOperator"));
			message.setOperator(operator);
			// The title gets an underscore and the current local time in yyyy-MM-dd HH:mm:ss
			// appended.
			message.setTitle(title+"_"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			message.setVerifyCode(verifyCode);
			
			innerMessage.setMessage(message);
			ServiceFactory.getInstance().getTempSaleService().execute(innerMessage);
			
		} catch (Exception e) {
			
			// Any exception, validation included, yields status 9999 with the exception message.
			status = STATUS_FAIL;
			e.printStackTrace();
			return String.format(responseStr,status,e.getMessage());
		}
		
		
		return String.format(responseStr,status,"交易成功");
	}
	
	
	@POST
	@Path("/saveO2oOrder.rest")
	@Produces("application/xml")
	public OrderVO saveO2oOrder(JAXBElement<OrderVO> orderVOElement){
		
		OrderVO orderVO = orderVOElement.getValue();
		
		try {
			CftInnerMessage innerMessage = new CftInnerMessage();
			CftMessage message = new CftMessage();
			message.setType(CftMessageType.CASHSALE);
			// Pricing follows saveOrder, but the body's ids and counts are not checked first, so a
			// missing field fails inside the try and only sets status 9999.
			List<Commondity> commList = ServiceFactory.getInstance().getCftProductService().getCommByIdArray(orderVO.getCommodityIds().split(";"));
			BigDecimal totalTranAmt = BigDecimal.ZERO;
			for(Commondity comm : commList){
				totalTranAmt = totalTranAmt.add(comm.getPrice().multiply(new BigDecimal(orderVO.getCommodityCounts().split(";")[Arrays.asList(orderVO.getCommodityIds().split(";")).indexOf(comm.getId())])));
			}
			message.setTranAmt(totalTranAmt);
			message.setOrgPrice(totalTranAmt);
			// havePay is parsed as a BigDecimal, so a non-numeric value also ends in status 9999.
			message.setHavePayAmt(new BigDecimal(orderVO.getHavePay()));
			message.setInOrOut("0");
			message.setTransStatus("6");
			message.setBuyCommId(orderVO.getCommodityIds());
			message.setBuyCommCount(orderVO.getCommodityCounts());
			Operator operator = ServiceFactory.getInstance().getCftOperatorService().find(Operator.class, WorkbenchPlugin.getDefault().getPreferenceStore().getString("offlineOperator"));
			message.setOperator(operator);
			// The title marks the order as coming from the O2O site and carries the verify code in
			// parentheses after the timestamp.
			message.setTitle("O2O网站下单"+"_"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"("+orderVO.getVerifyCode()+")");
			message.setVerifyCode(orderVO.getVerifyCode());
			
			innerMessage.setMessage(message);
			ServiceFactory.getInstance().getTempSaleService().execute(innerMessage);
			
			orderVO.setStatus(STATUS_SUCCESS);
			return orderVO;
			
		} catch (Exception e) {
			e.printStackTrace();
			
			orderVO.setStatus(STATUS_FAIL);
		}
		
		return orderVO;
		
	}
	
	
	@GET
	@Path("/getAllVerifyCode.rest")
	@Produces("application/xml")
	public List<VerifyCodeVO> getAllVerifyCode(){
		CftTransLineService transLineService = ServiceFactory.getInstance().getCftTransLineService();
		List<TransLine> list = transLineService.findAllOrderedTempTransLine();
		
		List<VerifyCodeVO> result = new ArrayList<VerifyCodeVO>();
		for (TransLine transLine : list) {
			String verifyCode = transLine.getVerifyCode();
			// Lines whose verify code is null or empty are left out of the list.
			if(StringUtils.isNotEmpty(verifyCode)){
				result.add(new VerifyCodeVO(verifyCode));
			}
			
		}
		return result;
	}
	
	private static void saveOrderDataValidate(String commodityIds,String commodityCounts) throws Exception{
		
		if(StringUtils.isEmpty(commodityIds)){
			throw new Exception("[commodityIds]购买商品ID参数不能为空!!");
		}
		if(StringUtils.isEmpty(commodityCounts)){
			throw new Exception("[commodityCounts]购买商品数量参数不能为空!!");
		}
		// split drops trailing empty strings, so a value made only of separators, such as ;;,
		// gives length 0 and is rejected.
		if(commodityIds.split(";").length==0){
			throw new Exception("[commodityIds]购买商品ID参数值不正确!!");
		}
		if(commodityCounts.split(";").length==0){
			throw new Exception("[commodityCounts]购买商品数量参数值不正确!!");
		}
		// Counts pair with ids by position, so ids a;b with counts 1 fail here, 2 against 1.
		if(commodityIds.split(";").length!=commodityCounts.split(";").length){
			throw new Exception("[commodityIds]和[commodityCounts]参数不匹配!!");
		}
		
	}
	
}
