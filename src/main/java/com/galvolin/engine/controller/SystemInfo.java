/*
 * Gathers device, network, display and app details once at construction into public String fields.
 * getTotalSystemInfo copies every public String field into a map by reflection, so a new public
 * String field is reported automatically, while getSimpleSystemInfo sends a small fixed set. Phone
 * identifiers are not read during construction: init registers a SystemInfoPermissionCallback with
 * PermissionHelper, and either permission outcome calls generateDeviceID. That method fills imei,
 * imsi, udid and nudid and triggers GalvolinController.sendOpenAction. Until then udid and nudid
 * hold "default".
 */
package com.galvolin.engine.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galvolin.engine.PermissionHelper;
import com.galvolin.utils.AddressUtils;
import com.galvolin.utils.Debug;
import com.galvolin.utils.NotProguard;
import com.galvolin.utils.PasswordEncoder;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 包含手机一些常用硬件信息 :Mac,IMEI,Brand,etc.
 */
public class SystemInfo implements NotProguard {
	public String app_version;// 游戏版本号 versionName_versionCode

	/**
	 * Empty until generateDeviceID reads it, and left empty when phone-state access is refused.
	 */
	public String imei = ""; // 手机IMEI号
	/**
	 * On API 26 and later this comes from getImei on GSM phones and getMeid otherwise; below that
	 * it copies imei.
	 */
	public String nimei = "";// 原生手机IMEI号

	public String imsi = ""; // sim卡IMSI号

	public String os_name; // Android

	public String os_version; // 例如:4.0

	public String os_lang; // 如:(ch/en)...

	public String ip;
	public String ip_info="UNKNOWN_IP_INFO";

	public String mac;// 物理地址

	public String connection_type;// NO_NETWORK / WIFI / MOBILE

	public String mobile_operator; // SIM卡运营商名称

	public String carrier; // 当前网络运营商名称

	public String screen_resolution; // 屏幕分辨率 高x宽xdpi

	/**
	 * Stays "default" until generateDeviceID runs; generateDeviceID checks it to return early on
	 * later calls.
	 */
	public String udid="default";// IMEI+ANDROID_ID+DEVICE_SERIAL 编码后
	
	public String nudid="default"; //n_IMEI+ANDROID_ID+NEW_DEVICE_SERIAL 编码后

	public SystemInfo(Context context) {
		init(context);
	}

