/*
 * Stand-in for the app's backend server, which is not available here (the app's address,
 * http://203.0.113.10:8080/App, must never be contacted). This is a small working replacement
 * that keeps its state in memory while it runs; it uses nothing but the JDK.
 *
 * Start it alone, from the project root:
 *     java stubs/server/com/callevia/edu/server/BackendServer.java [port] [workers.tsv]
 * (port 18080 and stubs/server/workers.tsv by default), or in-process from a test with
 * BackendServer.start(port). The app's root then is http://127.0.0.1:PORT/App.
 *
 * It answers POST /App/json/{ACTION}.action (form fields, UTF-8) with JSON and serves
 * GET /App/wphotos/{workernum}.jpg and /App/download/app.apk. As the app reads them, "yorn" 1 means
 * success and 0 failure. Each "SMS" is printed ("SMS to PHONE: code CODE") and kept for sentCode(phone).
 * System properties: callevia.server.version (default 2.0), callevia.server.workers (data file).
 */
package com.callevia.edu.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

public final class BackendServer {
	public static final int DEFAULT_PORT = 18080;
	public static final String VERSION_PROPERTY = "callevia.server.version";
	public static final String WORKERS_PROPERTY = "callevia.server.workers";
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final String JSON = "application/json; charset=utf-8";
	static final byte[] APK = "Placeholder update file from the stand-in backend server. Not an APK, not signed.\n"
			.getBytes(UTF8);
	static final double NEAR_KM = 50; // workers farther than this from the asked point are not "near"
	static final List<String> NUMERIC = Arrays.asList("workerid", "workerage", "workerexper", "workeredu",
			"wlatitude", "wlongitude", "wjiedannumber", "wtuijian"); // JSON numbers; other columns are strings
	/** The SMS record: phone -> last code printed, mirrored in system properties for other class loaders. */
	private static final Map<String, String> SMS_LOG = new ConcurrentHashMap<String, String>();
	private static final String SMS_PROPERTY = "callevia.server.sms.";
	private static BackendServer instance;

	/** A recorded call of a worker by a user; rated once it has a code. */
	static final class Call {
		long serviceId, userId;
		Map<String, String> worker;
		String time, phone, content, ratedTime; // phone: the rater's
		Integer code;
	}

	private final HttpServer http;
	private final List<Map<String, String>> workers = new ArrayList<Map<String, String>>();
	private final Map<String, String> pendingCodes = new HashMap<String, String>();
	private final Map<Long, String> users = new LinkedHashMap<Long, String>();
	private final List<Map<String, String>> appointments = new ArrayList<Map<String, String>>();
	private final List<Call> calls = new ArrayList<Call>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private long nextUser = 1001, nextService = 5001, nextAppointment = 1;

