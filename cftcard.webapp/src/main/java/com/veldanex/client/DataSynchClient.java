/*
 * Calls a remote REST data-sync service through a Jersey client. The service's base address comes
 * from the dataSynchUrl key of the "plugin" resource bundle. Each public method builds a new
 * Client from the shared ClientConfig and adds "dataSynch" plus an operation path. Most methods
 * also make a random code, store it on the SynchData, send the MD5 sign of its message as the
 * signValue query parameter, and pass the same code as a randomCode cookie. Any failure comes back
 * as a plain Exception carrying either the original message or a fixed Chinese default.
 */
package com.veldanex.client;

import com.veldanex.server.util.MD5Util;
import com.veldanex.webapp.vo.ShopDataVO;
import com.veldanex.webapp.vo.SynchData;
import com.veldanex.webapp.vo.req.CommodityReq;
import com.veldanex.webapp.vo.rsp.OrderRsp;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.net.URI;
import java.security.SecureRandom;
import java.util.ResourceBundle;

import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.UriBuilder;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang.StringUtils;

/**
 * 数据同步客户端请求类<br>
 * 注意：使用此客户端类，引用项目必须有plugin配置文件<br>
 */
public class DataSynchClient {
    
    /**
     * 框架配置文件<br>
     * 使用此客户端远程请求，必须在资源文件夹下存在“plugin”配置文件<br>
     * ① 远程服务地址：dataSynchUrl
     */
    private static final ResourceBundle bundle = 
            ResourceBundle.getBundle("plugin");
    
    /**
     * One generator shared by every request for its random code. nextLong can be negative, so a
     * code may begin with a minus sign.
     */
    private static final SecureRandom secureRandom = new SecureRandom();
    
    /**
     * Built once in the constructor with default settings and reused by every Client.create call
     * in this class.
     */
    ClientConfig cc = null;
    
    /**
     * Set lazily by getInsantce; later calls return the same instance.
     */
    private static DataSynchClient dataSynchClient;
    
    private DataSynchClient(){
        cc = new DefaultClientConfig();
    }
    
    /**
     * 获取客户端实例
     * @return
     */
    public static DataSynchClient getInsantce(){
        // The instance is created only on the first call, when the field is still null.
        if (dataSynchClient == null) {
            dataSynchClient = new DataSynchClient();
        }
        return dataSynchClient;
    }
    
    /**
     * 客户端订单数据拉取
     * @param synchData
     * @return
     * @throws Exception
     */
    public OrderRsp orderDataSynch(SynchData synchData) throws Exception{
        try {
            // Pulls order data with a signed GET. Only the time bounds go in the query; the random
            // code and merchant id go in cookies.
            Client client = Client.create(cc);
            
            WebResource service = client.resource(getBaseURI());
            service = service.path("dataSynch").path("synchOrderData.rest");
            
            /* 随机数加密 */
            String randomCode = new StringBuilder(secureRandom.nextLong()+"").toString();
            // The code is stored before getMD5Message is called, so the signed message and the
            // cookie are built from the same value.
            synchData.setRandomCode(randomCode);
            
            // 参数校验
            if (StringUtils.isNotEmpty(synchData.getStartTime())) {
                // Each time bound is sent only when it is non-empty, so null or "" leaves that
                // parameter out entirely.
                service = service.queryParam("startTime", synchData.getStartTime());
            }
            if (StringUtils.isNotEmpty(synchData.getEndTime())) {
                service = service.queryParam("endTime", synchData.getEndTime());
            }
            
            // 获取md5加密字符串
            service = service.queryParam("signValue", 
                    MD5Util.sign(synchData.getMD5Message()));
            
            // 添加随机码
            // Deserialized from the GET response body; an error status surfaces as an exception
            // and goes to the catch below.
            return service.cookie(new Cookie("randomCode", randomCode))
                            .cookie(new Cookie("merchantId",
                                    synchData.getMerchantId()))
                    .get(OrderRsp.class);
        } catch (Exception e) {
            // The wrapper keeps e's message when it has one and otherwise uses the default. Its
            // cause is e.getCause(), not e, so that cause may be null.
            e.printStackTrace();
            String eMsg = "数据同步异常";
            if (StringUtils.isNotEmpty(e.getMessage())) {
                eMsg = e.getMessage();
            }
            throw new Exception(eMsg, e.getCause());
        }
    }
    
