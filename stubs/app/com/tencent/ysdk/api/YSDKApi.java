// Stand-in for Tencent YSDK's entry point (com.tencent.ysdk.api.YSDKApi): the static calls this
// project makes. Login answers the user listener with a local login record for the platform
// chosen; recharge answers "unpaid". Two test hooks set the next login's or recharge's outcome.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.security.SecureRandom;

public final class YSDKApi {
	private static final String TAG = "YSDK";

	/** The flag of a login record asked for while nobody is logged in. */
	private static final int FLAG_NOT_LOGGED_IN = 3100;
	/** PayRet values meaning the user did not pay: the recharge was cancelled. */
	private static final int UNPAID_RET = 1;
	private static final int UNPAID_FLAG = 4001;
	private static final int UNPAID_PAY_STATE = 1;

	private static final SecureRandom random = new SecureRandom();

	private static UserListener userListener;
	private static BuglyListener buglyListener;
	/** The last successful login, or null. */
	private static UserLoginRet loginRecord;
	private static Integer nextLoginFlag;
	private static PayRet nextRechargeResult;

	private YSDKApi() {
	}

	// ---- test hooks ----

	/**
	 * Makes the next login answer with this flag instead of logging in (0 logs in as usual). A
	 * non-zero flag comes with ret 1, no open_id and no tokens, and clears the login record.
	 */
	public static synchronized void setNextLoginFlag(int flag) {
		nextLoginFlag = flag;
	}

	/** Makes the next recharge answer with this result instead of "unpaid". */
	public static synchronized void setNextRechargeResult(PayRet result) {
		nextRechargeResult = result;
	}

	// ---- lifecycle ----

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate " + activity);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause " + activity);
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop " + activity);
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart " + activity);
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy " + activity);
	}

	public static void handleIntent(Intent intent) {
		Log.d(TAG, "handleIntent " + intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	// ---- listeners ----

	public static synchronized void setUserListener(UserListener listener) {
		userListener = listener;
	}

	public static synchronized void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	// ---- user ----

	/**
	 * Copies the last login record into ret and returns its flag (0). With no record, sets ret 1,
	 * flag FLAG_NOT_LOGGED_IN, platform 0 and empty text, and returns that flag.
	 */
	public static synchronized int getLoginRecord(UserLoginRet ret) {
		if (loginRecord == null) {
			ret.ret = 1;
			ret.flag = FLAG_NOT_LOGGED_IN;
			ret.platform = 0;
			ret.open_id = "";
			ret.pf = "";
			ret.pf_key = "";
			ret.setTokens("", "");
		} else {
			copy(loginRecord, ret);
		}
		return ret.flag;
	}

	/**
	 * Logs in on platform and answers the user listener on the main looper. A success keeps the
	 * result as the login record before the listener hears of it.
	 */
	public static void login(final ePlatform platform) {
		final int flag;
		synchronized (YSDKApi.class) {
			flag = nextLoginFlag == null ? 0 : nextLoginFlag;
			nextLoginFlag = null;
		}
		System.out.println("[YSDK] login " + platform);
		post(new Runnable() {
			@Override
			public void run() {
				UserLoginRet answer = new UserLoginRet();
				answer.platform = platform == ePlatform.QQ ? 1 : 2;
				UserListener listener;
				synchronized (YSDKApi.class) {
					if (flag == 0) {
						String name = platform == ePlatform.QQ ? "qq" : "wx";
						answer.flag = 0;
						answer.ret = 0;
						answer.open_id = name + "_openid_0001";
						answer.pf = "desktop_m_" + name + "-00000000-android-00000000-ysdk";
						answer.pf_key = hex(16);
						answer.setTokens(hex(16), hex(16));
						loginRecord = new UserLoginRet();
						copy(answer, loginRecord);
					} else {
						answer.flag = flag;
						answer.ret = 1;
						loginRecord = null;
					}
					listener = userListener;
				}
				System.out.println("[YSDK] login " + platform + " answers flag " + answer.flag
						+ (flag == 0 ? " open_id " + answer.open_id : ""));
				if (listener == null) {
					Log.w(TAG, "login answer dropped: no user listener");
					return;
				}
				listener.OnLoginNotify(answer);
			}
		});
	}

	/** Forgets the login record. */
	public static synchronized void logout() {
		loginRecord = null;
		System.out.println("[YSDK] logout");
	}

	// ---- pay ----

	/**
	 * Asks the user to recharge saveValue in zoneId and answers listener on the main looper: with
	 * the result set by setNextRechargeResult, else "unpaid" (ret UNPAID_RET, flag UNPAID_FLAG,
	 * payState UNPAID_PAY_STATE: the user cancelled).
	 */
	public static void recharge(String zoneId, String saveValue, boolean isCanChange,
			byte[] resData, String ysdkExt, final PayListener listener) {
		final PayRet result;
		synchronized (YSDKApi.class) {
			if (nextRechargeResult != null) {
				result = nextRechargeResult;
				nextRechargeResult = null;
			} else {
				result = new PayRet();
				result.ret = UNPAID_RET;
				result.flag = UNPAID_FLAG;
				result.payState = UNPAID_PAY_STATE;
			}
		}
		System.out.println("[YSDK] recharge zone " + zoneId + " value " + saveValue
				+ " ext " + ysdkExt + " answers ret " + result.ret + " flag " + result.flag
				+ " payState " + result.payState);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					Log.w(TAG, "recharge answer dropped: no pay listener");
					return;
				}
				listener.OnPayNotify(result);
			}
		});
	}

	// ---- helpers ----

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void copy(UserLoginRet from, UserLoginRet to) {
		to.flag = from.flag;
		to.ret = from.ret;
		to.platform = from.platform;
		to.open_id = from.open_id;
		to.pf = from.pf;
		to.pf_key = from.pf_key;
		to.setTokens(from.getAccessToken(), from.getPayToken());
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder(bytes * 2);
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
