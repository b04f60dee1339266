/*
 * Replacement for the non-tax platform's server (both hosts of UrlList), which cannot be had here.
 * A small HTTP server on this machine: users, SMS codes, sessions, queries and orders live in
 * memory; bills, notices and version info come from one data file (the setting nontax.data, by
 * default stubs/nontax-data.json). It also takes the notice that UnionPay's back end sends when a
 * tn is paid (BACK_NOTIFY), which tests and tries call in UnionPay's place. SMS codes are printed
 * instead of sent; each request line goes to an access log.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NontaxServer {
	public static final String BACK_NOTIFY = "/upl/unionpay/backNotify.json";

	/** The bills, notices and version info loaded from the data file. */
	public final JsonObject data;
	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> smsSent = new HashMap<String, String>();
	private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	private final Set<String> resetAllowed = new HashSet<String>();
	private final Map<String, String> queries = new HashMap<String, String>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final Set<String> paidBills = new HashSet<String>();
	private final List<String> accessLog = new ArrayList<String>();

	public NontaxServer(int port) throws Exception {
		String dataFile = System.getProperty("nontax.data", "stubs/nontax-data.json");
		InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		data = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS this server would have sent to the mobile, or null. */
	public synchronized String lastSms(String mobile) {
		return smsSent.get(mobile);
	}

	/** Each request's method and address, as an access log keeps them. */
	public synchronized List<String> accessLog() {
		return new ArrayList<String>(accessLog);
	}

	private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
		accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		Map<String, String> p = params(exchange);
		String path = exchange.getRequestURI().getPath();
		String sessionId = sessionId(exchange);
		JsonObject user = sessionId == null ? null : sessions.get(sessionId);
		Object reply;
		switch (path) {
		case "/upl/mobile/sendSms.json": reply = sendSms(p); break;
		case "/upl/mobile/register.json": reply = register(p); break;
		case "/upl/mobile/customerLogin.json": reply = login(p, exchange); break;
		case "/upl/mobile/loginoutByMobile.json":
			sessions.remove(sessionId);
			reply = status(200, "退出成功");
			break;
		case "/upl/mobile/forgot_password.json": reply = forgotPassword(p); break;
		case "/upl/mobile/reset_password.json": reply = resetPassword(p); break;
		case "/upl/mobile/queryUserBillInfo.json": reply = queryBill(p); break;
		case "/upl/mobile/doPayUserBillOrders.json": reply = payBill(p, user); break;
		case BACK_NOTIFY: reply = backNotify(p); break;
		case "/upl/mobile/queryUserBillStatus.json": reply = billStatus(p); break;
		case "/upl/mobile/queryNontaxPaymentRecords.json": reply = records(p, user); break;
		case "/ntis/json/sysnotice/list.json":
			JsonObject notices = new JsonObject();
			notices.add("first", data.get("notices"));
			reply = reply(200, "", "result", notices);
			break;
		case "/ntis/json/version/queryVersionControlMobile.json": reply = version(exchange); break;
		case "/ntis/page/phonedownload.html":
			reply = "<html><body>" + data.get("mercName").getAsString() + " 最新版本: "
					+ data.getAsJsonObject("version").get("version_no") + "</body></html>";
			break;
		default: reply = null;
		}
		byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + ";charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JsonObject sendSms(Map<String, String> p) {
		String mobile = p.get("mobile");
		String msgType = p.get("msgType");
		if (!mobile.matches("^1\\d{10}$")) {
			return status(400, "手机号格式不正确！");
		} else if ("01".equals(msgType) && users.containsKey(mobile)) {
			return status(400, "该手机号已注册！");
		} else if ("04".equals(msgType) && !users.containsKey(mobile)) {
			return status(400, "该手机号未注册！");
		} else if (!"01".equals(msgType) && !"04".equals(msgType)) {
			return status(400, "短信类型不正确！");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(msgType + mobile, code);
		String sms = "您的验证码是" + code + "，请勿告诉他人。";
		smsSent.put(mobile, sms);
		System.out.println("[SMS to " + mobile + "] " + sms);
		return status(200, "验证码已发送");
	}

	/** Checks the code sent to the mobile for msgType and uses it up; null when it matches. */
	private JsonObject useCode(String msgType, String mobile, String captcha) {
		if (captcha.isEmpty() || !captcha.equals(smsCodes.get(msgType + mobile))) {
			return status(400, "短信验证码错误！");
		}
		smsCodes.remove(msgType + mobile);
		return null;
	}

	private JsonObject register(Map<String, String> p) {
		String username = p.get("username");
		String password = p.get("password");
		if (!sign(username + password + p.get("captcha")).equals(p.get("sign"))) {
			return status(401, "签名错误！");
		} else if (password.isEmpty()) {
			return status(400, "密码不能为空！");
		} else if (users.containsKey(username)) {
			return status(400, "该手机号已注册！");
		}
		JsonObject refused = useCode("01", username, p.get("captcha"));
		if (refused != null) {
			return refused;
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", users.size() + 1L);
		user.addProperty("username", username);
		user.addProperty("password", password);
		users.put(username, user);
		return rows(200, "注册成功", customer(user));
	}

	private JsonObject login(Map<String, String> p, HttpExchange exchange) {
		String username = p.get("username");
		String password = p.get("password");
		JsonObject user = users.get(username);
		if (!sign(username + password).equals(p.get("sign"))) {
			return status(401, "签名错误！");
		} else if (user == null || !user.get("password").getAsString().equals(password)) {
			return status(400, "用户名或密码错误！");
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, user);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
		return rows(200, "登录成功", customer(user));
	}

	private JsonObject forgotPassword(Map<String, String> p) {
		String username = p.get("username");
		if (!sign(username + p.get("captcha")).equals(p.get("sign"))) {
			return status(401, "签名错误！");
		} else if (!users.containsKey(username)) {
			return status(400, "该手机号未注册！");
		}
		JsonObject refused = useCode("04", username, p.get("captcha"));
		if (refused != null) {
			return refused;
		}
		resetAllowed.add(username);
		JsonObject vo = new JsonObject();
		vo.addProperty("mobile", username);
		vo.addProperty("safeQuestionFlag", "0");
		vo.addProperty("emailFlag", "0");
		vo.addProperty("cardFlag", "0");
		return rows(200, "", vo);
	}

	private JsonObject resetPassword(Map<String, String> p) {
		String username = p.get("username");
		String newPwd = p.get("newPwd");
		if (!resetAllowed.contains(username)) {
			return status(400, "请先验证手机号！");
		} else if (newPwd.isEmpty() || !newPwd.equals(p.get("confirmPwd"))) {
			return status(400, "两次输入的密码不一致！");
		}
		users.get(username).addProperty("password", newPwd);
		resetAllowed.remove(username);
		return status(200, "重置密码成功");
	}

	private JsonObject queryBill(Map<String, String> p) {
		String userNum = p.get("userNum");
		if (!sign(userNum).equals(p.get("sign"))) {
			return status(401, "签名错误！");
		}
		JsonObject bill = bill(userNum);
		if (bill == null) {
			return status(400, "未查询到该处罚决定书信息！");
		} else if (paidBills.contains(userNum)) {
			return status(300, "该账单已缴费！");
		}
		String queryBillId = UUID.randomUUID().toString().replace("-", "");
		queries.put(queryBillId, userNum);
		JsonObject info = new JsonObject();
		info.addProperty("queryBillId", queryBillId);
		info.addProperty("userNum", userNum);
		info.addProperty("mercId", p.get("mercId"));
		info.addProperty("cityCode", p.get("cityCode"));
		info.addProperty("money", money(bill));
		info.add("userBillVo", bill);
		return rows(200, "", info);
	}

	private JsonObject payBill(Map<String, String> p, JsonObject user) {
		String userNum = p.get("userNum");
		String queryBillId = p.get("queryBillId");
		if (user == null) {
			return status(401, "请先登录！");
		} else if (!sign(userNum + p.get("mercId") + queryBillId).equals(p.get("sign"))) {
			return status(401, "签名错误！");
		} else if (!userNum.equals(queries.get(queryBillId))) {
			return status(400, "查询已失效，请重新查询！");
		} else if (paidBills.contains(userNum)) {
			return status(300, "该账单已缴费！");
		}
		JsonObject bill = bill(userNum);
		if (!money(bill).equals(String.format("%.2f", Double.parseDouble(p.get("money"))))) {
			return status(400, "缴费金额不正确！");
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(6));
		order.addProperty("tn", digits(21));
		order.addProperty("userId", user.get("id").getAsString());
		order.addProperty("state", 1);
		order.addProperty("userNum", userNum);
		order.addProperty("money", money(bill));
		order.addProperty("mercName", data.get("mercName").getAsString());
		order.addProperty("usrInfo", bill.get("userName").getAsString());
		order.addProperty("remark", p.get("billDesc"));
		order.addProperty("payTime", System.currentTimeMillis());
		orders.add(order);
		JsonObject result = new JsonObject();
		for (String key : new String[] {"orderNo", "tn", "userNum", "money"}) {
			result.add(key, order.get(key));
		}
		return reply(200, "下单成功", "result", result);
	}

	/** UnionPay's back-end notice: respCode "00" marks the order of the tn paid, any other failed. */
	private JsonObject backNotify(Map<String, String> p) {
		JsonObject order = order("tn", p.get("tn"));
		if (order == null) {
			return status(400, "订单不存在！");
		} else if (order.get("state").getAsInt() != 1) {
			return status(300, "订单已处理");
		}
		boolean paid = "00".equals(p.get("respCode"));
		order.addProperty("state", paid ? 2 : 3);
		order.addProperty("payTime", System.currentTimeMillis());
		if (paid) {
			order.addProperty("barCd", digits(20));
			order.add("chargeIdx", order.get("orderNo"));
			paidBills.add(order.get("userNum").getAsString());
		}
		return status(200, "");
	}

	private JsonObject billStatus(Map<String, String> p) {
		JsonObject order = order("orderNo", p.get("orderNo"));
		if (order == null) {
			return status(400, "订单不存在！");
		} else if (order.get("state").getAsInt() == 2) {
			return reply(200, "缴费成功", "result", order);
		}
		return status(300, order.get("state").getAsInt() == 3 ? "缴费失败" : "订单处理中");
	}

	/** The order whose field key holds value, or null. */
	private JsonObject order(String key, String value) {
		for (JsonObject order : orders) {
			if (order.get(key).getAsString().equals(value)) {
				return order;
			}
		}
		return null;
	}

	private JsonObject records(Map<String, String> p, JsonObject user) {
		if (user == null) {
			return status(401, "请先登录！");
		}
		int count = Integer.parseInt(p.get("count"));
		int skip = (Integer.parseInt(p.get("page")) - 1) * count;
		JsonArray rows = new JsonArray();
		for (int i = orders.size() - 1; i >= 0 && rows.size() < count; i--) {
			JsonObject order = orders.get(i);
			if (order.get("userId").getAsString().equals(user.get("id").getAsString())
					&& (p.get("userNum").isEmpty() || p.get("userNum").equals(order.get("userNum").getAsString())) && skip-- <= 0) {
				rows.add(order);
			}
		}
		return reply(200, "", "rows", rows);
	}

	private JsonObject version(HttpExchange exchange) {
		JsonObject version = data.getAsJsonObject("version").deepCopy();
		String url = version.get("download_url").getAsString();
		if (url.startsWith("/")) {
			version.addProperty("download_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + url);
		}
		version.addProperty("status", 200);
		return version;
	}

	private JsonObject bill(String userNum) {
		for (JsonElement bill : data.getAsJsonArray("bills")) {
			if (bill.getAsJsonObject().get("usrNum").getAsString().equals(userNum)) {
				return bill.getAsJsonObject();
			}
		}
		return null;
	}

	private static String money(JsonObject bill) {
		return String.format("%.2f", bill.get("totalMoney").getAsDouble());
	}

	private static JsonObject customer(JsonObject user) {
		JsonObject customer = new JsonObject();
		customer.add("id", user.get("id"));
		return customer;
	}

	private static JsonObject status(int status, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("message", message);
		return reply;
	}

	private static JsonObject rows(int status, String message, JsonObject row) {
		JsonArray rows = new JsonArray();
		rows.add(row);
		return reply(status, message, "rows", rows);
	}

	private static JsonObject reply(int status, String message, String key, JsonElement value) {
		JsonObject reply = status(status, message);
		reply.add(key, value);
		return reply;
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private static String sign(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sessionId(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				if (part.trim().startsWith("JSESSIONID=")) {
					return part.trim().substring(11);
				}
			}
		}
		return null;
	}

	/** The query string and a form body; a missing parameter reads as "". */
	private static Map<String, String> params(HttpExchange exchange) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		in.transferTo(body);
		String query = exchange.getRequestURI().getRawQuery();
		String form = (query == null ? "" : query) + "&" + body.toString(StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String value = super.get(key);
				return value == null ? "" : value;
			}
		};
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
