/*
 * Serves commodity data, images and uploads over JAX-RS under the commondity path. Lookups by id
 * or type go through the CftProductService from ServiceFactory and are copied into CommodityVO
 * objects, while several other endpoints return a fixed sample commodity. Image endpoints resolve
 * a file under a fixed icons folder and stream it with a content type guessed from its name, and
 * shop data uploads are passed on to CommoditySynchService.
 */
package com.veldanex.webapp.resources;

import com.veldanex.server.po.Commondity;
import com.veldanex.server.service.CftProductService;
import com.veldanex.server.service.ServiceFactory;
import com.veldanex.webapp.service.CommoditySynchService;
import com.veldanex.webapp.util.ReadImage;
import com.veldanex.webapp.vo.CommodityVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.eclipse.core.runtime.Platform;

@Path("/commondity")
public class CommondityResource {
	
	public static final String SC_TYPE_ID = "8ac4cefd34923b240134923be1e00001";
	public static final String HC_TYPE_ID = "8ac4cefd34923b240134923c47360002";
	public static final String T_TYPE_ID = "8ac4cefd34923d990134923e2e470001";
	public static final String ZS_TYPE_ID = "8ac4cefd34923d990134923e78df0002";
	
	@GET
	@Path("/commondity.rest")
	@Produces("application/xml")
	public CommodityVO getCommondity(){
		
		// Returns a fixed sample commodity whose image is filled in by ReadImage from a fixed file
		// path.
		CommodityVO comm = new CommodityVO("123","123","苹果","红富士苹果","10.00","10");
		
		comm.setImage(ReadImage.readImageByPath("D:\\workspace\\cft\\cftcard.webapp\\icons\\temp.gif"));
		return comm;
	}
	
	
	@GET
	@Path("getCommondityById.rest")
	@Produces("application/xml")
	public CommodityVO getCommondityById(@QueryParam("id")String id){
		CftProductService productService = ServiceFactory.getInstance().getCftProductService();
		// The VO takes id, number, name, description, price text and num in constructor order; the
		// price goes through BigDecimal.toString with no rounding, unlike the two-decimal table
		// text.
		Commondity comm = productService.getCommById(id);
		return new CommodityVO(
				comm.getId(),
				comm.getNo(),
				comm.getName(),
				comm.getCommDesc(),
				comm.getPrice().toString(),
				comm.getNum());
	}
	
	@POST
	@Path("getCommondityById.rest")
	@Produces("application/xml")
	public CommodityVO getCommondityById2(@FormParam("id")String id){
		
		CommodityVO comm = new CommodityVO("123","123","苹果","红富士苹果","10.00","10");
		
		System.out.println(id);
		return comm;
	}
	
	@GET
	@Path("getCommondityByTypeId.rest")
	@Produces("application/xml")
	public List<CommodityVO> getCommondityAll(@QueryParam("typeId")String typeId){
		CftProductService productService = ServiceFactory.getInstance().getCftProductService();
		List<Commondity> commList = productService.getProductByTypeId(typeId);
		
		List<CommodityVO> result = new ArrayList<CommodityVO>();
		// Each Commondity of the type becomes one CommodityVO in the service's order; an empty
		// list yields an empty result.
		for (Commondity comm : commList) {
			result.add(new CommodityVO(
					comm.getId(),
					comm.getNo(),
					comm.getName(),
					comm.getCommDesc(),
					comm.getPrice().toString(),
					comm.getNum()));
		}
		
		return result;
	}
	
	@GET
	@Path("getCommondityAllByJson.rest")
	@Produces("application/json")
	public CommodityVO getCommondityAllByJson(){
		return new CommodityVO("123","123","苹果","红富士苹果","10.00","10");
	}
	
	
	@GET
	@Path("/{commId}/commondity.rest")
	@Produces("application/xml")
	public CommodityVO getCommondityByPathParam(@PathParam("commId")String commId){
		CommodityVO comm = new CommodityVO("123","123","苹果","红富士苹果","10.00","10");
		
		System.out.println(commId);
		return comm;
	}

	
	@GET
	@Path("/noResponse.rest")
	@Consumes("text/plain")
	public void noResponse(String message){
		
		System.out.println(message);
	}
	
	@GET
	@Path("{commId}/commImage.rest")
	@Produces({"image/*"})
	public Response getImage(@PathParam("commId") String commId) {
		Platform.getInstanceLocation().getURL().getPath();
		String imageName = null;
		// Ids 1, 2 and 3 pick their own icon file; any other id, null included, falls back to
		// sample.gif.
		if("1".equals(commId)){
			imageName = "ygzl.gif";
		}else if("2".equals(commId)){
			imageName = "ygjs.gif";
		}else if("3".equals(commId)){
			imageName = "temp.gif";
		}else {
			imageName = "sample.gif";
		}
		File f = new File("D:\\workspace\\cft\\cftcard.webapp\\icons\\"+imageName);
		if (!f.exists()) {
			throw new WebApplicationException(404);
		}
		
		// MimetypesFileTypeMap guesses the content type from the file name's extension.
		MimetypesFileTypeMap mtftm = new MimetypesFileTypeMap();
		String mt = mtftm.getContentType(f);
		return Response.ok(f, mt).build();
	}
	
	@POST
	@Path("/commImageBase64.rest")
	@Produces({ "image/*" })
	public Response commImageBase64(@FormParam("imageContent")String imageContent) {
		
		// The current time in milliseconds names the new file, so each call writes a separate .gif
		// under the icons folder.
		String imageUrl = "D:\\workspace\\cft\\cftcard.webapp\\icons\\"+System.currentTimeMillis()+".gif";
		
		ReadImage.saveImage(imageUrl, imageContent);

		File file = new File(imageUrl);
		// If ReadImage.saveImage left no file at the path, the call ends with 404.
		if (!file.exists()) {
			throw new WebApplicationException(404);
		}
		
		MimetypesFileTypeMap mtftm = new MimetypesFileTypeMap();
		String mt = mtftm.getContentType(file);
		return Response.ok(file, mt).build();
	}
	
	@POST
	@Path("/uploadCommDatas.rest")
	@Produces("application/xml")
	public String uploadCommDatas(
			@FormParam("version")String version,
			@FormParam("shopId")String shopId,
			@FormParam("data")String data){
		
		// The data string is handed to CommoditySynchService for the given shop, and the fixed
		// success status 0000 is returned.
		CommoditySynchService.getInstance().updateCommData4Shop(shopId, data);
		
		return "<status>0000</status>";
	}
	
}
