// Stand-in for the SMS verification SDK (no SMS can be sent here): a random code per phone,
// "sent" by writing it to the log with tag SMSSDK, checked on submit.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(country + " " + phone, code);
		Log.i("SMSSDK", "+" + country + " " + phone + " 验证码 " + code);
		// Handlers run at once on the calling thread here, whereas the SDK calls them back later
		// from a background thread once its server has answered.
		afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code.equals(codes.get(country + " " + phone))) {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, 0, new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
		}
	}

	private static void afterEvent(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
