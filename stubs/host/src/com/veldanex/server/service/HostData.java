package com.veldanex.server.service;

import com.veldanex.server.po.Commondity;
import com.veldanex.server.po.CommondityImage;
import com.veldanex.server.po.CommondityType;
import com.veldanex.server.po.DiningPlace;
import com.veldanex.server.po.DiningTable;
import com.veldanex.server.po.DiningTableProp;
import com.veldanex.server.po.Function;
import com.veldanex.server.po.Operator;
import com.veldanex.server.po.Shop;
import com.veldanex.server.po.TransLine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 宿主程序替身：内存数据表。
 * 启动时由数据文件载入（系统属性 cftcard.host.data 指定文件，缺省为本 bundle 中的 host-data.txt），
 * 每行为"表名|字段|字段..."，#开头为注释。写操作只改内存中的表。
 */
public class HostData {

	public static final List<Operator> operators = new CopyOnWriteArrayList<Operator>();
	public static final List<Shop> shops = new CopyOnWriteArrayList<Shop>();
	public static final List<CommondityType> types = new CopyOnWriteArrayList<CommondityType>();
	public static final List<Commondity> commodities = new CopyOnWriteArrayList<Commondity>();
	public static final List<CommondityImage> images = new CopyOnWriteArrayList<CommondityImage>();
	public static final List<DiningTable> tables = new CopyOnWriteArrayList<DiningTable>();
	public static final List<DiningTableProp> props = new CopyOnWriteArrayList<DiningTableProp>();
	public static final List<TransLine> transLines = new CopyOnWriteArrayList<TransLine>();
	public static final List<Function> functions = new CopyOnWriteArrayList<Function>();
	/** 角色ID -> 拥有权限的功能号 */
	public static final Map<String, Set<Integer>> roleAuths = new HashMap<String, Set<Integer>>();

	static {
		String file = System.getProperty("cftcard.host.data");
		try (InputStream in = file != null ? new FileInputStream(file) : HostData.class.getResourceAsStream("/host-data.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			Map<String, DiningPlace> places = new HashMap<String, DiningPlace>();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "operator":
					operators.add(new Operator(f[1], f[2], f[3]));
					break;
				case "shop":
					shops.add(new Shop(f[1], f[2]));
					break;
				case "type":
					CommondityType type = new CommondityType();
					type.setCode(f[1]);
					type.setName(f[2]);
					type.setRemark(f[3]);
					types.add(type);
					break;
				case "commodity":
					Commondity comm = new Commondity();
					comm.setId(f[1]);
					comm.setNo(f[2]);
					comm.setName(f[3]);
					comm.setCommDesc(f[4]);
					comm.setPrice(new BigDecimal(f[5]));
					comm.setPromPrice(f[6].isEmpty() ? null : new BigDecimal(f[6]));
					comm.setNum(f[7]);
					comm.setCommondityType(findType(f[8]));
					comm.setStatus(f[9]);
					comm.setCanByReward(f[10]);
					comm.setScore(f[11]);
					comm.setCanCardDiscount(f[12]);
					comm.setImage(f[13].isEmpty() ? null : f[13]);
					comm.setO2oId(f[14].isEmpty() ? null : f[14]);
					commodities.add(comm);
					break;
				case "image":
					images.add(new CommondityImage(f[1], f[2]));
					break;
				case "place":
					places.put(f[1], new DiningPlace(f[1], f[2]));
					break;
				case "table":
					tables.add(new DiningTable(f[1], f[2], f[3], places.get(f[4])));
					break;
				case "prop":
					props.add(new DiningTableProp(f[1], f[2], f[3]));
					break;
				case "transline":
					transLines.add(new TransLine(f[1], f[2], null));
					break;
				default:
					throw new IllegalArgumentException("未知的数据行: " + line);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("无法读取宿主数据文件", e);
		}
	}

	static CommondityType findType(String code) {
		for (CommondityType type : types) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}

	static Set<Integer> roleAuth(String roleId) {
		Set<Integer> auth = roleAuths.get(roleId);
		if (auth == null) {
			auth = new HashSet<Integer>();
			roleAuths.put(roleId, auth);
		}
		return auth;
	}
}
