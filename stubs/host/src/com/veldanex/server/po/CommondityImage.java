package com.veldanex.server.po;

/**
 * 宿主程序替身：商品图片，picPath 为相对安装目录的路径
 */
public class CommondityImage {

	private String commId;
	private String picPath;

	public CommondityImage(String commId, String picPath) {
		this.commId = commId;
		this.picPath = picPath;
	}

	public String getCommId() {
		return commId;
	}

	public String getPicPath() {
		return picPath;
	}
}
