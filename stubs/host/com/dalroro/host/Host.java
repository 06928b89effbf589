// Stand-in for the Android system and the player around the app, under Robolectric: it launches
// the activities and starts the services the app asks for (Robolectric only records those
// requests), plays the download manager, grants what a player grants, acts on screens, and prints
// each screen, dialog and toast that opens. Used by HostDriver and by the tests.
package com.dalroro.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolin.utils.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Host {
	/** The permissions a player grants when the game asks. */
	public static final String[] PLAYER_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
	/** The app's own worker threads; while one runs, the app is not settled. */
	private static final Set<String> WORKERS = Set.of("com.galvolin.network.RequestThread",
			"com.galvolin.engine.manager.impl.DelayedLoginThread", "com.galvolin.engine.VersionCheckThread");

	static {
		// Robolectric then creates a bound service and hands its binder to the connection.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	public final Application app = RuntimeEnvironment.getApplication();
	private final PrintStream out;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
	private final Set<Dialog> reportedDialogs = new HashSet<>();
	private final Set<Long> downloads = new HashSet<>();
	private int reportedToasts;
	/** The game has ended its process. */
	public boolean exited;
	/** Permissions the player refuses at start, among those a player grants. */
	public final Set<String> refused = new HashSet<>();

	public Host(PrintStream out) {
		this.out = out;
	}

	/** Thrown instead of ending the JVM when the game ends its process. */
	public static final class ProcessExit extends SecurityException {
		ProcessExit(int status) {
			super("process exit " + status);
		}
	}

	/** The player's grants, then the launcher starts the app and the splash runs to its end. */
	@SuppressWarnings("removal")
	public void start() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			/** Only the game's own exit is caught; the test JVM still ends. */
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
					if (frame.getClassName().startsWith("com.dalroro.tianci.")) {
						// Where Android would end the process, the exit instead unwinds as
						// ProcessExit through the game's call; only closeFinished here catches it
						// and sets exited.
						throw new ProcessExit(status);
					}
				}
			}
		});
		// Grants are set before launch with no prompt, where Android asks the player about each
		// dangerous permission the app requests.
		shadowOf(app).grantPermissions(PLAYER_PERMISSIONS);
		shadowOf(app).denyPermissions(refused.toArray(new String[0]));
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(!refused.contains(Manifest.permission.READ_PHONE_STATE));
		ShadowSettings.setCanDrawOverlays(true);
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		for (int i = 0; i < 100 && stack.size() > 0 && !top().getClass().getName().endsWith("MainActivity"); i++) {
			wait(200);
		}
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Android's controller of that screen, to play the system's lifecycle calls on it. */
	public ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> type) {
		for (ActivityController<? extends Activity> c : stack) {
			if (type.isInstance(c.get())) {
				return (T) c.get();
			}
		}
		return null;
	}

	/** Runs the main thread and the app's workers until nothing is left to do now. */
	public void settle() {
		long deadline = System.currentTimeMillis() + 30000;
		for (int quiet = 0; quiet < 3;) {
			if (System.currentTimeMillis() > deadline) {
				throw new IllegalStateException("the app did not settle");
			}
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = launchStarted() | startServices() | closeFinished() | download() | workerRunning();
			report();
			quiet = busy ? 0 : quiet + 1;
			pause(5);
		}
	}

	/** Lets ms of the app's clock pass. */
	public void wait(int ms) {
		for (int passed = 0; passed < ms; passed += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - passed)));
			settle();
		}
	}

	/** The view of that R.id name in the topmost window that has one (n-th match, from 0). */
	public View view(String idName, int n) {
		int id;
		try {
			id = R.id.class.getField(idName).getInt(null);
		} catch (Exception e) {
			id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
		}
		List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> found = new ArrayList<>();
			collect(roots.get(i), id, found);
			if (found.size() > n) {
				return found.get(n);
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on screen");
	}

	private static void collect(View view, int id, List<View> found) {
		if (view.getId() == id && view.isShown()) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	public void tap(String idName, int n) {
		out.println("> tap " + idName);
		View view = view(idName, n);
		// A player touches only what has an area on screen.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			throw new IllegalArgumentException("view " + idName + " has no area on screen ("
					+ view.getWidth() + "x" + view.getHeight() + ")");
		}
		// performClick skips touch dispatch, so a disabled view, or one behind a window lacking
		// that id, still takes the tap, unlike a finger.
		view.performClick();
		settle();
	}

	public void type(String idName, String text) {
		out.println("> type " + idName + " " + text);
		EditText field = (EditText) view(idName, 0);
		field.requestFocus();
		// setText sends no key events, so key listeners on the field never fire as they would for
		// typing.
		field.setText(text);
		settle();
	}

	/** The player switches away from the top screen (it pauses) and, with resume(), back to it. */
	public void pause() {
		out.println("> pause");
		// Only onPause runs; on Android, switching apps also stops the screen, and returning
		// restarts it before it resumes.
		stack.get(stack.size() - 1).pause();
		settle();
	}

	public void resume() {
		out.println("> resume");
		stack.get(stack.size() - 1).resume();
		settle();
	}

	/** The back key on the topmost dialog, or else on the top screen. */
	public void back() {
		out.println("> back");
		Dialog dialog = showingDialog();
		if (dialog != null) {
			dialog.onBackPressed();
		} else {
			Activity activity = top();
			KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// Android's own key-down only starts tracking; its key-up then calls onBackPressed.
			if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, down) || (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
				activity.onBackPressed();
			}
		}
		settle();
	}

	/** A button of the showing alert dialog: positive, negative or neutral. */
	public void button(String which) {
		out.println("> button " + which);
		AlertDialog dialog = (AlertDialog) showingDialog();
		int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		dialog.getButton(button).performClick();
		settle();
	}

	/** The page of the top screen calls its js2java bridge. */
	public Object js(String method, String... args) throws Exception {
		out.println("> js " + method + " " + String.join(" ", args));
		Object bridge = shadowOf(webView(top().getWindow().getDecorView())).getJavascriptInterface("js2java");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		// The bridge method runs on this thread, where Android calls JavaScript interface methods
		// on a background thread.
		Object result = m.invoke(bridge, (Object[]) args);
		settle();
		return result;
	}

	public static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public Dialog showingDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private void launch(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			// Such intents are only printed, where Android would resolve them to an activity,
			// including one of this app with a matching filter.
			out.println("[system] " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			// The covered screen is paused but never stopped, where Android also stops a screen
			// hidden behind a full-screen one.
			if (!stack.isEmpty() && !top().isFinishing()) {
				stack.get(stack.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			out.println("[screen] " + type.getSimpleName() + " opens");
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean launchStarted() {
		boolean busy = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
			launch(intent);
		}
		return busy;
	}

	private boolean closeFinished() {
		boolean busy = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				if (wasTop) {
					controller.pause();
				}
				out.println("[screen] " + controller.get().getClass().getSimpleName() + " closes");
				try {
					controller.stop().destroy();
				} catch (RuntimeException e) {
					Throwable cause = e;
					while (cause != null && !(cause instanceof ProcessExit)) {
						cause = cause.getCause();
					}
					if (cause == null) {
						throw e;
					}
					exited = true;
					out.println("[system] the game's process ends: " + cause.getMessage());
				}
				// The screen below resumes only after the closing one is destroyed; Android
				// resumes it before stopping and destroying the closing one.
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).resume();
				}
				busy = true;
			}
		}
		return busy;
	}

	/** Started services; one that Robolectric already runs bound is the same service. */
	private boolean startServices() {
		boolean busy = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; busy = true) {
			ComponentName component = intent.getComponent();
			ServiceController<? extends Service> controller = services.get(component);
			if (controller == null && !isBound(component)) {
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
					controller = Robolectric.buildService(type, intent).create();
					services.put(component, controller);
					out.println("[service] " + type.getSimpleName() + " starts");
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			// A service Robolectric already runs bound gets no onStartCommand, and each start
			// passes startId 1, where Android delivers every start to the running instance with a
			// new id.
			if (controller != null) {
				controller.withIntent(intent).startCommand(0, 1);
			}
		}
		for (Map.Entry<ComponentName, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
			if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
				services.remove(e.getKey());
				out.println("[service] " + e.getValue().get().getClass().getSimpleName() + " stops");
				e.getValue().destroy();
				busy = true;
			}
		}
		return busy;
	}

	private boolean isBound(ComponentName component) {
		try {
			Object instrumentation = Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation());
			java.lang.reflect.Field field = instrumentation.getClass().getDeclaredField("realBoundServices");
			field.setAccessible(true);
			Object bound = field.get(instrumentation);
			java.lang.reflect.Field records = bound.getClass().getDeclaredField("records");
			records.setAccessible(true);
			return ((Map<?, ?>) records.get(bound)).containsKey(component);
		} catch (Exception e) {
			return false;
		}
	}

	/** Plays the download manager: fetches each new request, then broadcasts its completion. */
	private boolean download() {
		ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
		boolean busy = false;
		// Robolectric numbers downloads from 0.
		for (long id = 0; id < manager.getRequestCount(); id++) {
			if (!downloads.add(id)) {
				continue;
			}
			DownloadManager.Request request = manager.getRequest(id);
			File file = new File(shadowOf(request).getDestination().getPath());
			// The fetch runs here during settle, and any failure gives STATUS_FAILED with no
			// reason, where Android downloads in the background and records one.
			try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream();
					FileOutputStream fileOut = new FileOutputStream(file)) {
				long size = in.transferTo(fileOut);
				synchronized (ShadowDownloadManager.class) {
					shadowOf(request).setTotalSize(size);
					shadowOf(request).setBytesSoFar(size);
					shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
				}
			} catch (Exception e) {
				shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
			}
			out.println("[download] " + shadowOf(request).getUri() + " -> " + file + " status " + shadowOf(request).getStatus());
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			busy = true;
		}
		return busy;
	}

	private static boolean workerRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && WORKERS.contains(thread.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	/** Prints each dialog and toast that has opened since the last report. */
	private void report() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && reportedDialogs.add(dialog)) {
				out.println("[dialog] " + describe(dialog));
			}
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; reportedToasts < toasts.size(); reportedToasts++) {
			out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static String describe(Dialog dialog) {
		if (dialog instanceof AlertDialog) {
			org.robolectric.shadows.ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
			return shadow.getTitle() + ": " + shadow.getMessage();
		}
		StringBuilder text = new StringBuilder(dialog.getClass().getSimpleName());
		texts(dialog.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void texts(View view, StringBuilder text) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
