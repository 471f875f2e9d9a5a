/*
 * Two hand-run Jersey client trials that GET a commodity list for one type id from a fixed service
 * address. main is empty, so they run only when called directly.
 */
package com.veldanex.main;

import com.veldanex.webapp.vo.CommodityVO;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.representation.Form;

import java.util.List;

public class TestMain {

    public static void main(String[] args) {
        
    }
    
    public static void test01(){
        Form f = new Form();
        f.add("x", "foo");
        f.add("y", "bar");
        
        Client c = Client.create();
        WebResource r = c.resource("http://sync.example:9999/commondity/getCommondityByTypeId.rest?typeId=8ac4cefd34923d990134923e78df0002");
        // The whole response is wrapped in a ClientResponse, so an error status does not throw
        // here.
        ClientResponse response = r.get(ClientResponse.class);
        response.getEntityTag();
        // The body is read as a raw List.
        List entity = response.getEntity(List.class);
    }
    
    public static void test02(){
        ClientConfig cc = new DefaultClientConfig();
        // CommodityVO is registered as a provider class on the config before the client is
        // created.
        cc.getClasses().add(CommodityVO.class);

        Client c = Client.create(cc);
         WebResource r = c.resource("http://sync.example:9999/commondity/getCommondityByTypeId.rest?typeId=8ac4cefd34923d990134923e78df0002");
         ClientResponse response = r.get(ClientResponse.class);
         response.getEntityTag();
         // The body is read as text and printed.
         String result = response.getEntity(String.class);
         System.out.println(result);
    }
    

}
