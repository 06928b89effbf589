/*
 * Bridges the engine's platform layer to YSDK: the constructor starts YSDK, reads the package name
 * and version code, takes offerId and zoneid from the run config extras, installs a login
 * listener, subscribes YSDK to Activity lifecycle events and finally posts the init-complete
 * callback. A YSDK login record, whether it arrives through the listener or is read directly in
 * doLogin, is exchanged for an engine session through TPLoginRequest, and that step also sets the
 * shared index field. Payment first creates a server order. The order reply decides, through
 * openPayment, whether the GaveGame payment activity takes over; otherwise its ret code selects
 * direct success, a YSDK recharge of the shortfall followed by a second order, or failure. Payment
 * reads index, offerId and zoneid, so it depends on the constructor and a login having run first.
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.engine.manager.impl.GaveGamePaymentManagerImpl;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityNewIntentEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityRestartEvent;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.exevent.ActivityStopEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the Galvolin engine to YSDK. It forwards Activity lifecycle events to YSDK, maps YSDK
 * login results onto UserLoginEvent, and routes payment either through the YSDK balance and
 * recharge flow or to the GaveGame payment activity.
 */
public class YINGYONGBAOPlatformProxy extends GalvolinPlatform {
	/**
	 * Filled by the constructor from the installed package; openPayment uses _packageName and
	 * _versionCode as lookup keys into the order reply.
	 */
	protected String _versionName;
	protected String _packageName;
	protected int _versionCode;
	/**
	 * offerId is sent as "appid" and zoneid as "zoneid" in every order's extras; zoneid is also
	 * the first argument to YSDKApi.recharge.
	 */
	public String offerId;
	public String zoneid;
	/**
	 * Set by either login path to "shouq" when the login record's platform is 1 and to "weixin"
	 * for any other value; it is sent as "index" with logins and orders.
	 */
	public String index;
	/**
	 * Created in createManager; used only to open the GaveGame payment activity when openPayment
	 * returns true.
	 */
	protected GaveGamePaymentManagerImpl paymentManagerImpl;

	/**
	 * Empty base listener; the recharge path in doPay subclasses it anonymously to handle the
	 * result.
	 */
	class YSPayCallback implements PayListener{
		@Override
		public void OnPayNotify(PayRet payRet){
		}
	}

