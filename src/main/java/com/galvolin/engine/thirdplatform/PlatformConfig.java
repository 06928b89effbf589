/*
 * Holds one third-party platform entry from the run configuration: the class name from the
 * thirdPlatform tag and the name/value params that follow it.
 */
package com.galvolin.engine.thirdplatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行配置中的一个第三方平台
 */
public class PlatformConfig {
	private String className;
	/**
	 * Filled by GalvolinRunConfig.initFromXML through getParams; repeated param names overwrite.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public PlatformConfig(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
