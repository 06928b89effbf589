/*
 * Keeps one static controller for the SDK, reached elsewhere through getInstance. Setup runs in
 * two steps. init(Application) stores the application context, starts helper libraries and
 * collects SystemInfo. init(GalvolinRunConfig) then builds the instance from the run config, calls
 * init on each field whose declared type is a ManagerLifecycle, and starts or binds services as
 * SdkConfig allows. release undoes only the second step. UI work goes through mainHandler, and the
 * progress dialog's progressState and progressDismissed fields are shared with the tasks posted
 * there.
 */
package com.galvolin.engine.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.EventManager;
import com.galvolin.engine.manager.ManagerLifecycle;
import com.galvolin.engine.manager.impl.EventManagerImpl;
import com.galvolin.engine.manager.impl.ExceptionManagerImpl;
import com.galvolin.engine.manager.impl.ShareManagerImpl;
import com.galvolin.engine.manager.impl.UserCenterManagerImpl;
import com.galvolin.engine.pingback.StatisticManager;
import com.galvolin.engine.thirdplatform.ThirdPlatformManager;
import com.galvolin.engine.track.TrackManagerImpl;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.manager.ExceptionManager;
import com.galvolin.manager.ShareManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.AsyncRequestRunner;
import com.galvolin.network.RequestDispatcher;
import com.galvolin.service.StatService;
import com.galvolin.service.GalvolinService;
import com.galvolin.ui.NotifyActivity;
import com.galvolin.utils.AppStartHelper;
import com.galvolin.utils.BuglyHelper;
import com.galvolin.utils.Debug;
import com.galvolin.utils.PackConfig;
import com.galvolin.utils.R;
import com.galvolin.utils.GalvolinString;
import com.galvolin.utils.VerifyUtil;
import com.galvolin.utils.XGHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用SDK控制器
 */
public final class GalvolinController {

	/**
	 * instance lives from init(GalvolinRunConfig) until release. systemInfo and
	 * applicationContext are set by init(Application) and survive release.
	 */
	static GalvolinController instance;
	static SystemInfo systemInfo;

	/**
	 * Held statically so the exact object passed to bindService in init is the one later passed to
	 * unbindService in release; Android matches connections by identity.
	 */
	private static ServiceConnection statServiceConnection = new StatServiceConnection();
	/**
	 * Written by StatServiceConnection when the bind completes and set to null on disconnect;
	 * postLifeStats returns false while it is null.
	 */
	protected static StatService.LocalBinder statServiceBinder;

	private String appId;
	private String appKey;
	private String channelId;
	private String platformId;
	/** 屏幕方向 */
	private int screenOrientation;
	/**
	 * Static, so each constructor call overwrites it with the latest run config's flag.
	 */
	public static boolean debug;
	private Map<String, String> extraAttributeMap;
	private Handler mainHandler;
	private AsyncRequestRunner client;
	private UserSession userSession;
	private ShareManager shareManager;
	private ExceptionManager exceptionManager;
	private ThirdPlatformManager thirdPlatformManager;
	private UserCenterManagerImpl activityManager;
	private EventManager eventManager;
	private TrackManager trackManager;
	private StatisticManager statisticManager;
	private String appLanguage;
	private float density;

	private static Context applicationContext;

	protected boolean thirdPlatform = false;

	private GalvolinController(GalvolinRunConfig runConfig) {
		debug = runConfig.isDebug();
		appId = runConfig.getAppId();
		appKey = runConfig.getAppKey();
		channelId = runConfig.getChannelId();
		platformId = runConfig.getPlatformId();
		screenOrientation = runConfig.getScreenOrientation();
		extraAttributeMap = runConfig.getExtraAttributeMap();
		// Uses the configured locale when set, otherwise the device locale of the config's
		// context; for example, no configured locale on a device set to French gives "fr".
		appLanguage = runConfig.getLocale() == null ? runConfig.getContext()
				.getResources().getConfiguration().locale.getLanguage()
				: runConfig.getLocale().getLanguage();
		density = runConfig.getContext().getResources().getDisplayMetrics().density;

		// Bound to the main looper so posted tasks touch views on the UI thread, whatever thread
		// calls post2MainThread.
		mainHandler = new Handler(Looper.getMainLooper());
		client = RequestDispatcher.createClient();
		userSession = new UserSession();
		shareManager = new ShareManagerImpl();
		exceptionManager = new ExceptionManagerImpl();
		thirdPlatformManager = new ThirdPlatformManager();
		activityManager = new UserCenterManagerImpl();
		statisticManager = new StatisticManager();
		eventManager = new EventManagerImpl();
		trackManager = new TrackManagerImpl();
	}

