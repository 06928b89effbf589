/*
 * Builds and keeps the list of third-party platform objects the engine is configured with. init
 * passes each platform config from the run config to initPlatform, which loads the class by
 * reflection and stores the new instance. hasPlatform, getPlatform and getPlatformNames then
 * search that list by each platform's getName().
 */
package com.galvolin.engine.thirdplatform;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.ManagerLifecycle;
import com.galvolin.utils.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements ManagerLifecycle {

	/**
	 * Filled only by initPlatform, in config order. Lookups scan it from the start, so when two
	 * platforms share a name the first one registered wins.
	 */
	private List<ThirdPlatform> platforms = new ArrayList<ThirdPlatform>();

	@Override
	public void init(GalvolinRunConfig config) {
		for (PlatformConfig pc : config.getThirdPlatformList()) {
			initPlatform(pc);
		}
	}

	@Override
	public void release() {
	}

	/**
	 * The config's class name is relative: "Foo" resolves to
	 * com.galvolin.engine.thirdplatform.Foo. That class needs an accessible constructor taking a
	 * Map, which receives the config's params. Any failure is logged and rethrown as a
	 * RuntimeException, so init stops at the first bad entry.
	 */
	public void initPlatform(PlatformConfig pc) {
		try {
			@SuppressWarnings("rawtypes")
			Class cls = Class.forName("com.galvolin.engine.thirdplatform."
					+ pc.getClassName());
			platforms.add((ThirdPlatform) cls
					.getDeclaredConstructor(Map.class).newInstance(pc.getParams()));
		} catch (Exception e) {
			Debug.e(e);
			throw new RuntimeException("Cannot init this Platform : " + pc.getClassName());
		}
	}

	public boolean hasPlatform(String name) {
		return getPlatform(name) != null;
	}

	/**
	 * Returns null when no platform's name equals the argument; hasPlatform relies on that null.
	 */
	public ThirdPlatform getPlatform(String name) {
		ThirdPlatform pf = null;
		for (ThirdPlatform p : platforms) {
			if (p.getName().equals(name)) {
				pf = p;
				break;
			}
		}
		return pf;
	}

	public List<String> getPlatformNames() {
		List<String> list = new ArrayList<String>();
		for (ThirdPlatform p : platforms) {
			list.add(p.getName());
		}
		return list;
	}

}