    /**
     * 客户端请求远程修改订单状态
     * @param verifyCode
     * @param status
     */
    public void updateOrderStatus(String verifyCode, String status) throws Exception{
        try {
            // Sends verifyCode and status as plain query parameters, with no signing and no
            // cookies. Null or empty values are passed through unchanged.
            Client client = Client.create(cc);
            
            WebResource service = client.resource(getBaseURI());
            service = service.path("dataSynch").path("updateOrderStatus.rest");
            
            service = service.queryParam("verifyCode", verifyCode);
            service = service.queryParam("status", status);
            
            // The server answers "0000" when the status was updated.
            if (!"0000".equals(service.get(String.class))) {
                // This exception is caught by the catch below. Its message is non-empty, so it is
                // rethrown with the same text.
                throw new Exception("订单状态修改失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            String eMsg = "数据同步异常";
            if (StringUtils.isNotEmpty(e.getMessage())) {
                eMsg = e.getMessage();
            }
            throw new Exception(eMsg, e.getCause());
        }
    }
    
    /**
     * 客户端商品数据发布
     * @param synchData
     * @return
     * @throws Exception
     */
    public CommodityReq commDataPublish(SynchData synchData) throws Exception{
        try {
            // Publishes commodity data with a signed POST. The body is getPublishData wrapped as
            // XML element commodityDataSynchVO, and the reply is read back as a CommodityReq.
            Client client = Client.create(cc);
            
            WebResource service = client.resource(getBaseURI());
            service = service.path("dataSynch").path("publishCommData.rest");
            
            /* 随机数加密 */
            String randomCode = new StringBuilder(secureRandom.nextLong()+"").toString();
            synchData.setRandomCode(randomCode);
            
            // 添加随机码
            return service.queryParam("signValue", 
                            MD5Util.sign(synchData.getMD5Message())).
                            cookie(new Cookie("randomCode", randomCode)).
                            cookie(new Cookie("merchantId",
                                    synchData.getMerchantId())).
                    post(CommodityReq.class, 
                            new JAXBElement<CommodityReq>(
                            new QName("commodityDataSynchVO"), 
                            CommodityReq.class, 
                            synchData.getPublishData()));
        } catch (ClientHandlerException e) {
            // ClientHandlerException is a RuntimeException thrown when the request cannot be
            // processed, for example when there is no connection. It must be caught before
            // Exception, or that catch would be unreachable. It is rethrown with a fixed message
            // and no cause.
            String eMsg = "无法连接远程服务器，请稍后";
            throw new Exception(eMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String eMsg = "数据同步异常";
            if (StringUtils.isNotEmpty(e.getMessage())) {
                eMsg = e.getMessage();
            }
            throw new Exception(eMsg, e.getCause());
        }
    }
    
    /**
     * 客户端O2OCS商品数据发布
     * @param synchData
     * @return
     * @throws Exception
     */
    public CommodityReq publishO2OCommSynch(SynchData synchData) throws Exception{
        try {
            // Works like commDataPublish but calls publishO2OCommSynch.rest. It always adds
            // startDate and endDate, even when they are empty, unlike orderDataSynch.
            Client client = Client.create(cc);
            
            WebResource service = client.resource(getBaseURI());
            service = service.path("dataSynch").
                    path("publishO2OCommSynch.rest");
            
            /* 随机数加密 */
            String randomCode = new StringBuilder(secureRandom.nextLong()+"").toString();
            synchData.setRandomCode(randomCode);
            
            // 添加随机码
            return service.queryParam("signValue", 
                            MD5Util.sign(synchData.getMD5Message())).
                            queryParam("startDate", synchData.getStartTime()).
                            queryParam("endDate", synchData.getEndTime()).
                            cookie(new Cookie("randomCode", randomCode)).
                            cookie(new Cookie("merchantId",
                                    synchData.getMerchantId())).
                    post(CommodityReq.class, 
                            new JAXBElement<CommodityReq>(
                            new QName("commodityDataSynchVO"), 
                            CommodityReq.class, 
                            synchData.getPublishData()));
        } catch (ClientHandlerException e) {
            String eMsg = "无法连接远程服务器，请稍后";
            throw new Exception(eMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String eMsg = "数据同步异常";
            if (StringUtils.isNotEmpty(e.getMessage())) {
                eMsg = e.getMessage();
            }
            throw new Exception(eMsg, e.getCause());
        }
    }
    
    /**
     * 客户端店铺注册
     * @param synchData
     * @return
     * @throws Exception
     */
    public ShopDataVO registerShopSynch(SynchData synchData) throws Exception{
        try {
            // Registers a shop with a signed POST whose body is getShopData wrapped as element
            // shopInfoVO. Unlike the other signed calls, it sends no merchantId cookie, and its
            // default error message refers to shop registration.
            Client client = Client.create(cc);
            
            WebResource service = client.resource(getBaseURI());
            service = service.path("dataSynch").path("shopRegister.rest");
            
            /* 随机数加密 */
            String randomCode = new StringBuilder(secureRandom.nextLong()+"").toString();
            synchData.setRandomCode(randomCode);
            
            // 添加随机码
            return service.queryParam("signValue", 
                            MD5Util.sign(synchData.getMD5Message())).
                            cookie(new Cookie("randomCode", randomCode)).
                    post(ShopDataVO.class, 
                            new JAXBElement<ShopDataVO>(
                            new QName("shopInfoVO"), 
                            ShopDataVO.class, 
                            synchData.getShopData()));
        } catch (ClientHandlerException e) {
            String eMsg = "无法连接远程服务器，请稍后";
            throw new Exception(eMsg);
        } catch (Exception e) {
            e.printStackTrace();
            String eMsg = "店铺注册异常";
            if (StringUtils.isNotEmpty(e.getMessage())) {
                eMsg = e.getMessage();
            }
            throw new Exception(eMsg, e.getCause());
        }
    }
    
    /**
     * 获取远程服务器地址
     * @return
     * @throws Exception
     */
    private URI getBaseURI() throws Exception {
        // The key is read on every call. A missing key makes ResourceBundle.getString throw
        // MissingResourceException, which the callers' general catch wraps.
        String dataSynchUrl = 
                bundle.getString("dataSynchUrl");
        // An empty value is rejected here, before any request is built.
        if (StringUtils.isEmpty(dataSynchUrl)) {
            throw new Exception("'数据同步URL'参数有误");
        }
        return UriBuilder.fromUri(dataSynchUrl).build();
    }
    
}
