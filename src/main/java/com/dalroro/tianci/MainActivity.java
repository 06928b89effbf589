/*
 * Bridges the Unity game's hooks to the Galvolin platform. Most overridden hooks call the
 * superclass version first, then post platform work to the UI thread through
 * UnityPlayer.currentActivity. Login results and account switches go back to Unity through
 * U3DInterface.SendMessage. Role creation, server entry, level-ups and exit push a role snapshot
 * to the platform through sumbitdata. The enteredServer flag is set on server entry and cleared on
 * logout, and it decides whether a logout is reported to Unity; each lifecycle callback overridden
 * here is also forwarded to the platform.
 */
package com.dalroro.tianci;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.AccountEventHandler;
import com.galvolin.event.handler.ExitHandler;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.event.handler.UserLoginHandler;
import com.galvolin.event.handler.UserLogoutHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.UserManager;
import com.unity3d.player.UnityPlayer;
import com.zhwq.sstx.CommonBaseActivity;
import com.zhwq.sstx.MessageType;
import com.zhwq.sstx.U3DInterface;

public class MainActivity extends CommonBaseActivity {
	/**
	 * Starts false, turns true once the UpdatePlayerInfo runnable runs, and turns false again
	 * after a successful logout has been reported to Unity.
	 */
	private boolean enteredServer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only result code 0 registers the account handler; any other code just logs, so account
		// switches from the floating window are then never reported.
		GalvolinPlatform.init(this, new GalvolinPlatform.PlatformInitCompleteCallback() {
			@Override
			public void onPlatformInitComplete(int resultCode) {
				switch (resultCode) {
				case 0:
					Print("初始化成功");
					GalvolinPlatform.registerAccountEvent(MainActivity.this,
							new AccountEventHandler() {
								@Override
								protected void onAccountLogout() {
								}

								@Override
								protected void onAccountLogin() {
								}

								@Override
								protected void onAccountChange() {
									// 游戏回调接口处理切换账号
									Print("悬浮窗切换账号 ");
									// An account switch is always reported as ON_LOGOUT with a
									// null payload, whether or not enteredServer is set, and the
									// flag is left unchanged.
									U3DInterface
											.SendMessage(MessageType.ON_LOGOUT,
													null);
								}
							});
					break;
				default:
					Print("初始化失败");
					break;
				}
			}
		});

	}

	@Override
	public void Init() {
		super.Init();
		U3DInterface.Call("CheckLoginOut", "true");
	}

	@Override
	public void CreateRole(String role) {
		super.CreateRole(role);
		// The runnable runs after this method returns, so sumbitdata reads the role fields as they
		// stand when it runs on the UI thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				sumbitdata("CreateRole");
			}
		});

	}

	@Override
	public void UpdatePlayerInfo(String playerInfo) {
		super.UpdatePlayerInfo(playerInfo);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Set before the report, so the flag holds even if sumbitdata throws on a
				// non-numeric level or VIP value.
				enteredServer = true;
				sumbitdata("EnterServer");
			}
		});
	}

	@Override
	public void UpdateLevel(int level) {
		super.UpdateLevel(level);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The report reads the stored roleLevel field rather than the level argument,
				// which is passed only to the superclass.
				sumbitdata("LevelUp");
			}
		});
	}

	@Override
	public void Login() {
		super.Login();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				GalvolinPlatform.requestLogin(MainActivity.this,
						new UserLoginHandler() {
							@Override
							protected void onLoginSuccess(User user) {
								Print("登陆成功");
								String user_id = user.getUserId();
								String token = user.getToken();
								String channel_id = GalvolinPlatform
										.getChannelID();
								// For user id u1, token t1 and channel c1 this gives
								// "r=tianci&user_id=u1&login_token=t1&channel_id=c1". The values
								// are joined without URL encoding.
								String message = "r=" + "tianci" + "&user_id="
										+ user_id + "&login_token=" + token
										+ "&channel_id=" + channel_id;
								U3DInterface.SendMessage(MessageType.ON_LOGIN,
										message);
							}

							// The cancel and both failure paths only log, so Unity gets no login
							// message in these cases.
							@Override
							protected void onUserCancel() {
								Print("用户取消登陆");
							}

							@Override
							protected void onLoginFailed() {
								Print("登陆失败");
							}

							@Override
							protected void onTPLoginFailed(String status) {
								Print("第三方sdk登陆失败透传 =======" + status);
							}
						});
			}
		});
	}

	@Override
	public void LoginOut() {
		super.LoginOut();

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GalvolinPlatform.requestLogout(new UserLogoutHandler() {
					@Override
					protected void onUserNotLogin() {
						Print("用户未登陆 注销情况");
					}

					@Override
					protected void onLogoutSuccess(User user) {
						Print("用户注销成功 注销情况");
						// A logout before any server entry only logs. Clearing the flag afterwards
						// means a second logout without a new server entry sends nothing to Unity.
						if (enteredServer) {
							Print("游戏游戏界面中的切换账号");
							U3DInterface
									.SendMessage(MessageType.ON_LOGOUT, null);
							enteredServer = false;
						}
					}

				});
			}
		});

	}

	@Override
	public void ShowCenter() {
		super.ShowCenter();
	}

	@Override
	public void Pay(final String payInfo) {
		super.Pay(payInfo);

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Expects three space-separated fields: amount, custom data, order id. For
				// example, "6 abc|x 1001" gives gameExtra "1001|abc", product id "2018006", name "60元宝"
				// and amount 6.0. Fewer than three fields throws ArrayIndexOutOfBoundsException.
				String[] fields = payInfo.split(" ");
				String money = fields[0];
				String orderId = fields[2];
				String customData = fields[1];
				// The split takes a regex, so the pipe is escaped. Only the text before the first
				// '|' of the custom field is kept.
				String[] customParts = customData.split("\\|");
				String gameExtra = orderId + "|" + customParts[0];

				Print("透传参数 == " + gameExtra);
				// The product id appends the amount text to "201800", and the name is ten times
				// the amount: "30" gives "20180030" and "300元宝". A non-integer amount such as
				// "6.5" makes Integer.parseInt throw before any request is sent.
				PaymentManager.PaymentRequest payReq = new PaymentManager.PaymentRequest();
				// 商品ID
				payReq.setProductId("201800" + money);
				// 商品名称，如【6元首冲大礼包】
				payReq.setProductName((Integer.parseInt(money) * 10) + "元宝");
				// 商品描述，如【感恩春节，你值得拥有的礼包】
				payReq.setProductDescription("元宝");
				// 支付金额，单位 元
				payReq.setAmount(Float.parseFloat(money));
				// 服务器id
				payReq.setServerId(zoneId);
				// 服务器名称
				payReq.setServerName(zoneName);
				// 游戏用户唯一id
				payReq.setGameUserId(roleId);
				// 游戏用户名称
				payReq.setGameUsername(roleName);
				// 货币单位
				payReq.setCurrency("cny");
				// 游戏订单号，用于游戏内部，若有特殊符号，请注意格式
				payReq.setGameExtra(gameExtra);
				// 购买数量
				payReq.setCount(1);
				// 游戏用户等级
				payReq.setGameUserLevel(roleLevel);
				// 支付
				GalvolinPlatform.requestPay(MainActivity.this, payReq,
						new PaymentHandler() {
							// None of the payment outcomes is forwarded to Unity; each one only
							// logs.
							@Override
							protected void onPaymentSuccess(
									PaymentEvent paymentEvent) {
								Print("支付成功 ====" + paymentEvent.getOrderId());

							}

							@Override
							protected void onUserCancel() {
								Print("用户支付取消");
							}

							@Override
							protected void onPaymentFailed() {
								Print("用户支付失败");

							}

							@Override
							protected void onUserTokenUnavailable() {
								Print("用户token验证失败");

							}

							@Override
							protected void onServerError() {
								Print("用户支付服务器错误");

							}

							@Override
							protected void onPaymentProcessing() {
								Print("支付处理中，应按照支付成功处理");
							}

						});
			}
		});

	}

	@Override
	public void Exit() {
		// Unlike the other hooks, this does not call the superclass version. The platform's exit
		// dialog decides whether the game ends.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 退出游戏，触发退出接口
				GalvolinPlatform.exit(MainActivity.this, new ExitHandler() {
					// 此处为点击确定回调，可在此进行游戏退出操作
					@Override
					protected void onExit() {
						Print("玩家选择退出");
						// The exit report is sent while the role fields are still set, before
						// finish() tears down the activity and leads to onDestroy.
						sumbitdata("ExitGame");
						finish();
					}

					@Override
					protected void onCancel() {
						Print("玩家退出取消");
					}

				});
			}
		});
	}

	/**
	 * Sends the platform a snapshot of the current role, tagged with game_type; the values used
	 * here are CreateRole, EnterServer, LevelUp and ExitGame. roleLevel and vip must be integer
	 * strings: a null or non-numeric value throws NumberFormatException, and nothing is sent.
	 */
	public void sumbitdata(String game_type) {
		UserManager.GameUserInfo gameUserInfo = new UserManager.GameUserInfo();
		gameUserInfo.setUserId(roleId); // 游戏用户唯一id
		gameUserInfo.setUsername(roleName);
		gameUserInfo.setServerId(zoneId);
		gameUserInfo.setServerName(zoneName);
		gameUserInfo.setUserLevel(Integer.parseInt(roleLevel)); // 游戏用户等级
		gameUserInfo.setRoleCreateAt(roleCTime);
		gameUserInfo.setVipLevel(Integer.parseInt(vip));
		gameUserInfo.setType(game_type);
		gameUserInfo.setPartyName(partyName);
		GalvolinPlatform.updateGameUserInfo(gameUserInfo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GalvolinPlatform.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GalvolinPlatform.onActivityResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GalvolinPlatform.onActivityStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GalvolinPlatform.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The platform is released first, then System.exit(1) ends the whole process, so nothing
		// runs after this callback.
		GalvolinPlatform.release();
		System.exit(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Here the platform sees the result before the superclass does, the reverse of the other
		// lifecycle forwards, where super runs first.
		GalvolinPlatform.onActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GalvolinPlatform.onActivityRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GalvolinPlatform.onActivityNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GalvolinPlatform.onActivityConfigurationChanged(newConfig);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// The platform also sees permission results before the superclass.
		GalvolinPlatform.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
