// Stand-in for a third-party share platform (a social network's share SDK), loaded by
// ThirdPlatformManager from the run config: it records the shared text, prints it and reports
// success.
package com.galvolin.engine.thirdplatform;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalSharePlatform implements ThirdPlatform {
	private static final List<String> shared = new ArrayList<String>();

	private final String name;

	/** params: the platform's run-config params; "name" names it (default "local"). */
	public LocalSharePlatform(Map<?, ?> params) {
		Object n = params == null ? null : params.get("name");
		name = n == null || n.toString().isEmpty() ? "local" : n.toString();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean share(Activity activity, String text) {
		synchronized (LocalSharePlatform.class) {
			shared.add(text);
		}
		System.out.println("[Share] " + name + ": " + text);
		return true;
	}

	/** A copy of the texts shared so far, oldest first. */
	public static synchronized List<String> getSharedTexts() {
		return new ArrayList<String>(shared);
	}

	/** Forgets the texts shared so far. */
	public static synchronized void clearSharedTexts() {
		shared.clear();
	}
}