	/**
	 * This must run before init(GalvolinRunConfig), which uses applicationContext to start and
	 * bind services. systemInfo is created before pushSystemInfo reads its fields.
	 */
	public static void init(Application app) {
		applicationContext = app;
		PackConfig.init(app);
		BuglyHelper.init(app);
		XGHelper.init(app);
		// applicationContext was assigned above, so this is the same object as app.
		XGHelper.registerPush(applicationContext);
		GalvolinString.init(app);
		systemInfo = new SystemInfo(app);
		// Failures here are caught and logged inside requestIpInfo, so the remaining setup steps
		// still run.
		requestIpInfo(applicationContext);
		pushSystemInfo(applicationContext);
		AppStartHelper.onAppStart(app);
	}

	public static void init(GalvolinRunConfig runConfig) {
		// instance must be assigned before initManagers, which reads every manager field through
		// field.get(instance).
		instance = new GalvolinController(runConfig);
		instance.initManagers(runConfig);
		if (SdkConfig.serviceEnabled)
			applicationContext.startService(new Intent(applicationContext,
					GalvolinService.class));
		// BIND_AUTO_CREATE creates StatService if needed; the binder arrives later through the
		// callback, so postLifeStats returns false until then.
		if(SdkConfig.statServiceEnabled){
			Intent intent = new Intent(applicationContext, StatService.class);
			applicationContext.bindService(intent, statServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Needs systemInfo from init(Application); the values sent are those captured when SystemInfo
	 * was constructed, so ip is the first local IPv4 address or "UNKNOWN_IP".
	 */
	public static void pushSystemInfo(Context context) {
		BuglyHelper.putUserData(context, "sdkVersion", "2.4.1.6");
		BuglyHelper.putUserData(context, "ip", systemInfo.ip);
		BuglyHelper.putUserData(context, "connectType",
				systemInfo.connection_type);
		BuglyHelper.putUserData(context, "screenResolution",
				systemInfo.screen_resolution);
		BuglyHelper.putUserData(context, "osVersion",
				systemInfo.os_version);
	}

	public void requestIpInfo2(Context context) {
	}

	
	/**
	 * Any exception from building or starting the request is logged and swallowed.
	 */
	public static void requestIpInfo(Context context){
		try {
			new IpInfoRequest(context).connect();
		} catch (Exception e) {
			Debug.w("requestIpInfo throw exception");
			Debug.w(e);
		}
	}
	
	/**
	 * Sent only when thirdPlatform is false and a user is logged in.
	 */
	public void requestBadge() {
		if (!instance.thirdPlatform
				&& instance.getUserSession().getActiveUser() != null) {
			new BadgeRequest(this).connect();
		}
	}

	public void requestAntiAddictionRequest() {
		Debug.i("requestAntiAddictionRequest");
		if (instance.getUserSession().getActiveUser() != null) {
			new AntiAddictionRequest(this).connect();
		}
	}

	public void requestNotify(int notifyType) {
		Debug.i("requestNotify");
		new NotifyRequest(this, notifyType)
				.connect();
	}

	/**
	 * Launches NotifyActivity from the pending activity returned by getContext, passing the
	 * payload under the "data" extra.
	 */
	public void requestNotifyActivity(String data) {
		Debug.i("requestNofityActivity");
		Intent intent = new Intent(instance
				.getContext(), NotifyActivity.class);
		intent.putExtra("data", data);
		instance.getContext().startActivity(intent);
	}

	/**
	 * Never returns null: before init(GalvolinRunConfig) or after release it logs and throws a
	 * RuntimeException.
	 */
	public static GalvolinController getInstance() {
		if (instance == null) {
			Debug.e(GalvolinController.class.getSimpleName(),
					"Cannot get GaveGameController instance.");
			throw new RuntimeException(
					"Cannot get GaveGameController instance.");
		}
		return instance;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initManagers(GalvolinRunConfig runConfig) {
		// Fields come from getDeclaredFields, whose order Java does not specify, so no init order
		// between managers is guaranteed.
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				// asSubclass throws ClassCastException when the field type is not a
				// ManagerLifecycle, which is how strings, handlers and other non-manager fields
				// are skipped.
				field.getType().asSubclass(ManagerLifecycle.class);
			} catch (ClassCastException e) {
				continue;
			}

			// init as ManagerLifecycle instance
			try {
				((ManagerLifecycle) field.get(instance)).init(runConfig);
			} catch (Exception e) {
				// A null field or a throwing init lands here; the failure is logged and the loop
				// moves on, so one failing manager does not stop the rest.
				Debug.w("Init Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void releaseManagers() {
		// Same type test and failure handling as initManagers, calling release instead of init.
		for (Field field : GalvolinController.class.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				field.getType().asSubclass(ManagerLifecycle.class);
			} catch (ClassCastException e) {
				continue;
			}

			// release as ManagerLifecycle instance
			try {
				((ManagerLifecycle) field.get(instance)).release();
			} catch (Exception e) {
				Debug.w("Release Manager Failed : " + field.getName());
				Debug.w(e);
			}
		}
	}

	public static void release() {
		if (instance != null) {
			// The release event goes out before the managers are released, so listeners can still
			// use them.
			instance.eventManager.dispatchEvent(new PlatformReleaseEvent());
			instance.releaseManagers();
			// Unbinds only under the same flag that guarded bindService in init, so the flag must
			// not change between init and release or bind and unbind will not pair up.
			if(SdkConfig.statServiceEnabled)
				getApplicationContext().unbindService(statServiceConnection);
			// Clearing instance makes later getInstance calls throw until init(GalvolinRunConfig)
			// runs again.
			instance = null;
		}
	}

	public void requestExitContext() {
		Context context = getContext();
		// The pending context may be null or not an Activity; in either case nothing is finished.
		if (context != null && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@SuppressLint("NewApi")
	public boolean isActivityDestroyed(Activity activity) {
		// isDestroyed exists from API 17; older releases fall back to isFinishing as the closest
		// check.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : activity
				.isFinishing();
	}

	public void showProgressDialog(String value) {
		try {
			// Picks the login activity first, then the active activity, then the pending context;
			// a pending context that is not an Activity fails the cast and is logged by the catch
			// below.
			Activity activity = (Activity) (activityManager.getLoginActivity() == null ? activityManager
					.getActiveActivity() == null ? getContext()
					: activityManager.getActiveActivity() : activityManager
					.getLoginActivity());
			if (activity != null && !isActivityDestroyed(activity))
				showProgressDialog(activity, value);

		} catch (Exception e) {
			Debug.w("showProgressDialog error");
			Debug.w(e);
		}
	}

	/** 标记Progress请求状态,0：空闲 1：待处理 */
	int progressState = 0;
	
	public void showProgressDialog(Context context, String value) {
		// A request while one is pending (1) or shown (2) is dropped, so at most one dialog is in
		// flight.
		if (progressState == 2 || progressState == 1)
			return;
		// When VerifyUtil.notEmpty rejects value, the default loading string is shown instead.
		String text = VerifyUtil.notEmpty(value) ? value
				: GalvolinString.network_loading_loading;
		progressDismissed = false;
		// State goes to 1 before the task is posted, so a close that arrives before the task runs
		// only sets progressDismissed.
		progressState = 1;
		post2MainThread(new PrepareProgressDialogTask(this, context, text));
	}

	/**
	 * True when closeProgressDialog ran while the dialog was still pending; each new show request
	 * resets it.
	 */
	boolean progressDismissed;

	public void closeProgressDialog() { 
		// State 0 does nothing, 1 only records the dismissal, and 2 posts the hide to the main
		// thread.
		switch (progressState) {
		case 1:
			progressDismissed = true;
			break;
		case 2:
			hideProgressDialogOnMain();
			break;
		}
	}

	/**
	 * Built by createProgressDialog; ShowProgressDialogTask falls back to state 0 while it is
	 * still null.
	 */
	Dialog progressDialog;
	TextView progressText;

	void createProgressDialog(Context context) {
		progressDialog = new Dialog(context,R.style.tivic_transparent_dialog);
		progressDialog.setContentView(R.layout.gg_progress_dialog);
		progressText = (TextView)progressDialog.findViewById(R.id.gg_progress_dialog_text);
		// Not cancelable, so the back key cannot dismiss it.
		progressDialog.setCancelable(false);
		progressDialog.setOnShowListener(new ProgressDialogShowListener(this));
		progressDialog.setOnDismissListener(new ProgressDialogDismissListener(this));
	}
	
	final void hideProgressDialogOnMain(){
		post2MainThread(new HideProgressDialogTask(this));
	}
	
	final void showProgressDialogOnMain() {
		post2MainThread(new ShowProgressDialogTask(this));
	}

	public int dp2px(int dp){
		// The cast truncates: with density 2.75, 10 dp gives 27.5 and returns 27.
		return (int)(dp * density);
	}

	/**
	 * mainHandler exists only after the constructor runs, so this needs init(GalvolinRunConfig)
	 * first.
	 */
	public void post2MainThread(Runnable r) {
		mainHandler.post(r);
	}

	public void post2MainThreadDelayed(Runnable r, long delayMillis) {
		mainHandler.postDelayed(r, delayMillis);
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Shared with ShowToastTask, which creates it once and reuses it for later messages.
	 */
	Toast toast;
	public void showToast(final String message) {
		post2MainThread(new ShowToastTask(this, message));
	}

	public UserCenterManagerImpl getActivityManager() {
		return activityManager;
	}

	public Context getActiveContext() {
		// Falls back to the pending activity when no activity is active.
		Context context = getActivityManager().getActiveActivity();
		return context == null ? getContext() : context;
	}

	public Context getContext() {
		// May be null, which requestExitContext checks for.
		return getActivityManager().getPendingActivity();
	}

	public void notifyRegisterSuccess(String username, String password,
			String displayName) {
		userSession.onRegister(username, password, displayName);
	}

	public void notifyTokenLoginSuccess(String userId, String displayName,
			String loginToken, String tpName, String tpUid) {
		userSession.onLogin(userId, displayName, loginToken, tpName, tpUid);
	}

	public void notifyNormalLoginSuccess(String nick,String phone, String password, String userId,
			String displayName, String token) {
		// onLogin records displayName first; the display name is then overwritten with nick, or
		// with phone when VerifyUtil.notEmpty rejects nick.
		userSession.onLogin(userId, displayName, token, null,null);
		String usedName = VerifyUtil.notEmpty(nick)?nick:phone;
		userSession.setDisplayName(usedName);
	}

	public void notifyGuestLoginSuccess(String userId, String token,
			String displayName) {
		userSession.onLogin(userId, displayName, token, null,null);
	}

	/**
	 * 发送App打开/唤醒事件
	 */
	public void sendOpenAction() {
		// Stays null when no referrer was saved, so sendAction then receives null attributes.
		Map<String, String> map = null;
		String referrer = getReferrer();
		if (referrer != null) {
			map = new HashMap<String, String>();
			map.put("android_referrer", referrer);
			// The referrer is removed once read, so it is reported with only one open action.
			clearReferrer();
		}
		statisticManager.sendAction(2, map);
		// The OPEN track event is posted to the main thread 2000 ms after the statistic action.
		GalvolinController.getInstance().post2MainThreadDelayed(new TrackOpenEventTask(this), 2000);
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getAppLanguage() {
		return appLanguage;
	}

	public synchronized void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getExtraAttribute(String key) {
		return extraAttributeMap.get(key);
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	public EventManager getEventManager() {
		return eventManager;
	}
	
	public TrackManager getTrackManager() {
		return trackManager;
	}

	/**
	 * Returns the static SystemInfo from init(Application), shared by every controller instance.
	 */
	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	/**
	 * Replaces the context used for services, shared preferences, toasts and connection checks.
	 */
	public static void setApplicationContext(Context applicationContext) {
		GalvolinController.applicationContext = applicationContext;
	}

	public UserSession getUserSession() {
		return userSession;
	}

	public AsyncRequestRunner getClient() {
		return client;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public ExceptionManager getExceptionManager() {
		return exceptionManager;
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	public boolean isThirdPlatform() {
		return thirdPlatform;
	}

	public void setThirdPlatform(boolean thirdPlatform) {
		this.thirdPlatform = thirdPlatform;
	}

	public ThirdPlatformManager getThirdPlatformManager() {
		return thirdPlatformManager;
	}
	
	/**
	 * 清除扫描Referrer记录
	 */
	private void clearReferrer() {
		SharedPreferences.Editor editor = 
				getApplicationContext().getSharedPreferences(
				"SevengaReferrer", Context.MODE_PRIVATE).edit();
		editor.remove("Referrer");
		// commit writes synchronously, so the referrer is gone before sendOpenAction continues.
		editor.commit();
	}
	
	/**
	 * 获取扫描Referrer记录
	 * @return referrer
	 */
	private String getReferrer() {
		// Returns null when no referrer is stored, which sendOpenAction uses to skip the attribute
		// map.
		return getApplicationContext().getSharedPreferences(
				"SevengaReferrer", Context.MODE_PRIVATE).getString("Referrer", null);
	}
	
	public StatisticManager getStatisticManager() {
		return statisticManager;
	}
	
	public boolean postLifeStats(int type) {
		// Returns false while StatService is unbound; otherwise returns the binder's postEvent
		// result.
		return statServiceBinder != null ? statServiceBinder.postEvent(type) : false;
	}
	
}
