/*
 * Static facade that games call for SDK setup, login, payment, exit, the floating toolbar and
 * activity lifecycle forwarding, backed by one GalvolinPlatform instance held in a static field.
 * The application hooks initialize GalvolinController first. The activity then calls init(Context,
 * callback), which loads the XML run config, picks this class or a proxy subclass, builds the
 * user, payment and toolbar managers in the constructor, and finishes through checkVersion. Most
 * static methods forward to the instance's managers or dispatch events through the controller's
 * event manager, and they log failures instead of throwing. Manager calls need init to have
 * assigned instance, and release clears it again.
 */
package com.galvolin.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.impl.GaveGamePaymentManagerImpl;
import com.galvolin.engine.manager.impl.ToolBarManagerImpl;
import com.galvolin.engine.manager.impl.UserManagerImpl;
import com.galvolin.event.ExitEvent;
import com.galvolin.event.exevent.ActivityBackPressedEvent;
import com.galvolin.event.exevent.ActivityConfigurationChangedEvent;
import com.galvolin.event.exevent.ActivityNewIntentEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityRestartEvent;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStartEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.IdentityHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.ToolBarManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.manager.UserManager;
import com.galvolin.ui.ExitDialog;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.NotProguard;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.XGHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GalvolinPlatform implements NotProguard{

	public static void onApplicationCreate(Context application) {
		Debug.i("onApplicationCreate");
		// The cast requires the Application instance; GalvolinApplication passes itself.
		GalvolinController.init((Application) application);
	}

	public static void onApplicationTerminate(Context application) {
		Debug.i("onApplicationTerminate");
		GalvolinController.release();
	}

	public static void onApplicationAttachBaseContext(Context base) {
		Debug.i("onApplicationAttachBaseContext");
	}

	// ================ Members variable ================
	// =================== Management ===================
	protected UserManager userManager;
	protected PaymentManager paymentManager;
	protected ToolBarManager toolbarManager;
	// ==================================================

	protected static GalvolinPlatform instance;
	/**
	 * Set true only by notifyPlatformInitComplete on SUCCESS with a non-null callback, and read by
	 * onActivityResume to decide whether to restore the game scene tag.
	 */
	protected static boolean initSuccess = false;

	protected PlatformInitCompleteCallback callback;

	/**
	 * The base class does not read config. createManager is overridable, so a proxy's override
	 * runs from this constructor before the proxy's own field initializers.
	 */
	protected GalvolinPlatform(GalvolinRunConfig config, PlatformInitCompleteCallback callback) {
		this.callback = callback;
		createManager();
	}

	public static GalvolinPlatform getInstance() {
		// Instance is null until init(config, callback) assigns it, and null again after release,
		// so callers in either window get this RuntimeException.
		if (instance == null) {
			Debug.e("GalvolinPlatform", "GalvolinPlatform has not init");
			throw new RuntimeException("GalvolinPlatform has not init.");
		}
		return instance;
	}

	// ======================= base api ========================
	public static void init(Context activity,
			PlatformInitCompleteCallback callback) {
		try {
			BuglyHelper.setUserSceneTag(activity, PackConfig.SCENE_TAG_SDK_INIT);

			// Uses the controller's application context, so onApplicationCreate must already have
			// run even though the config has not been loaded yet.
			Debug.i("xg token = " + XGHelper.getToken(GalvolinController.getApplicationContext()));
			
			GalvolinRunConfig config = GalvolinRunConfig.initFromXML(activity);
			GalvolinController.init(config);
			
			// With appID "123" and channel "7" the tag is "gavegame_123_7". Both getters return
			// null on failure, and string concatenation then yields "gavegame_null_null".
			XGHelper.setTag(GalvolinController.getApplicationContext(), "gavegame_"+getAppID()+"_"+getChannelID());
			
			Debug.i("xg tag = gavegame_"+getAppID()+"_"+getChannelID());
			
			// Casting to Activity means a non-activity context throws ClassCastException here,
			// which the catch below reports as INIT_FAILED.
			GalvolinController.getInstance().getActivityManager().setPendingActivity((Activity) activity);
			// Reflection failures from the proxy lookup in the overload also land in this method's
			// catch and become INIT_FAILED.
			GalvolinPlatform.init(config, callback);
			GalvolinController.getInstance().requestNotify(15);
		} catch (Exception e) {
			Debug.e(e);
			Debug.e("GalvolinPlatform", "init failed ");
			// The callback may be null, and notifyPlatformInitComplete then does nothing.
			notifyPlatformInitComplete(callback, PlatformInitCompleteCallback.INIT_FAILED);
		}
	}

	/**
	 * Chooses the implementation from the "extraSDK" attribute. Null, blank or "Galvolin" (any
	 * case) builds this class. Any other value loads
	 * com.galvolin.engine.sdkproxy.<value>PlatformProxy; for example "Foo" gives
	 * FooPlatformProxy. That class must subclass GalvolinPlatform and have a public
	 * (GalvolinRunConfig, PlatformInitCompleteCallback) constructor.
	 */
	public static void init(GalvolinRunConfig config,
			PlatformInitCompleteCallback callback)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException {
		String extraSDK = config.getExtraAttribute("extraSDK");
		if (extraSDK == null || extraSDK.trim().equals("")
				|| extraSDK.equalsIgnoreCase("Galvolin")) {
			// Permissions are checked in both branches before the instance is constructed.
			PermissionHelper.checkPermissions(config.getContext());
			instance = new GalvolinPlatform(config, callback);
		} else {
			// The flag is set before the proxy is built; notifyPlatformInitComplete reads it to
			// hold back the SUCCESS callback for third-party platforms.
			GalvolinController.getInstance().setThirdPlatform(true);

			PermissionHelper.checkPermissions(config.getContext());
			Class<?> clazz = Class.forName("com.galvolin.engine.sdkproxy."
					+ extraSDK + "PlatformProxy");
			Constructor<?> constructor = clazz.getConstructor(
					GalvolinRunConfig.class, PlatformInitCompleteCallback.class);
			instance = (GalvolinPlatform) constructor.newInstance(
					config, callback);
		}
		// Whichever class was built, checkVersion decides how and when completion is reported.
		instance.checkVersion(config.enableCheckVersion());
	}

	public static void release() {
		Debug.i("GalvolinPlatform", "release");
		// The controller is released before the toolbar manager. Clearing instance afterwards
		// makes getInstance throw until init runs again.
		GalvolinController.release();

		if (instance != null) {
			if (instance.toolbarManager != null) {
				instance.toolbarManager.release();
			}
			GalvolinPlatform.instance = null;
		}
	}

	// ======================= user api ========================
	public static String getChannel() {
		String channelID = null;
		try {
			// Any exception from the controller is logged, and null is returned instead.
			channelID = GalvolinController.getInstance().getChannelId();
		} catch (Exception e) {
			Debug.e("getChannelID");
			Debug.e(e);
		}
		Debug.i("GalvolinPlatform", "getChannelID = " + channelID);
		return channelID;
	}

	public static String getChannelID() {
		return getChannel();
	}

	public static String getAppID() {
		String appID = null;
		try {
			appID = GalvolinController.getInstance().getAppId();
			// The value is logged only when the lookup succeeds; on failure null is returned.
			Debug.i("GalvolinPlatform", "getAppID = " + appID);
		} catch (Exception e) {
			Debug.e("getAppID");
			Debug.e(e);
		}
		return appID;
	}

	public static void exit(Activity activity, ExitHandler callback) {
		try {
			BuglyHelper.setUserSceneTag(activity, PackConfig.SCENE_TAG_SDK_EXIT);

			// The handler is registered before the dialog opens so it is in place for the
			// ExitEvent that notifyCancelExit or notifyExitSuccess dispatches.
			if (callback != null) {
				GalvolinController.getInstance().getEventManager()
						.registerEventHandler(callback);
			}
			// A null instance raises NullPointerException, which the catch logs.
			instance.doExit(activity);
		} catch (Exception e) {
			Debug.e("exit");
			Debug.e(e);
		}
	}

	protected void doExit(Activity activity) {
		// PlatformExitListener receives this instance, which lets proxy subclasses override doExit
		// while the default dialog path reports back through the notify methods.
		new ExitDialog().exit(activity, new PlatformExitListener(this));
	}

	protected void notifyCancelExit() {
		// Cancelling returns to gameplay, so the scene tag switches back from exit to game before
		// ExitEvent(1) is sent.
		BuglyHelper.setUserSceneTag(GalvolinController.getInstance().getContext(),
				PackConfig.SCENE_TAG_SDK_GAME);

		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new ExitEvent(1));
	}

	protected void notifyExitSuccess() {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new ExitEvent(0));
	}

	public static void Identity(Activity activity, IdentityHandler callback) {
		// A null handler skips both registration and the anti-addiction request.
		if (callback != null) {
			try {
				GalvolinController.getInstance().getEventManager()
						.registerEventHandler(callback);
				GalvolinController.getInstance().requestAntiAddictionRequest();
			} catch (Exception e) {
				Debug.e("exit");
				Debug.e(e);
			}
		}
	}

	public static void onActivityResume() {
		Debug.i("onActivityResume");
		try {
			// Before a successful init the scene tag is left as it was.
			if(initSuccess){
				BuglyHelper.setUserSceneTag(
						GalvolinController.getInstance().getContext(), PackConfig.SCENE_TAG_SDK_GAME);
			}
			
			// Throws NullPointerException when init has not run. The catch logs it, and the resume
			// event and stats post are skipped.
			instance.toolbarManager.show();
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityResumeEvent());
			GalvolinController.getInstance().postLifeStats(2);
		} catch (Exception e) {
			Debug.e("onActivityResume throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityPause() {
		Debug.i("onActivityPause");
		try {
			// As in onActivityResume, a null instance skips the pause event and stats post.
			instance.toolbarManager.hide();
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityPauseEvent());
			
			GalvolinController.getInstance().postLifeStats(3);
		} catch (Exception e) {
			Debug.e("onActivityPause throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityStart() {
		Debug.i("onActivityStart");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityStartEvent());
		} catch (Exception e) {
			Debug.e("onActivityStart throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityStop() {
		Debug.i("onActivityStop");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityStopEvent());
		} catch (Exception e) {
			Debug.e("onActivityStop throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityRestart() {
		Debug.i("onActivityRestart");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityRestartEvent());
		} catch (Exception e) {
			Debug.e("onActivityRestart throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityNewIntent(Intent intent) {
		Debug.i("onActivityNewIntent");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityNewIntentEvent(intent));
		} catch (Exception e) {
			Debug.e("onActivityNewIntent throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Debug.i("onActivityResult");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityResultEvent(requestCode,
							resultCode, data));
		} catch (Exception e) {
			Debug.e("onActivityResult throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityBackPressed() {
		Debug.i("onActivityBackPressed");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityBackPressedEvent());
		} catch (Exception e) {
			Debug.e("onActivityBackPressed throw exception");
			Debug.e(e);
		}
	}

	public static void onActivityConfigurationChanged(Configuration newConfig) {
		Debug.i("onActivityConfigurationChanged");
		try {
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ActivityConfigurationChangedEvent(newConfig));
		} catch (Exception e) {
			Debug.e("onActivityConfigurationChanged throw exception");
			Debug.e(e);
		}
	}
	
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		Debug.i("onRequestPermissionsResult");
		try {
			// The controller's context is passed rather than an activity, so the controller must
			// already be initialized.
			PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, GalvolinController.getInstance().getContext());
		} catch (Exception e) {
			Debug.e("onRequestPermissionsResult throw exception");
			Debug.e(e);
		}
	}

	// ======================= manager ========================

	public static void requestLogin(Activity activity,
			UserLoginHandler userLoginCallback) {
		try {
    		// The device ID is generated before the scene tag and login request so the user
    		// manager can use it.
    		GalvolinController.getInstance().getSystemInfo().generateDeviceID(activity);

			BuglyHelper.setUserSceneTag(activity, PackConfig.SCENE_TAG_SDK_LOGIN);

			instance.userManager.requestLogin(activity, userLoginCallback);
		} catch (Exception e) {
			Debug.e("requestLogin");
			Debug.e(e);
		}
	}

	public static void requestLogout(UserLogoutHandler callback) {
		try {
			instance.userManager.requestLogout(callback);
		} catch (Exception e) {
			Debug.e("requestLogout");
			Debug.e(e);
		}
	}

	public static void requestPay(Activity activity, PaymentManager.PaymentRequest data, PaymentHandler callback) {
		try {
			BuglyHelper.setUserSceneTag(activity, PackConfig.SCENE_TAG_SDK_PAYMENT);

			// The payment scene tag is set first, so a crash inside requestPay is tagged as
			// payment.
			instance.paymentManager.requestPay(activity, data, callback);
		} catch (Exception e) {
			Debug.e("requestPay");
			Debug.e(e);
		}

	}

	public static void registerAccountEvent(Activity activity,
			AccountEventHandler handler) {
		try {
			// The toolbar manager owns account event registration; the activity is passed through
			// for its use.
			instance.toolbarManager.registerAccountEvent(activity, handler);
		} catch (Exception e) {
			Debug.e("registerAccountEvent");
			Debug.e(e);
		}

	}

	public static void hide() {
		try {
			instance.toolbarManager.hide();
		} catch (Exception e) {
			Debug.e("hide float window");
			Debug.e(e);
		}
	}

	public static void show() {
		try {
			instance.toolbarManager.show();
		} catch (Exception e) {
			Debug.e("show float window");
			Debug.e(e);
		}
	}

	public static void updateGameUserInfo(UserManager.GameUserInfo userInfo) {
		try {
			instance.userManager.updateGameUserInfo(userInfo);
		} catch (Exception e) {
			Debug.e("updateGameUserInfo");
			Debug.e(e);
		}
	}

	// ================ Interface management ==================

	public UserManager getUserManager() {
		return userManager;
	}

	public ExceptionManager getExceptionManager() {
		// Exception, share and track managers live on the controller; only user, payment and
		// toolbar managers belong to this instance.
		return GalvolinController.getInstance().getExceptionManager();
	}

	public ShareManager getShareManager() {
		return GalvolinController.getInstance().getShareManager();
	}

	public PaymentManager getPaymentManager() {
		return paymentManager;
	}

	public ToolBarManager getToolbarManager() {
		return toolbarManager;
	}

	public TrackManager getTrackManager() {
		return GalvolinController.getInstance().getTrackManager();
	}

	// =========================================================

	protected void createManager() {
		userManager = new UserManagerImpl();
		paymentManager = new GaveGamePaymentManagerImpl();
		// Needs GalvolinController.getInstance() to be ready, which init(Context, callback)
		// ensures by initializing the controller before construction.
		toolbarManager = new ToolBarManagerImpl(GalvolinController.getInstance()
				.getContext());
	}
	public void sendActionInfo(String action_type, String desc, Map<String, String> param) {
		// The whole map is serialized to one JSON string. For example, {"level":"5"} is sent as
		// event_detail = {"level":"5"} to the statistic manager.
		JSONObject detailObject = new JSONObject(param);
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("event_detail",detailObject.toString());
		GalvolinController.getInstance().getStatisticManager().trackEvent(action_type, desc, paramMap);
	}
	public void registerEventHandler(EventHandler handler){
		Debug.i("registerEventHandler");
		GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
	}
	public void unRegisterEventHandler(EventHandler handler){
		Debug.i("unRegisterEventHandler");
		GalvolinController.getInstance().getEventManager().unregisterEventHandler(handler);
	}

	// ================== check version ==================

	protected void newVersion(JSONObject data) {
		// The update dialog is posted to the main thread rather than shown on the calling thread.
		GalvolinController.getInstance().post2MainThread(
				new UpdateDialogTask(this, data));
	}

	protected void checkFailed(int errorCode, String error) {
		String title = null;
		String content = null;
		// This matches PlatformInitCompleteCallback.NETWORK_FAILED. Any other code gets the
		// generic failure texts.
		if (errorCode == -1) {
			// 网络错误
			title = GalvolinString.update_check_title_net_error;
			content = GalvolinString.update_check_content_net_error;
		} else {
			title = GalvolinString.update_check_title_failed;
			content = GalvolinString.update_check_content_failed;
		}

		// The retry dialog receives this instance so it can act on the platform after the user
		// responds.
		GalvolinController.getInstance().post2MainThread(
				new RetryDialogTask(this, title, content));
	}

	protected void checkVersion(boolean enableCheckVersion) {
		// When enabled, nothing is reported here. Only the disabled path reports SUCCESS directly.
		if (enableCheckVersion) {
			new VersionCheckThread(this).start();
		} else {
			notifyPlatformInitComplete(callback,
					PlatformInitCompleteCallback.SUCCESS);
		}
	}

	protected static void notifyPlatformInitComplete(
			PlatformInitCompleteCallback callback, int code) {
		// With a null callback nothing happens, so initSuccess stays false.
		if (callback != null) {
			if (code == PlatformInitCompleteCallback.SUCCESS) {
				initSuccess = true;
				// On a third-party platform a SUCCESS code still sets initSuccess, but the
				// callback is not called here. Failure codes always reach the callback.
				if (!GalvolinController.getInstance().isThirdPlatform()) {
					callback.onPlatformInitComplete(code);
				}
			} else {
				callback.onPlatformInitComplete(code);
			}
		}
	}

	/**
	 * Codes delivered to onPlatformInitComplete: zero for success and negative values for
	 * failures. This file sends SUCCESS and INIT_FAILED.
	 */
	public interface PlatformInitCompleteCallback extends NotProguard {
		public static final int SUCCESS = 0;
		public static final int WRONG_CONFIG = -3;
		public static final int NETWORK_FAILED = -1;
		public static final int INIT_FAILED = -2;

		void onPlatformInitComplete(int code);
	}
}
