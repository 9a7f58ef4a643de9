/*
 * Maps each server operation to a POST through one shared JsonRequester, passing form fields as
 * "name=value" strings and turning the JSON reply into a result code, a string or a list of maps.
 * Most calls read the reply's "yorn" field and return one fixed code when it is 0 and another
 * otherwise. List results are deserialized into HashMaps, with photo paths prefixed by
 * AppConfig.serverRoot. Checked JSON failures are rethrown as RuntimeException, and the single
 * instance is reached through getInstance.
 */
package com.callevia.edu.service;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.googlecode.jsonplugin.JSONUtil;
import com.callevia.edu.mail.MailConfig;
import com.callevia.edu.mail.ParamMap;
import com.callevia.edu.util.AppConfig;
import com.callevia.edu.util.MailSender;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {

	// 供ApiClientHolder创建单例
	ApiClient() {

	}

	/**
	 * ApiClientHolder's static field is created when that class is first initialized, which the
	 * JVM does once even across threads.
	 */
	public static ApiClient getInstance() {
		return ApiClientHolder.instance;
	}

	private JsonRequester client = new JsonRequester();

	/**
	 * Static and independent of the request client: returns one fixed code when MailSender.send
	 * reports false and another on success, and any exception escapes as a RuntimeException.
	 */
	public static Integer sendFeedback(String msg, String user) {
		try {
			MailConfig config = new MailConfig();
			config.setHost("smtp.qq.com");
			config.setPort("25");
			config.enableAuth(true);
			// 发件人用户名
			config.setUsername("YOUR_SMTP_USERNAME");
			// 发件人密码
			config.setPassword("YOUR_SMTP_PASSWORD");
			// 发件人邮箱
			config.setFrom("feedback.sender@mail.example");
			// 收件人邮箱
			config.setTo("feedback.inbox@mail.example");
			// 邮件标题
			config.setSubject(user + "的用户意见反馈："
					+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
							.format(new Date()));
			// 邮件内容
			config.setBody("反馈内容:\n" + msg);
			if (!MailSender.send(config)) {
				return 2047213604;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return 2047213603;
	}

	public final Integer submitOrder(final String serviceTime,
			final String phone, final String remark, final String address) {
		try {
			// Values are passed unencoded here; JsonRequester splits each pair at its first "="
			// and form-encodes name and value.
			int yorn = client.request("ACC", "sertime=" + serviceTime, "uphone=" + phone,
					"remark=" + remark, "address=" + address).getInt("yorn");
			return yorn == 0 ? 2047213620 : 2047213619;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final String verifyLogin(final String phoneNumber, final String authCode) {

		try {
			JSONObject json = client.request("AAF", "uphone=" + phoneNumber, "uauthcode=" + authCode);
			// Yields the two fields joined by a comma; for example, yorn 1 and userid 42 give
			// "1,42".
			return json.getString("yorn") + ',' + json.getString("userid");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the server's worker list with each map rewritten for display: numeric fields become
	 * labelled text, and the coordinates become a GeoPoint and a distance from the user.
	 */
	public final ArrayList findNearbyWorkers(final double userLongitude,
			final double userLatitude) {
		JSONObject json = client.request("AAA", "ulongitude=" + userLongitude,
				"ulatitude=" + userLatitude);
		ArrayList list;
		try {
			list = (ArrayList) JSONUtil.deserialize(json.get("workers")
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		int length = list.size();
		DecimalFormat km = new DecimalFormat("  #0.0  km");
		DecimalFormat m = new DecimalFormat("  #0  m");
		float[] dis = { 0 };
		ParamMap map;
		for (int i = 0; i < length; i++) {
			map = new ParamMap((HashMap) list.get(i));
			// GeoPoint takes integer microdegrees, so 39.9 becomes 39900000.
			int wlatitude = (int) (1E6 * map.getDouble("wlatitude"));
			int wlongitude = (int) (1E6 * map.getDouble("wlongitude"));

			map.put("point", new GeoPoint(wlatitude, wlongitude));

			// Writes the distance in metres into dis[0], which is reused across iterations.
			Location.distanceBetween(userLatitude, userLongitude,
					map.getDouble("wlatitude"), map.getDouble("wlongitude"), dis);

			// The raw float distance is kept alongside the formatted text stored under "distance"
			// below.
			map.put("distance_", dis[0]);

			// Each template's comma marks where the value goes; for example, 12 gives "接单:12(次)".
			map.put("wjiedannumber",
					"接单:,(次)".replace(",",
							map.getString("wjiedannumber")));
			int workerEdu = map.getInt("workeredu");
			// Codes 0 to 3 get their own label; any other value, whether negative or 4 and up,
			// shows as "本科".
			String education = workerEdu == 0 ? "小学"
					: workerEdu == 1 ? "初中"
							: workerEdu == 2 ? "高中"
									: workerEdu == 3 ? "大专"
											: "本科";
			// The numeric code is saved under "workeredu_" before "workeredu" is overwritten with
			// text.
			map.put("workeredu_", workerEdu);

			map.put("workeredu", "学历:,".replace(",", education));
			map.put("workerexper",
					"经验：,年".replace(",",
							map.getString("workerexper")));

			map.put("workerage",
					"年龄:,".replace(",", map.getString("workerage")));
			map.put("workeridno",
					"身份证号码:,".replace(",", map.getString("workeridno")));
			map.put("workerplace",
					"籍贯:,".replace(",", map.getString("workerplace")));

			// Below 1000 m the distance shows whole metres, so 850.3 gives "  850  m"; otherwise
			// it shows kilometres with one decimal, so 2360 gives "  2.4  km".
			if (dis[0] < 1e3) {
				map.put("distance", m.format(dis[0]).toString());
			} else {
				map.put("distance", km.format(dis[0] / 1e3f).toString());
			}
			// Raw coordinates are removed once the GeoPoint and distance have been derived from
			// them.
			map.remove("wlatitude");
			map.remove("wlongitude");

			map.put("workerphoto", AppConfig.serverRoot + map.getString("workerphoto"));
		}
		return list;
	}

	public final ArrayList getWorkerEvaluations(String workerId) {
		try {
			JSONObject json = client.request("AAC", "workernum=" + workerId);
			return (ArrayList) JSONUtil.deserialize(json.get("wevo").toString());
		} catch (Exception e) {
			throw new RuntimeException();
		}
	}

	public final void chooseWorker(final String userId, final String phone,
			final String workerId) {
		try {
			// The reply is not read and any failure is ignored, so callers get no signal either
			// way.
			client.request("AAE", "userid=" + userId, "uphone=" + phone,
					"workerid=" + workerId);
		} catch (Exception e) {

		}
	}

	public final Integer checkPhoneRegistered(String phone) {
		try {
			int yorn = client.request("AAD", "uphone=" + phone).getInt("yorn");
			return yorn == 0 ? 2047213576 : 2047213575;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final Integer checkUser(String userId, String phone) {
		JSONObject json = client.request("ACB", "userid=" + userId, "uphone=" + phone);
		int yorn;
		try {
			yorn = json.getInt("yorn");
			return yorn == 0 ? 2047213592 : 2047213591;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final Integer verifyAuthCode(String userId, String phone,
			String authCode) {
		JSONObject json = client.request("ABB", "userid=" + userId, "uphone=" + phone,
				"uauthcode=" + authCode);
		int yorn;
		try {
			yorn = json.getInt("yorn");
			return yorn == 0 ? 2047213594 : 2047213593;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final Integer submitEvaluation(String serviceId, String code,
			String content) {
		JSONObject object = client.request("ACA", "serviceid=" + serviceId,
				"serevacode=" + code, "serevacontent=" + content);
		try {
			return object.getInt("yorn") == 0 ? 2047213618 : 2047213617;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final ArrayList getCalls(String userId) {
		try {
			ArrayList list = (ArrayList) JSONUtil.deserialize(
					client.request("ABA", "userid=" + userId).get("ucalls").toString());
			Iterator localIterator = list.iterator();
			while (localIterator.hasNext()) {
				HashMap call = (HashMap) localIterator.next();
				// Turns each call's "workerphoto" path into a full URL under AppConfig.serverRoot.
				call.put("workerphoto", AppConfig.serverRoot + call.get("workerphoto"));
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public final Map getMarkerUrls(final String marker) {
		// 发请求
		JSONObject json = this.client.request("ABF", "marker=" + marker);
		Map<String, String> map = new HashMap<String, String>();
		try {
			// The "url" value holds a path and a version separated by a comma; "/a.apk,v1.2"
			// becomes one entry mapping serverRoot plus "/a.apk" to "v1.2", which UpdateChecker
			// reads as the map's only entry.
			String[] versionInfo = json.getString("url").split(",");
			map.put(AppConfig.serverRoot + versionInfo[0], versionInfo[1]);
			return map;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public final ArrayList getAppointments(String phone) {
		try {
			JSONObject json = client.request("ACD", "uphone=" + phone);
			return (ArrayList) JSONUtil.deserialize(json.get("appointments")
					.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
