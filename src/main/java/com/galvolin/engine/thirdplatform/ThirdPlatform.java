/*
 * Interface for a third-party platform that has a name and can share text from an activity.
 */
package com.galvolin.engine.thirdplatform;

import android.app.Activity;

/**
 * 第三方平台，由 ThirdPlatformManager 按配置加载；实现类需有 public (Map) 构造方法
 */
public interface ThirdPlatform {

	String getName();

	/**
	 * 分享文字，成功返回 true
	 */
	boolean share(Activity activity, String text);
}
