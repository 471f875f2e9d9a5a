/*
 * Pairs an image file name with its raw bytes; only the content has a getter, and the name leaves
 * through field-level XML binding.
 */
package com.veldanex.webapp.vo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 商品图片：文件名与图片内容
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ImageVO {

	private String fileName;
	private byte[] content;

	public ImageVO() {
	}

	public ImageVO(String fileName, byte[] content) {
		this.fileName = fileName;
		this.content = content;
	}

	public byte[] getContent() {
		return content;
	}
}