	/** Starts the server once per class loader; null if another instance already holds the port. */
	public static synchronized BackendServer start(int port) {
		try {
			return instance != null ? instance : (instance = new BackendServer(port));
		} catch (BindException e) {
			log("port " + port + " is already in use: leaving it to the server that holds it");
			return null;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last code "sent" by SMS to that phone (as printed in the log), or null. */
	public static String sentCode(String phone) {
		String code = SMS_LOG.get(phone);
		return code != null ? code : System.getProperty(SMS_PROPERTY + phone);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		if (args.length > 1) {
			System.setProperty(WORKERS_PROPERTY, args[1]);
		}
		if (start(port) == null) {
			System.exit(1);
		}
	}

	private BackendServer(int port) throws IOException {
		File file = new File(System.getProperty(WORKERS_PROPERTY, "stubs/server/workers.tsv"));
		if (!file.isFile()) {
			throw new IllegalStateException("worker data not found: " + file.getAbsolutePath());
		}
		List<String> lines = Files.readAllLines(file.toPath(), UTF8);
		String[] columns = lines.get(0).split("\t", -1);
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t", -1);
			Map<String, String> worker = new LinkedHashMap<String, String>();
			for (int i = 0; i < columns.length && !empty(line); i++) {
				worker.put(columns[i], i < cells.length ? cells[i].trim() : "");
				if (NUMERIC.contains(columns[i])) {
					Double.parseDouble(worker.get(columns[i])); // fails early on a bad file
				}
			}
			if (!worker.isEmpty()) {
				workers.add(worker);
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> serve(exchange));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		log("listening on http://127.0.0.1:" + port() + "/App with " + workers.size() + " workers from " + file);
	}

	public int port() { return http.getAddress().getPort(); }

	static void log(String line) { System.out.println("[BackendServer] " + line); }

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), json = null;
		String sub = path.startsWith("/App/") ? path.substring(4) : "", type = "image/jpeg";
		Map<String, String> form = new LinkedHashMap<String, String>();
		byte[] body = null;
		int status = 200;
		try {
			parseForm(ex.getRequestURI().getRawQuery(), form);
			parseForm(new String(readAll(ex.getRequestBody()), UTF8), form);
			if (sub.startsWith("/json/") && sub.endsWith(".action")) {
				boolean post = "POST".equals(method);
				json = post ? action(sub.substring(6, sub.length() - 7), form) : obj("error", "method not allowed");
				status = post ? 200 : 405;
			} else if ("/download/app.apk".equals(sub)) {
				type = "application/vnd.android.package-archive";
				body = APK;
			} else if (sub.startsWith("/wphotos/") && sub.endsWith(".jpg")) {
				body = photo(sub.substring(9, sub.length() - 4));
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			json = obj("error", String.valueOf(e.getMessage()));
		} catch (RuntimeException e) {
			status = 500;
			json = obj("error", e.toString());
		}
		if (json == null && body == null) {
			status = 404;
			json = obj("error", "not found");
		}
		if (json != null) {
			type = JSON;
			body = json.getBytes(UTF8);
		}
		String shown = json == null ? body.length + " bytes" : json.length() > 300 ? json.substring(0, 300) + "..." : json;
		log(method + " " + path + " " + form + " -> " + status + " " + shown);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs one action; null for an unknown one. */
	synchronized String action(String action, Map<String, String> f) {
		if ("AAA".equals(action)) {
			double lat = number(f, "ulatitude"), lon = number(f, "ulongitude");
			List<String> near = new ArrayList<String>();
			for (Map<String, String> w : workers) {
				if (distanceKm(lat, lon, Double.parseDouble(w.get("wlatitude")),
						Double.parseDouble(w.get("wlongitude"))) <= NEAR_KM) {
					near.add(workerJson(w));
				}
			}
			return obj("workers", near);
		} else if ("AAD".equals(action)) {
			boolean ok = isPhone(f.get("uphone"));
			if (ok) {
				sendCode(f.get("uphone"));
			}
			return obj("yorn", ok ? 1 : 0);
		} else if ("AAF".equals(action)) {
			String phone = f.get("uphone");
			if (!isPhone(phone) || !codeMatches(phone, f.get("uauthcode"))) {
				return obj("yorn", "0", "userid", "-1");
			}
			Long id = userOf(phone);
			if (id == null) {
				id = nextUser++;
				users.put(id, phone);
			}
			return obj("yorn", "1", "userid", String.valueOf(id));
		} else if ("ACB".equals(action)) {
			Long id = userId(f), owner = userOf(f.get("uphone"));
			boolean ok = id != null && isPhone(f.get("uphone")) && (owner == null || owner.equals(id));
			if (ok) {
				sendCode(f.get("uphone"));
			}
			return obj("yorn", ok ? 1 : 0);
		} else if ("ABB".equals(action)) {
			Long id = userId(f), owner = userOf(f.get("uphone"));
			boolean ok = id != null && (owner == null || owner.equals(id)) && codeMatches(f.get("uphone"), f.get("uauthcode"));
			if (ok) {
				users.put(id, f.get("uphone"));
			}
			return obj("yorn", ok ? 1 : 0);
		} else if ("ACC".equals(action)) {
			if (empty(f.get("uphone")) || empty(f.get("sertime")) || empty(f.get("address"))) {
				return obj("yorn", 0);
			}
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("apponintmentid", "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%04d", nextAppointment++));
			a.put("sertime", f.get("sertime"));
			a.put("address", f.get("address"));
			a.put("remark", empty(f.get("remark")) ? "无" : f.get("remark"));
			a.put("uphone", f.get("uphone"));
			appointments.add(0, a);
			return obj("yorn", 1);
		} else if ("ACD".equals(action)) {
			List<String> list = new ArrayList<String>();
			for (Map<String, String> a : appointments) {
				if (a.get("uphone").equals(f.get("uphone"))) {
					list.add(obj("apponintmentid", a.get("apponintmentid"), "sertime", a.get("sertime"),
							"address", a.get("address"), "remark", a.get("remark"), "uphone", a.get("uphone")));
				}
			}
			return obj("appointments", list);
		} else if ("AAE".equals(action)) {
			Long id = userId(f);
			Map<String, String> w = worker(f.get("workerid"));
			if (id == null || w == null) {
				return obj("yorn", 0);
			}
			Call c = new Call();
			c.serviceId = nextService++;
			c.userId = id;
			c.worker = w;
			c.time = timeFormat.format(new Date());
			calls.add(0, c);
			w.put("wjiedannumber", String.valueOf(Long.parseLong(w.get("wjiedannumber")) + 1));
			return obj("yorn", 1, "serviceid", c.serviceId);
		} else if ("ABA".equals(action)) {
			Long id = userId(f);
			List<String> list = new ArrayList<String>();
			for (Call c : calls) {
				if (id != null && c.userId == id) {
					// Only serevastatus may hold a string "0"/"1"/"2": the app looks for those values.
					list.add(obj("serviceid", c.serviceId, "workerid", Long.parseLong(c.worker.get("workerid")),
							"workernum", c.worker.get("workernum"), "workername", c.worker.get("workername"),
							"workerphoto", photoPath(c.worker), "serucalltime", c.time,
							"serevastatus", c.code == null ? "0" : "1"));
				}
			}
			return obj("ucalls", list);
		} else if ("ACA".equals(action)) {
			Call c = null;
			for (Call each : calls) {
				c = String.valueOf(each.serviceId).equals(f.get("serviceid")) ? each : c;
			}
			String code = f.get("serevacode") == null ? "" : f.get("serevacode").trim();
			if (c == null || c.code != null || !code.matches("[012]")) {
				return obj("yorn", 0);
			}
			c.code = Integer.valueOf(code);
			c.content = f.get("serevacontent") == null ? "" : f.get("serevacontent");
			c.ratedTime = timeFormat.format(new Date());
			c.phone = users.get(c.userId);
			return obj("yorn", 1);
		} else if ("AAC".equals(action)) {
			Map<String, String> w = worker(f.get("workernum"));
			List<String> list = new ArrayList<String>();
			for (Call c : calls) {
				if (c.worker == w && c.code != null) {
					list.add(obj("seruphone", c.phone, "serevacode", c.code, "serevacontent", c.content,
							"serevatime", c.ratedTime));
				}
			}
			return obj("wevo", list);
		} else if ("ABF".equals(action)) {
			return obj("url", "/download/app.apk," + System.getProperty(VERSION_PROPERTY, "2.0"));
		}
		return null;
	}

	private void sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		pendingCodes.put(phone, code);
		SMS_LOG.put(phone, code);
		System.setProperty(SMS_PROPERTY + phone, code);
		System.out.println("SMS to " + phone + ": code " + code);
	}