	/**
	 * Posts to the main thread before starting LoginChoice, so it can be called from a network
	 * callback such as onLoginFailed in doLogin.
	 */
	protected void startLogin(){
		GalvolinController.getInstance().post2MainThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(GalvolinController.getInstance().getContext(),LoginChoice.class);
				GalvolinController.getInstance().getContext().startActivity(intent);
			}
		});
	}

	/**
	 * config.getContext() must be an Activity, because it is cast here and again in each lifecycle
	 * handler; any other Context throws ClassCastException.
	 */
	public YINGYONGBAOPlatformProxy(GalvolinRunConfig config,
                                    final PlatformInitCompleteCallback callback) {
		super(config, callback);
		// YSDK is created before any listener is set or lifecycle event is forwarded to it.
		YSDKApi.onCreate((Activity) config.getContext());
		Debug.i("yingyongbao","YINGYONGBAOPlatformProxy onCreate");
		this._packageName = config.getContext().getPackageName();
		// If the package lookup fails, _versionCode stays 0 and _versionName stays null, so
		// openPayment then looks up the version key "0".
		try {
			this._versionCode = config.getContext().getPackageManager().getPackageInfo(this._packageName, 0).versionCode;
			this._versionName = config.getContext().getPackageManager().getPackageInfo(this._packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.w("yingyongbao","yingyongbao NameNotFoundException:");
			Debug.w(e);
		}
		offerId = config.getExtraAttribute("offerId");
		zoneid = config.getExtraAttribute("zoneid");
		// Both crash callbacks return null.
		YSDKApi.setBuglyListener(new BuglyListener(){
			@Override
			public byte[] OnCrashExtDataNotify(){
				return null;
			}
			@Override
			public String OnCrashExtMessageNotify(){
				return null;
			}
		});
		YSDKApi.setUserListener(new UserListener() {
			@Override
			public void OnLoginNotify(UserLoginRet retuser){
				Debug.i("yingyongbao","yingyongbao login callback retuser.flag = " + retuser.flag);
				// Flags 1001, 2002 and 2003 dispatch USER_CANCEL with no code. Every other
				// non-zero flag, including unlisted ones through default, dispatches TP_FAILED
				// with the flag as a string, for example flag 1004 gives "1004". Each non-zero
				// case also shows a long toast.
				switch (retuser.flag){
					case 0:
						// Even on flag 0 the stored login record is re-read rather than using
						// retuser. If that record's ret is non-zero, TP_FAILED is sent with the
						// code "0" taken from retuser.flag.
						UserLoginRet ret = new UserLoginRet();
						YSDKApi.getLoginRecord(ret);
						if(ret.ret != 0){
							GalvolinController.getInstance().getEventManager()
									.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
							Debug.i("yingyongbao","yingyongbao login failed callback ret.ret = " + ret.ret);
							return;
						}
						index = ret.platform == 1 ? "shouq" : "weixin";
						Map<String,String> extraParams = new HashMap<String, String>();
						extraParams.put("tp_uid",ret.open_id);
						// "time" is in milliseconds here, whereas the order extras in doPay send
						// "ts" in seconds.
						extraParams.put("time","" + System.currentTimeMillis());
						extraParams.put("index",index);
						// The first argument is "shouq" for both values of index; the login
						// channel reaches the server only through the "index" extra.
						TPLoginRequest loginRequest = new TPLoginRequest("shouq",ret.getAccessToken(),extraParams){
							@Override
							protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId) {
								// Server success goes to the controller. Server failure dispatches
								// FAILED, which is a different type from the TP_FAILED used for
								// YSDK-side errors.
								GalvolinController.getInstance().notifyTokenLoginSuccess(userId,displayName,loginToken,tpName,tpUserId);
								Debug.i("yingyongbao","gavegame login success callback userId = " + userId
										+ " tpUserId = " + tpUserId);
							}

							@Override
							protected void onLoginFailed(String errorMessage) {
								GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED,null));
								Debug.i("yingyongbao","gavegame login failed callback errorMessage = " + errorMessage);
							}
						};
						// Results come back through the two overrides above; nothing here waits
						// for them.
						loginRequest.connect();
						break;
					case 1001:
						Toast.makeText(config.getContext(), "用户取消授权，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.USER_CANCEL,null));
						Debug.i("yingyongbao","yingyongbao QQ login cancel callback retuser.flag = " + retuser.flag);
						break;
					case 1002:
						Toast.makeText(config.getContext(), "QQ登录失败，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao QQ login failed callback retuser.flag = " + retuser.flag);
						break;
					case 1003:
						Toast.makeText(config.getContext(), "QQ登录异常，请下载安装后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao QQ network error callback retuser.flag = " + retuser.flag);
						break;
					case 1004:
						Toast.makeText(config.getContext(), "QQ未安装，请下载安装后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao QQ not install callback retuser.flag = " + retuser.flag);
						break;
					case 1005:
						Toast.makeText(config.getContext(), "手机QQ版本太低，请升级后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao QQ not support API callback retuser.flag = " + retuser.flag);
						break;
					case 2000:
						Toast.makeText(config.getContext(), "手机未安装微信，请下载安装后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao WeChat not install callback retuser.flag = " + retuser.flag);
						break;
					case 2001:
						Toast.makeText(config.getContext(), "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao WeChat not support API callback retuser.flag = " + retuser.flag);
						break;
					case 2002:
						Toast.makeText(config.getContext(), "用户取消授权，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.USER_CANCEL,null));
						Debug.i("yingyongbao","yingyongbao WeChat login cancel callback retuser.flag = " + retuser.flag);
						break;
					case 2003:
						Toast.makeText(config.getContext(), "用户拒绝了授权，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.USER_CANCEL,null));
						Debug.i("yingyongbao","yingyongbao WeChat user deny callback retuser.flag = " + retuser.flag);
						break;
					case 2004:
						Toast.makeText(config.getContext(), "微信登录失败，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao WeChat login failed callback retuser.flag = " + retuser.flag);
						break;
					case 3100:
						Toast.makeText(config.getContext(), "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao login token invalid callback retuser.flag = " + retuser.flag);
						break;
					case 3101:
						Toast.makeText(config.getContext(), "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao login need real-name registration callback retuser.flag = " + retuser.flag);
						break;
					default:
						Toast.makeText(config.getContext(), "未知错误，请重试", Toast.LENGTH_LONG).show();
						GalvolinController.getInstance().getEventManager()
								.dispatchEvent(new UserLoginEvent(UserLoginEvent.TP_FAILED,null,""+retuser.flag));
						Debug.i("yingyongbao","yingyongbao login unknown error callback retuser.flag = " + retuser.flag);
						break;
				}
			}

			// Wakeup and relation notifications are received but ignored.
			@Override
			public void OnWakeupNotify(WakeupRet wakeupRet){
			}

			@Override
			public void OnRelationNotify(UserRelationRet relationRet){
			}
		});
		// 获取程序生命周期事件
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			// 当前Activity界面可见发生回调
			@Handle(ActivityResumeEvent.class)
			private void onActivityResume(ActivityResumeEvent event) {
				// Each lifecycle handler passes the same Activity, taken from config, to the
				// matching YSDK call.
				YSDKApi.onResume((Activity) config.getContext());
				Debug.i("yingyongbao","yingyongbao onResume");
			}

			// 当前Activity界面不可见发生回调
			@Handle(ActivityPauseEvent.class)
			private void onActivityPause(ActivityPauseEvent event) {
				YSDKApi.onPause((Activity) config.getContext());
				Debug.i("yingyongbao","yingyongbao onPause");
			}

			// 当前Activity界面停止发生回调
			@Handle(ActivityStopEvent.class)
			private void onActivityStop(ActivityStopEvent event) {
				YSDKApi.onStop((Activity) config.getContext());
				Debug.i("yingyongbao","yingyongbao onStop");
			}

			// 平台释放时销毁YSDK
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				// YSDK is destroyed on the engine's PlatformReleaseEvent rather than on an
				// Activity destroy event.
				YSDKApi.onDestroy((Activity) config.getContext());
				Debug.i("yingyongbao","yingyongbao onDestroy");
			}

			// Activity重启（发生在Activity进入stop状态后再回到前台时）
			@Handle(ActivityRestartEvent.class)
			private void onActivityRestart(ActivityRestartEvent event) {
				YSDKApi.onRestart((Activity) config.getContext());
				Debug.i("yingyongbao","yingyongbao onRestart");
			}

			@Handle(ActivityNewIntentEvent.class)
			private void onActivityNewIntent(ActivityNewIntentEvent event) {
				// The intent carried by the event is passed to YSDK unchanged.
				YSDKApi.handleIntent(event.getData());
				Debug.i("yingyongbao","yingyongbao onNewIntent");
			}

			// Activity返回结果
			@Handle(ActivityResultEvent.class)
			private void onActivityResultEvent(ActivityResultEvent event) {
				// Request code, result code and data are forwarded as received.
				YSDKApi.onActivityResult(event.getRequestCode(), event.getResultCode(),
						event.getData());
				Debug.i("yingyongbao","yingyongbao onActivityResult requestCode = " + event.getRequestCode()
						+ " resultCode = " + event.getResultCode());
			}
		});
		// Posted after every listener and handler is registered, and it always reports SUCCESS,
		// even when the package lookup above failed.
		GalvolinController.getInstance().post2MainThread(new Runnable() {

			@Override
			public void run() {
				callback.onPlatformInitComplete(PlatformInitCompleteCallback.SUCCESS);
				Debug.i("yingyongbao","gavegame init success");
			}
		});
	}

	@Override
	protected void createManager() {
		// paymentManagerImpl is built here alongside the managers, so the payment paths rely on
		// createManager having run. The ToolBarManagerProxy instance set here is what the payment
		// code later casts toolbarManager to.
		this.userManager = new UserManagerProxy();
		this.paymentManager = new PaymentManagerProxy();
		this.toolbarManager = new ToolBarManagerProxy();
		paymentManagerImpl = new GaveGamePaymentManagerImpl();
	}

	private class UserManagerProxy extends AbstractUserManager {

		@Override
		protected void doLogin() {
			Debug.i("yingyongbao","yingyongbao doLogin");
			UserLoginRet ret = new UserLoginRet();
			YSDKApi.getLoginRecord(ret);
			if(ret.ret != 0){
				Intent intent = new Intent(getActivityContext(),LoginChoice.class);
				getActivityContext().startActivity(intent);
				Debug.i("yingyongbao","yingyongbao doLogin ret.ret = " + ret.ret);
			}else{
				index = ret.platform == 1 ? "shouq" : "weixin";
				Map<String,String> extraParams = new HashMap<String, String>();
				extraParams.put("tp_uid",ret.open_id);
				extraParams.put("time","" + System.currentTimeMillis());
				extraParams.put("index",index);
				TPLoginRequest loginRequest = new TPLoginRequest("shouq",ret.getAccessToken(),extraParams){

					@Override
					protected void onLoginSuccess(String userId,
												  String displayName, String loginToken, String tpName,
												  String tpUserId) {
						GalvolinController.getInstance().notifyTokenLoginSuccess(userId,
								displayName, loginToken, tpName, tpUserId);
						Debug.i("yingyongbao","gavegame doLogin success callback userId = " + userId
								+ " tpUserId = " + tpUserId);
					}

					@Override
					protected void onLoginFailed(String errorMessage) {
						// On server failure this path falls back to the LoginChoice screen instead
						// of dispatching a FAILED event as the listener path does.
						startLogin();
						Debug.i("yingyongbao","gavegame doLogin failed startLogin");
					}
				};
				loginRequest.connect();

			}
		}


		@Override
		protected void doLogout() {
			Debug.i("yingyongbao","doLogout");
			GalvolinController.getInstance().post2MainThread(new Runnable() {
				@Override
				public void run() {
					YSDKApi.logout();
				}
			});
			GalvolinController.getInstance().getUserSession().requestLogout();
		}


		@Override
		protected void doSwitchUser() {
			// Switching user is a logout followed by a fresh login through doLogin, posted after
			// the YSDK logout that doLogout posts, so doLogin no longer finds the login record.
			doLogout();
			GalvolinController.getInstance().post2MainThread(new Runnable() {
				@Override
				public void run() {
					doLogin();
				}
			});
		}

	}

	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {

			UserLoginRet loginRet = new UserLoginRet();
			YSDKApi.getLoginRecord(loginRet);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("openid", loginRet.open_id);
			map.put("openkey", loginRet.getPayToken());
			map.put("appid", offerId);
			map.put("ts", "" + System.currentTimeMillis() / 1000);
			map.put("pf", loginRet.pf);
			map.put("pfkey", loginRet.pf_key);
			map.put("zoneid", zoneid);
			// The amount is scaled by 10 before the cast drops what is left of a fraction: an
			// amount of 6.5 gives 65.
			map.put("amount", "" + (int) (request.getAmount() * 10));
			map.put("index", index);
			// The map is attached to the request before the order request is built from that
			// request.
			request.setExtraMap(map);
			CreateOrderRequest orderRequest = new CreateOrderRequest("shouq",
					request) {

				@Override
				protected void onCreateOrderSuccess(final String orderId,
						final JSONObject extraData) {
					// The reply is handled on the main thread, because it may start an activity,
					// show a toast or start a recharge.
					GalvolinController.getInstance().post2MainThread(
							new Runnable() {

								@Override
								public void run() {
									boolean isOpenPayment = true;
									String ret;
									String balance;
									String scale;
									JSONObject selectIndex;
									// All of ret, balance and scale must parse before any branch
									// is taken. If one is missing, notifyPayFailed runs even when
									// openPayment would have returned true. openPayment catches
									// its own errors and returns false.
									try {
										selectIndex = extraData.getJSONObject("select_index");
										ret = selectIndex.getString("ret");
										balance = selectIndex.getString("balance");
										scale = selectIndex.getString("scale");
										isOpenPayment = openPayment(extraData,request.getProductId());
									} catch (JSONException e) {
										notifyPayFailed();
										Debug.w("yingyongbao","yingyongbao pay failed JSONException:");
										Debug.w(e);
										return;
									}
									// When openPayment is true, the order goes to the GaveGame
									// payment activity with its id, and ret is never looked at.
									if(isOpenPayment) {
										paymentManagerImpl.toGaveGamePaymentActivity(request,orderId);
										Debug.i("yingyongbao","yingyongbao openPayment");
										return;
									}else{
										Debug.i("yingyongbao","yingyongbao pay ret = " + ret);
										// "0" means the order completed as it stands, so success
										// is reported with this order id.
										if(ret.equals("0")){
											notifyPaySuccess(orderId,request.getProductId());
										}else if(ret.equals("1004")){
											// The shortfall is the amount minus balance divided by
											// scale, times 10. For example, balance "300", scale
											// "10" and amount 32.5 give 30, then 2.5, then 25.
											float balanceInt = Float.parseFloat(balance) / Float.parseFloat(scale);
											float amount = request.getAmount() - balanceInt;
											int amountInt = (int) (amount * 10);
											// A shortfall below one unit is raised to 1. For
											// example, amount 30.05 with 30 available gives
											// (int)0.5 = 0, which becomes 1.
											if(amountInt <1){
												amountInt = 1;
											}
											YSPayCallback ysCallback = new YSPayCallback(){
												@Override
												public void OnPayNotify(PayRet ret){
													Debug.i("yingyongbao","yingyongbao OnPayNotify callback ret.ret = " + ret.ret);
													// With ret 0, payState 0 creates a second order,
													// payState 1 reports a cancel, and any other
													// payState reports failure. With a non-zero ret,
													// flag 3100 fails and asks the user to log in again,
													// 4001 cancels, and any other flag fails.
													if (ret.ret == 0) {
														Debug.i("yingyongbao","yingyongbao OnPayNotify callback ret.payState = " + ret.payState);
														switch (ret.payState){
															case 0:
																// The extras are rebuilt from a fresh login record
																// and a new ts, because the recharge happened after
																// the first order.
																UserLoginRet loginRet = new UserLoginRet();
																YSDKApi.getLoginRecord(loginRet);
																HashMap<String, String> map = new HashMap<String, String>();
																map.put("openid", loginRet.open_id);
																map.put("openkey", loginRet.getPayToken());
																map.put("appid", offerId);
																map.put("ts", "" + System.currentTimeMillis() / 1000);
																map.put("pf", loginRet.pf);
																map.put("pfkey", loginRet.pf_key);
																map.put("zoneid", zoneid);
																// This is the full request amount scaled by 10, not
																// the recharged shortfall amountInt.
																map.put("amount", "" + (int) (request.getAmount() * 10));
																map.put("index", index);
																request.setExtraMap(map);
																CreateOrderRequest orderRequest = new CreateOrderRequest("shouq",request) {

																	@Override
																	protected void onCreateOrderSuccess(final String orderId, final JSONObject extraData) {
																		String ret;
																		try {
																			JSONObject selectIndex = extraData.getJSONObject("select_index");
																			ret = selectIndex.getString("ret");
																		} catch (JSONException e) {
																			notifyPayFailed();
																			Debug.w("yingyongbao","gavegame pay failed callback JSONException:");
																			Debug.w(e);
																			return;
																		}
																		Debug.i("yingyongbao","gavegame pay callback ret = " + ret);
																		if(ret.equals("0")){
																			notifyPaySuccess(orderId,request.getProductId());
																		}else{
																			notifyPayFailed();
																		}
																	}

																	@Override
																	protected void onCreateOrderFailed(int errorCode, String errorMessage) {
																		notifyPayFailed();
																		Debug.i("yingyongbao","gavegame onCreateOrderFailed callback errorCode = " + errorCode
																				+ " errorMessage = " + errorMessage);
																	}
																};
																orderRequest.connect();
																break;
															case 1:
																notifyCancelPay();
																break;
															default:
																notifyPayFailed();
																break;
														}
													} else{
														Debug.i("yingyongbao","yingyongbao OnPayNotify callback ret.flag = " + ret.flag);
														switch (ret.flag){
															case 3100:
																notifyPayFailed();
																// The toast and the account-change call run on the
																// main thread. The cast holds because createManager
																// always sets toolbarManager to a
																// ToolBarManagerProxy.
																GalvolinController.getInstance().post2MainThread(new Runnable() {
																	@Override
																	public void run() {
																		Toast.makeText(PaymentManagerProxy.this.getActivityContext(), "登录Token失效，请重新登录", Toast.LENGTH_LONG).show();
																		((ToolBarManagerProxy)YINGYONGBAOPlatformProxy.this.toolbarManager).notifyAccountChange();
																	}
																});
																break;
															case 4001:
																notifyCancelPay();
																break;
															default:
																notifyPayFailed();
																break;
														}
													}
												}
											};
											// Starts the YSDK recharge for amountInt units in
											// zoneid. The outcome arrives only through ysCallback.
											YSDKApi.recharge(zoneid, "" + amountInt, false,null,"ysdkExt",ysCallback);
										}else if(ret.equals("1018")){
											notifyPayFailed();
											GalvolinController.getInstance().post2MainThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(PaymentManagerProxy.this.getActivityContext(), "登录Token失效，请重新登录", Toast.LENGTH_LONG).show();
													((ToolBarManagerProxy)YINGYONGBAOPlatformProxy.this.toolbarManager).notifyAccountChange();
												}
											});
										}else if(ret.equals("1001")){
											// "1001" is logged before failing. Every other
											// unlisted ret fails without a log.
											notifyPayFailed();
											Debug.i("yingyongbao","参数错误");
										}else{
											notifyPayFailed();
										}
										// Every non-open path ends here, so the runnable produces
										// no further effects after its branch.
										return;
									}
								}
							});
				}

				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					// Order-creation failure is reported as a payment failure without logging the
					// error code.
					notifyPayFailed();
				}
			};
			orderRequest.connect();
		}

		/**
		 * The body is empty, so calls to it have no effect on this platform.
		 */
		@Override
		public void notifyActivityPayResult(int resultType, String orderId,
				String productId) {
		}

		/**
		 * Returns true when any level of gamePayInfo has paytype "2", checking in order the
		 * package entry ("bundleId_paytype"), the version-code entry ("version_paytype") and the
		 * product entry ("product_paytype"). For example, with versionCode 12, product p1 and the
		 * package entry
		 * {"bundleId_paytype":"1","12":{"version_paytype":"1","p1":{"product_paytype":"2"}}}, the
		 * result is true. Any missing or mistyped key throws; the exception is caught and the
		 * result is false.
		 */
		protected Boolean openPayment(JSONObject extraData,String productid) {
			try {
				JSONObject gamePayInfo = extraData.getJSONObject("gamePayInfo");
				if(gamePayInfo.has(_packageName)){
					JSONObject versionList = gamePayInfo.getJSONObject(_packageName);
					// If "bundleId_paytype" is absent from the package entry, getString throws, so
					// the version and product entries are never checked and the result is false.
					if(versionList.getString("bundleId_paytype").equals("2")){
						return true;
					}
					if(versionList.has(""+_versionCode)){
						JSONObject versionDetail = versionList.getJSONObject(""+_versionCode);
						if(versionDetail.getString("version_paytype").equals("2")){
							return true;
						}
						// A product absent from the version entry makes getJSONObject throw before
						// the has check. That exception is caught, so the result is false either
						// way.
						JSONObject product = versionDetail.getJSONObject(productid);
						if(!versionDetail.has(productid))
							return false;
						if(product.getString("product_paytype").equals("2")){
							return true;
						}
					}
				}
			} catch (Exception e) {
				Debug.w("yingyongbao","yingyongbao pay failed Exception:");
				Debug.w(e);
			}
			return false;
		}
	}

	/**
	 * show, hide and release are empty. The instance still matters because the payment paths call
	 * its inherited notifyAccountChange when the login token is rejected.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {

		@Override
		public void hide() {
		}

		@Override
		public void release() {
		}

		@Override
		public void show() {
		}
	}
}
