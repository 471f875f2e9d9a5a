package com.veldanex.server.service;

import com.veldanex.server.common.PageObject;
import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.CommondityImage;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.Platform;

/**
 * 宿主程序替身：商品服务，读写内存中的商品表与商品图片表
 */
public class CftProductService {

	/**
	 * 按条件分页查询商品，结果行为 Object[]{Commondity, CommondityType}。
	 * 条件键：name 名称包含，commondityType 分类编码，staus 状态，isO2O 为"1"时只查已发布商品，commNum 数量大于该值
	 */
	@SuppressWarnings("unchecked")
	public void findPagerResult(PageObject po, Object filter) {
		Map<String, String> map = (Map<String, String>) filter;
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Commondity comm : HostData.commodities) {
			if ((map.get("name") == null || comm.getName().contains(map.get("name")))
					&& (map.get("commondityType") == null || map.get("commondityType").equals(comm.getCommondityType().getCode()))
					&& (map.get("staus") == null || map.get("staus").equals(comm.getStatus()))
					&& (!"1".equals(map.get("isO2O")) || comm.getO2oId() != null)
					&& (map.get("commNum") == null || new BigDecimal(comm.getNum()).compareTo(new BigDecimal(map.get("commNum"))) > 0)) {
				rows.add(new Object[] { comm, comm.getCommondityType() });
			}
		}
		po.setRows(rows);
	}

	public List<CommondityImage> findCommondityImagesById(String commId) {
		List<CommondityImage> result = new ArrayList<CommondityImage>();
		for (CommondityImage image : HostData.images) {
			if (image.getCommId().equals(commId)) {
				result.add(image);
			}
		}
		return result;
	}

	public List<Commondity> getCommByIdArray(String[] ids) {
		List<Commondity> result = new ArrayList<Commondity>();
		for (Commondity comm : HostData.commodities) {
			if (Arrays.asList(ids).contains(comm.getId())) {
				result.add(comm);
			}
		}
		return result;
	}

	public List<Commondity> getCommByO2oIdArray(String[] o2oIds) {
		List<Commondity> result = new ArrayList<Commondity>();
		for (Commondity comm : HostData.commodities) {
			if (Arrays.asList(o2oIds).contains(comm.getO2oId())) {
				result.add(comm);
			}
		}
		return result;
	}

	public Commondity getCommById(String id) {
		for (Commondity comm : HostData.commodities) {
			if (comm.getId().equals(id)) {
				return comm;
			}
		}
		return null;
	}

	public List<Commondity> getProductByTypeId(String typeId) {
		List<Commondity> result = new ArrayList<Commondity>();
		for (Commondity comm : HostData.commodities) {
			if (comm.getCommondityType() != null && comm.getCommondityType().getCode().equals(typeId)) {
				result.add(comm);
			}
		}
		return result;
	}

	public Commondity findCommondityByName(String name) {
		for (Commondity comm : HostData.commodities) {
			if (comm.getName().equals(name)) {
				return comm;
			}
		}
		return null;
	}

	public void uploadBatchComm(List<Commondity> commList) {
		for (Commondity comm : commList) {
			saveOrUpdate(comm);
		}
	}

	/**
	 * 新商品分配ID后加入商品表
	 */
	public void saveOrUpdate(Commondity comm) {
		if (comm.getId() == null) {
			comm.setId(UUID.randomUUID().toString().replace("-", ""));
		}
		if (!HostData.commodities.contains(comm)) {
			HostData.commodities.add(comm);
		}
	}

	/**
	 * 保存线上商品主图（Base64 内容）到安装目录下 images/，返回相对路径
	 */
	public String saveOnlineCommImage(String commId, String image) throws IOException {
		if (image == null) {
			return null;
		}
		String picPath = "images/" + commId + ".gif";
		Path file = Paths.get(Platform.getInstallLocation().getURL().getPath(), picPath);
		Files.createDirectories(file.getParent());
		Files.write(file, Base64.getMimeDecoder().decode(image));
		HostData.images.removeAll(findCommondityImagesById(commId));
		HostData.images.add(new CommondityImage(commId, picPath));
		return picPath;
	}
}
