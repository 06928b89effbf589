/*
 * Loads the SDK run settings from an XML asset into one object that the rest of the engine reads
 * through getters. initFromXML walks the document with a pull parser and handles each start tag in
 * one of three ways. "extra" tags fill a name/value map, "thirdPlatform" tags open a
 * PlatformConfig, and "param" tags add to that PlatformConfig. Any other tag except the root is
 * handed to set() as trimmed text. Fields keep their defaults when a tag is absent, so a minimal
 * file still yields landscape, no debug, device locale and version checking on.
 */
package com.galvolin.engine;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Xml;

import com.galvolin.engine.thirdplatform.PlatformConfig;
import com.galvolin.utils.NotProguard;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SDK 运行配置，读取自 assets/galvolin_config.xml
 */
public class GalvolinRunConfig implements NotProguard {
	/**
	 * Name of the file opened from the app's assets; a missing asset makes initFromXML throw
	 * before any parsing.
	 */
	public static final String CONFIG_FILE = "galvolin_config.xml";

	private Context context;
	private String appId;
	private String appKey;
	private String channelId;
	private String platformId;
	/**
	 * Only the exact text "portrait" changes this default; see set().
	 */
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private boolean debug;
	/**
	 * Stays null unless a non-empty locale tag is read; getLocale documents null as "use the
	 * device language".
	 */
	private Locale locale;
	/**
	 * Defaults to on, but any checkVersion text other than "true" (case ignored by parseBoolean)
	 * turns it off, e.g. "yes" gives false.
	 */
	private boolean checkVersion = true;
	private Map<String, String> extraAttributeMap = new HashMap<String, String>();
	private List<PlatformConfig> thirdPlatformList = new ArrayList<PlatformConfig>();

	/**
	 * Reads the config asset. The context is kept as the config's context (the activity that
	 * starts the platform).
	 */
	public static GalvolinRunConfig initFromXML(Context context) throws Exception {
		GalvolinRunConfig config = new GalvolinRunConfig();
		config.context = context;
		InputStream in = context.getAssets().open(CONFIG_FILE);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Holds the most recent thirdPlatform, because end tags are never tracked. A param
			// that comes before any thirdPlatform is dropped, and a param placed after a
			// thirdPlatform has closed still goes to it.
			PlatformConfig platform = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				// A repeated extra name overwrites the earlier value, since this is a plain
				// HashMap put.
				if (tag.equals("extra")) {
					config.extraAttributeMap.put(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "value"));
				} else if (tag.equals("thirdPlatform")) {
					platform = new PlatformConfig(parser.getAttributeValue(null, "class"));
					config.thirdPlatformList.add(platform);
				} else if (tag.equals("param") && platform != null) {
					platform.getParams().put(parser.getAttributeValue(null, "name"),
							parser.getAttributeValue(null, "value"));
				} else if (!tag.equals("galvolin")) {
					// nextText moves the parser to the element's end tag, so the loop's next()
					// continues after it. Tags that set() does not know are read and then ignored.
					config.set(tag, parser.nextText().trim());
				}
			}
		} finally {
			// Runs even when parsing throws; the exception still reaches the caller.
			in.close();
		}
		return config;
	}

	private void set(String tag, String value) {
		if (tag.equals("appId")) {
			appId = value;
		} else if (tag.equals("appKey")) {
			appKey = value;
		} else if (tag.equals("channelId")) {
			channelId = value;
		} else if (tag.equals("platformId")) {
			platformId = value;
		} else if (tag.equals("screenOrientation")) {
			// Exact, case-sensitive match: "Portrait" or "reverse" both give landscape.
			screenOrientation = value.equals("portrait") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (tag.equals("debug")) {
			debug = Boolean.parseBoolean(value);
		} else if (tag.equals("locale")) {
			// An empty element gives null, meaning device language; "en" gives new Locale("en").
			locale = value.length() == 0 ? null : new Locale(value);
		} else if (tag.equals("checkVersion")) {
			checkVersion = Boolean.parseBoolean(value);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public boolean isDebug() {
		return debug;
	}

	/** null: 使用设备语言 **/
	public Locale getLocale() {
		return locale;
	}

	public boolean enableCheckVersion() {
		return checkVersion;
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	public String getExtraAttribute(String key) {
		return extraAttributeMap.get(key);
	}

	public Iterable<PlatformConfig> getThirdPlatformList() {
		// Hands back the live list typed as Iterable, so callers can read but not add through this
		// type.
		return thirdPlatformList;
	}
}
