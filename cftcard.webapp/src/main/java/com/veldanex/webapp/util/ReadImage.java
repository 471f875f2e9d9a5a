/*
 * Converts image files to and from Base64 text. Both methods print I/O errors instead of throwing,
 * so callers see only a null result or a missing file.
 */
package com.veldanex.webapp.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * 图片读写：图片文件与 Base64 内容互转
 */
public class ReadImage {

	/**
	 * 读取图片文件，返回 Base64 内容；文件不可读时返回 null
	 */
	public static String readImageByPath(String path) {
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(path)));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将 Base64 内容保存为图片文件
	 */
	public static void saveImage(String path, String imageContent) {
		try {
			// The MIME decoder accepts line breaks inside the Base64 text.
			Files.write(Paths.get(path), Base64.getMimeDecoder().decode(imageContent));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
