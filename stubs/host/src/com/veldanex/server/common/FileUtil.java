package com.veldanex.server.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 宿主程序替身：文件工具
 */
public class FileUtil {

	/**
	 * 读取图片文件内容，不可读时返回 null
	 */
	public static byte[] readImage(String absolutePath) {
		try {
			return Files.readAllBytes(Paths.get(absolutePath));
		} catch (IOException e) {
			return null;
		}
	}
}
