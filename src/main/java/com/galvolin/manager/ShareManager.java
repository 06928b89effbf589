/*
 * Contract for sharing to a named platform. Callers can list enabled platform names or check one,
 * then pass an Activity, a platform name, a ShareRequest and a ShareHandler to requestShare.
 */
package com.galvolin.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvolin.event.handler.ShareHandler;
import com.galvolin.utils.NotProguard;

import java.util.List;

public interface ShareManager {

	void requestShare(Activity activity, String platformName, ShareRequest request, ShareHandler handler);

	List<String> getEnabledPlatformNames();

	boolean isPlatformEnabled(String platformName);

	/**
	 * 分享内容
	 */
	public static class ShareRequest implements NotProguard {
		/**
		 * Plain holder; every field stays null until its setter is called.
		 */
		private String message;
		private String appName;
		private String description;
		private String caption;
		private Bitmap pictureSource;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getCaption() {
			return caption;
		}

		public void setCaption(String caption) {
			this.caption = caption;
		}

		/** 分享图片，为 null 时不显示 **/
		public Bitmap getPictureSource() {
			return pictureSource;
		}

		public void setPictureSource(Bitmap pictureSource) {
			this.pictureSource = pictureSource;
		}

		/**
		 * Hands the request to ShareActivity, which takes it and clears the field.
		 */
		public static class PendingShareHolder {
			/**
			 * Static, so there is one slot per process: a second request assigned before the first
			 * is taken replaces it.
			 */
			public static ShareRequest pendingRequest;
		}
	}
}