	/**
	 * connection_type is read again at call time instead of using the field cached in init. app_id
	 * needs the controller instance, and getInstance throws before init(GalvolinRunConfig).
	 */
	public Map<String, String> getSimpleSystemInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", GalvolinController.getInstance().getAppId());
		map.put("udid", udid);
		map.put("imei", imei);
		map.put("connection_type",getConnectionType());
		return map;
	}

	/**
	 * getFields lists every public field, including inherited ones; only String fields are copied,
	 * with null turned into "". If getInstance throws, the entries added so far are returned
	 * without app_id.
	 */
	public Map<String, String> getTotalSystemInfo() {
		Map<String, String> map = new HashMap<String, String>();
		try {
			for (Field field : getClass().getFields()) {
				Object obj = field.get(this);
				if (field.getType() == String.class) {
					String value = (String) obj;
					map.put(field.getName(), value == null ? "" : value);
				}
			}
			map.put("app_id", GalvolinController.getInstance().getAppId());
		} catch (Exception e) {
			Debug.w(SystemInfo.class.getSimpleName(),
					"Make SystemInfoMap Failed.");
			Debug.w(e);
		}
		return map;
	}

	/**
	 * All values are read once here; later network or SIM changes do not update these fields.
	 */
	private void init(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		os_name = "Android";
		os_version = Build.VERSION.RELEASE;
		os_lang = Locale.getDefault().getLanguage();
		ip = getLocalIpAddress();
		mac = wifiManager.getConnectionInfo().getMacAddress();
		connection_type = networkInfo == null ? "NO_NETWORK" : networkInfo
				.getTypeName();
		// Height comes first: a display 1920 high and 1080 wide at 480 dpi gives "1920x1080x480".
		screen_resolution = windowManager.getDefaultDisplay().getHeight()
				+ "x" + windowManager.getDefaultDisplay().getWidth() + "x"
				+ displayMetrics.densityDpi;
		mobile_operator = telephonyManager.getSimOperatorName();
		carrier = telephonyManager.getNetworkOperatorName();
		brand = Build.BRAND;
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Build.SERIAL exists from API 9; generateDeviceID may replace this value with
		// Build.getSerial on API 26 and later.
		device_serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL
				: "NO_SERIAL";
		country = telephonyManager.getSimCountryIso();

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			// versionName "1.2" with versionCode 12 gives "1.2_12"; app_version stays null if the
			// lookup fails.
			app_version = packageInfo.versionName + "_" + packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.w(e);
		}

		// PermissionHelper holds a single static callback, so the most recently constructed
		// SystemInfo receives the permission result.
		PermissionHelper.permissionCallback = new SystemInfoPermissionCallback(
				this, context);
	}

	@TargetApi(Build.VERSION_CODES.O)
	public boolean generateDeviceID(Context context) {
		boolean generated = false;
		try {
			if( udid!="default")return true;
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();
			udid = generateUDID();
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				if (telephonyManager.getPhoneType()==TelephonyManager.PHONE_TYPE_GSM) {
					nimei = telephonyManager.getImei();
				}else {
		        	nimei = telephonyManager.getMeid();
				}
				device_serial = Build.getSerial();
			} else {
				nimei = imei;
			}
			
			// nudid is built from the newer device identifier and serial, so it can differ from
			// udid on the same device.
			nudid = generateNUDID(nimei,android_id,device_serial);
			GalvolinController.getInstance().sendOpenAction();
			generated = true;
		} catch (SecurityException e) {
			// READ_PHONE_STATE
			imei = "";
			imsi = "";
			udid = generateUDID();
			// imei is empty here, so generateNUDID leaves it out through its length check.
			nudid = generateNUDID(imei,android_id,device_serial);
			GalvolinController.getInstance().sendOpenAction();
			generated = true;
			Debug.e(e);
		} catch (Exception e) {
			Debug.e(e);
		}
		return generated;
	}

	/**
	 * The first identifier is included only at 14 or 15 characters, so an empty or malformed value
	 * is skipped. For example, a 15-digit value, android_id "a1b2" and serial "XYZ" are joined as
	 * the digits followed by "a1b2XYZ" before encoding.
	 */
	protected String generateNUDID(String n_imei,String android_id,String n_device_serial) {
		StringBuilder builder = new StringBuilder();
		if(n_imei != null && n_imei.length()>=14 && n_imei.length()<=15)builder.append(n_imei);
		if (android_id != null)builder.append(android_id);
		if (n_device_serial != null && n_device_serial != "unknown")builder.append(n_device_serial);
		
		Debug.i("SystemInfo", "generateNUDID: ");
		Debug.i("SystemInfo", "n_imei: " + n_imei);
		Debug.i("SystemInfo", "android_id: " + android_id);
		Debug.i("SystemInfo", "n_device_serial: " + n_device_serial);
		Debug.i("SystemInfo", "n_orign: " + builder.toString());
		
		return PasswordEncoder.encode(builder.toString());
	}
	
	/**
	 * Uses the static application context, so it needs init(Application) or setApplicationContext
	 * first.
	 */
	private String getConnectionType(){
		ConnectivityManager connectivityManager = (ConnectivityManager) GalvolinController.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo == null ? "NO_NETWORK" : networkInfo.getTypeName();
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or "UNKNOWN_IP"
	 * when none is found or enumeration throws SocketException.
	 */
	private String getLocalIpAddress() {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress();
						boolean isIPv4 = AddressUtils.isIPv4Address(sAddr);
						if (isIPv4)
							return sAddr;
					}
				}
			}
		} catch (SocketException ex) {
			Debug.w(SystemInfo.class.getSimpleName(), "LocalIpAddress error");
			Debug.w(ex);
		}
		return "UNKNOWN_IP";
	}

	protected String generateUDID() {
		// Appends without separators or null checks, so a null android_id becomes the text "null";
		// imei "", android_id "a1" and serial "s9" give "a1s9".
		StringBuilder builder = new StringBuilder();
		builder.append(imei);
		builder.append(android_id);
		builder.append(device_serial);

		Debug.i("SystemInfo", "generateUDID: ");
		Debug.i("SystemInfo", "imei: " + imei);
		Debug.i("SystemInfo", "android_id: " + android_id);
		Debug.i("SystemInfo", "device_serial: " + device_serial);
		Debug.i("SystemInfo", "orign: " + builder.toString());
		return PasswordEncoder.encode(builder.toString());
	}
	
	private String getFacebookAttributionId() {
	    String attributionId = "";

	    Uri uri = ATTRIBUTION_ID_CONTENT_URI;

	    // Query the Attribution ID Content Provider
	    Cursor cursor = GalvolinController.getApplicationContext()
	      .getContentResolver()
	      .query(uri, new String[] { ATTRIBUTION_ID_COLUMN_NAME }, null, null, null);

	    if ((cursor != null) && cursor.moveToFirst()) {
	        attributionId = cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
	        cursor.close();
	    }

	    return attributionId;
	}
	
	private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
	private static final Uri ATTRIBUTION_ID_CONTENT_URI =
	    Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
	/**
	 * These public String fields are picked up by getTotalSystemInfo like those declared at the
	 * top.
	 */
	public String android_id; // Android ID
	public String device_serial; // 系统硬件序列号
	public String brand; // 品牌名称
	public String manufacturer; // 厂商名称
	public String model; // 型号
	public String country; // 国家
}
