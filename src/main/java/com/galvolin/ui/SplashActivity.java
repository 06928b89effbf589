/*
 * Shows a sequence of full-screen splash images from the app's assets, each fading in, then starts
 * the configured main activity and finishes itself. startSplash reads the activity name, duration
 * and image paths from GalvolinString, finding paths by reflection over fields named splash_path_.
 * showSplashImage and SplashAnimationListener call each other, one image per fade, until the last
 * fade ends.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>客户端SplashActivity
 * <li>目前支持显示多张开屏图片
 * <li>多张图片显示完成后，启动配置的主Activity
 * </ul>
 */
public class SplashActivity extends Activity {

	protected ImageView splashImage;
	protected RelativeLayout rootLayout;
	protected List<String> splashPaths;
	protected String mainActivityName;
	/**
	 * 开屏展示时间，单位：毫秒
	 */
	protected long splashDuration = 2000;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// When an existing task is brought to the front, the splash finishes at once instead of
		// showing again.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
			Debug.e("GaveGame", "FLAG_ACTIVITY_BROUGHT_TO_FRONT in flags , then return");
			finish();
		} else {
			Debug.i("GaveGame", "SplashActivity onCreate");

			// Window features must be requested before setContentView, which throws otherwise, so
			// these two calls come first.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			rootLayout = new RelativeLayout(SplashActivity.this);
			this.setContentView(rootLayout);

			splashImage = new ImageView(SplashActivity.this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			splashImage.setLayoutParams(params);
			splashImage.setScaleType(ImageView.ScaleType.FIT_XY);

			rootLayout.addView(splashImage);

			startSplash();
		}
	}

	/**
	 * <ul>
	 * <li>开屏显示
	 * <li>收集客户端项目开屏配置项，进行显示
	 * </ul>
	 */
	protected void startSplash() {
		// Any failure here, such as a non-numeric splash_duration, falls back to launching the
		// main activity at once.
		try {
			mainActivityName = GalvolinString.main_activity;

			// 获取配置项“开屏显示时间”
			splashDuration = Long.valueOf(GalvolinString.splash_duration);

			splashPaths = collectSplashPaths();

			Debug.w("SplashActivity size = " + splashPaths.size());

			// Example: three paths at 2000 ms give three fades, about 6000 ms before the main
			// activity starts; with no paths it launches immediately.
			if (splashPaths.size() > 0) {
				showSplashImage(splashImage, 0, splashPaths.size());
			} else {
				launchActivity(mainActivityName);
			}
		} catch (Exception e) {
			launchActivity(mainActivityName);
			Debug.w("SplashActivity");
			Debug.w(e);
		}
	}

	/**
	 * <ul>
	 * <li>启动Activity
	 * <li>在完成开屏之后，启动客户端具体Activity，然后销毁SplashActivity
	 * </ul>
	 * @param activityName Activity名称
	 */
	protected void launchActivity(String activityName) {

		try {
			// A null or empty name starts nothing, but finish() below still runs, so the splash
			// always closes.
			if (activityName != null && activityName.length() > 0) {
				Intent intent = new Intent();
				intent.setClassName(SplashActivity.this, activityName);
				startActivity(intent);
				// Passing 0, 0 turns off the transition animation between the splash and the next
				// activity.
				overridePendingTransition(0, 0);
			}
		} catch (Exception e) {
			Debug.e("SplashActivity");
			Debug.e(e);
		}
		finish();
	}

	/**
	 * <ul>
	 * <li>搜集展示的图片地址列表
	 * <li>根据"splash_path_"前缀搜集需要显示的图片地址
	 * </ul>
	 */
	protected List<String> collectSplashPaths() {
		List<String> list = new ArrayList<String>();

		// getFields returns public fields in no particular order, so the display order is not
		// guaranteed to follow the field names.
		Field[] fields = GalvolinString.class.getFields();

		for (Field field : fields) {
			if (field.getName().startsWith("splash_path_")) {
				try {

					String path = (String) field.get(field.getName());
					// Empty values and the literal text null are skipped, so a configured but
					// unused slot adds no image.
					if (path != null && !path.equals("null") && path.length() > 0) {
						list.add(path);
					}
				} catch (IllegalArgumentException e) {
					Debug.w("SplashActivity", "IllegalArgumentException");
					Debug.w(e);
				} catch (IllegalAccessException e) {
					Debug.w("SplashActivity", "IllegalAccessException");
					Debug.w(e);
				}
			}
		}
		return list;
	}

	/**
	 * 依次展示内置splash图片
	 * @param image View对象
	 * @param position 当前图片索引
	 * @param total 总图片数
	 */
	protected void showSplashImage(ImageView image, int position, int total) {
		// Each image fades from 10% to full opacity over splashDuration. When the fade ends,
		// SplashAnimationListener starts the next image or the main activity.
		AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(splashDuration);
		setSplashImage(image, splashPaths.get(position));
		image.startAnimation(animation);
		animation.setAnimationListener(new SplashAnimationListener(this, position, total, image));
	}

	protected void setSplashImage(ImageView image, String path) {
		try {
			splashImage.setImageBitmap(loadBitmap(path));
		} catch (Exception e) {
			Debug.w("SplashActivity", "setImage");
			Debug.w(e);
		}
	}

	protected Bitmap loadBitmap(String path) {
		AssetManager assets = getResources().getAssets();
		Bitmap bitmap = null;
		try {
			// Paths are relative to the assets. A missing asset is logged and yields null, which
			// leaves the image view empty.
			InputStream stream = assets.open(path);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (IOException e) {
			Debug.w("SplashActivity", "IOException");
			Debug.w(e);
		}
		return bitmap;
	}
}
