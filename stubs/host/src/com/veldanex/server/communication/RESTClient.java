package com.veldanex.server.communication;

import com.veldanex.server.communication.entity.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

/**
 * 宿主程序替身：REST 客户端。
 * 将请求以 XML 形式 POST 到 destHost + destPath，cookieMap 作为 Cookie 发送，应答 XML 解析为指定类型；
 * 无法连接服务器时返回 null。
 */
public class RESTClient {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> T post(Class<T> responseType, Request request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.getDestHost() + request.getDestPath()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
			if (request.getCookieMap() != null) {
				StringBuilder cookie = new StringBuilder();
				for (Map.Entry<String, String> entry : request.getCookieMap().entrySet()) {
					cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
				}
				conn.setRequestProperty("Cookie", cookie.toString());
			}
			String name = request.getClass().getSimpleName();
			QName root = new QName(Character.toLowerCase(name.charAt(0)) + name.substring(1));
			try (OutputStream out = conn.getOutputStream()) {
				JAXBContext.newInstance(request.getClass()).createMarshaller()
						.marshal(new JAXBElement(root, request.getClass(), request), out);
			}
			try (InputStream in = conn.getInputStream()) {
				return JAXBContext.newInstance(responseType).createUnmarshaller()
						.unmarshal(new StreamSource(in), responseType).getValue();
			}
		} catch (IOException e) {
			System.err.println("RESTClient: " + e);
			return null;
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
	}
}
