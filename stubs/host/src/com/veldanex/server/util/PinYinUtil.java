package com.veldanex.server.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 宿主程序替身：汉字拼音首字母（由 pinyin4j 取拼音），非汉字原样保留
 */
public class PinYinUtil {

	public static String cn2FirstSpell(String chinese) {
		StringBuilder result = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			result.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return result.toString();
	}
}
