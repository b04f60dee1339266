/*
 * Sends form-encoded GET or POST requests with HttpURLConnection and returns the body as UTF-8
 * text. get puts the encoded parameters in the query string, and post writes them as the body.
 * Both go through request, which attaches the stored session cookie and any extra headers, rejects
 * non-200 statuses, and stores a new session id from Set-Cookie before reading the body.
 */
package com.zenronix.nontax.http;

import com.zenronix.nontax.MainApplication;
import com.zenronix.nontax.exception.TaskException;
import com.zenronix.nontax.util.PreferenceUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 网络请求: 返回响应正文，HTTP 状态不是 200 时抛出 TaskException。
 * 服务器的会话 JSESSIONID 保存在 PreferenceUtils 的 "JSESSIONID_KEY" 中，之后的请求都带上。
 */
public class ZenronixHttpTools {
	private static final String SESSION_KEY = "JSESSIONID_KEY";

	public static String get(String url, List<NameValuePair> params, Map<String, String> headers) throws Exception {
		String query = encode(params);
		// The question mark is added only when there is at least one parameter, so an empty list
		// requests the bare url.
		return request(query.length() == 0 ? url : url + "?" + query, "GET", null, headers);
	}

	public static String post(String url, List<NameValuePair> params, Map<String, String> headers) throws Exception {
		return request(url, "POST", encode(params), headers);
	}

	/** 参数编码，值为 null 时发送空值 */
	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			// Name and value are each URL-encoded as UTF-8, and pairs are joined by &; for
			// example, a pair a with value x y becomes a=x+y.
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	private static String request(String url, String method, String body, Map<String, String> headers) throws Exception {
		PreferenceUtils preferences = PreferenceUtils.getInstance(MainApplication.instance);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		String sessionId = preferences.getString(SESSION_KEY, "");
		// An empty stored id, the default before any session was saved, sends no Cookie header.
		if (sessionId.length() > 0) {
			conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
		}
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// The status check comes before the cookie scan, so a session id is only saved from
			// 200 responses.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new TaskException("请求失败: " + url, status);
			}
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String cookie : header.getValue()) {
						if (cookie.startsWith("JSESSIONID=")) {
							// substring(11) drops the 11-character JSESSIONID= prefix, and the
							// split keeps the text before the first attribute; JSESSIONID=abc;
							// Path=/ stores abc.
							preferences.setString(SESSION_KEY, cookie.substring(11).split(";")[0]);
						}
					}
				}
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