	/** True once, when the code is the last one sent to that phone; the code is then used up. */
	private boolean codeMatches(String phone, String code) {
		boolean ok = phone != null && code != null && code.trim().equals(pendingCodes.get(phone));
		if (ok) {
			pendingCodes.remove(phone);
		}
		return ok;
	}

	private Long userOf(String phone) {
		for (Map.Entry<Long, String> e : users.entrySet()) {
			if (e.getValue().equals(phone)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The existing user named by the "userid" field, or null. */
	private Long userId(Map<String, String> f) {
		try {
			Long id = Long.valueOf(f.get("userid").trim());
			return users.containsKey(id) ? id : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A worker by workerid or workernum. */
	private Map<String, String> worker(String key) {
		for (Map<String, String> w : workers) {
			if (key != null && (key.trim().equals(w.get("workerid")) || key.trim().equals(w.get("workernum")))) {
				return w;
			}
		}
		return null;
	}

	private String workerJson(Map<String, String> w) {
		List<Object> kv = new ArrayList<Object>();
		for (Map.Entry<String, String> e : w.entrySet()) {
			kv.add(e.getKey());
			String v = e.getValue();
			kv.add(!NUMERIC.contains(e.getKey()) ? v
					: v.matches("-?\\d+") ? (Object) Long.valueOf(v) : (Object) Double.valueOf(v));
		}
		kv.add("workerphoto");
		kv.add(photoPath(w));
		return obj(kv.toArray());
	}

	private static String photoPath(Map<String, String> w) { return "/wphotos/" + w.get("workernum") + ".jpg"; }

	/** A solid-colour 60x80 JPEG, a different hue per worker. */
	private synchronized byte[] photo(String workernum) {
		Map<String, String> w = worker(workernum);
		if (w == null || !workernum.equals(w.get("workernum"))) {
			return null;
		}
		if (!photos.containsKey(workernum)) {
			BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(workers.indexOf(w) / (float) workers.size(), 0.55f, 0.85f);
			int[] pixels = new int[60 * 80];
			Arrays.fill(pixels, rgb);
			img.setRGB(0, 0, 60, 80, pixels, 0, 60);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "jpg", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			photos.put(workernum, out.toByteArray());
		}
		return photos.get(workernum);
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double number(Map<String, String> f, String key) {
		try {
			return Double.parseDouble(f.get(key).trim());
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("field " + key + " must be a number");
		}
	}

	private static boolean isPhone(String s) { return s != null && s.matches("\\d{11}"); }

	private static boolean empty(String s) { return s == null || s.trim().length() == 0; }

	private static void parseForm(String s, Map<String, String> into) {
		for (String pair : s == null || s.length() == 0 ? new String[0] : s.split("&")) {
			String[] kv = pair.split("=", 2);
			try {
				into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A JSON object from key/value pairs: String -> string, Number -> number, List -> array of raw JSON. */
	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			b.append(i == 0 ? "" : ",").append(quote(String.valueOf(kv[i]))).append(':');
			Object v = kv[i + 1];
			if (v instanceof Number || v instanceof List) {
				b.append(v); // a list prints as [a, b]: its items are raw JSON
			} else {
				b.append(v == null ? "null" : quote(v.toString()));
			}
		}
		return b.append('}').toString();
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
