/*
 * Tests what the SDK does around the game activity's lifecycle: statistics pingbacks for resume,
 * pause, heartbeat and session end; forwarding of lifecycle calls, new intents, configuration
 * changes and activity results to registered handlers as events; handling of a refused phone
 * permission; and the screen shown after an uncaught exception. Recorder keeps every dispatched
 * event in order so one list assertion checks names and order. Reflection reaches the statistics
 * service's timer task so a heartbeat can be fired at once instead of after its interval. Before
 * each test the pingback count is stored in StatisticsTest.baseline, so the shared await helper
 * can start after earlier tests' pingbacks.
 */
package com.dalroro.host;

import static com.dalroro.host.StatisticsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroro.tianci.MainActivity;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.controller.SdkConfig;
import com.galvolin.event.Event;
import com.galvolin.event.Handle;
import com.galvolin.event.exevent.ActivityNewIntentEvent;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.service.StatService;
import com.galvolin.ui.ExceptionActivity;
import com.galvolin.utils.GalvolinString;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

/** Lifecycle stats, lifecycle forwarding and the exception screen. */
public class LifecycleTest extends AppTest {

	/** A game handler that records every event the platform dispatches. */
	static final class Recorder implements EventHandler {
		/**
		 * Events in the order they were dispatched; tests read items by index.
		 */
		final List<Event> events = new ArrayList<Event>();

		/**
		 * Declared for the base Event type, and it receives every event the tests below check.
		 */
		@Handle(Event.class)
		private void on(Event event) {
			events.add(event);
		}

		List<String> names() {
			List<String> names = new ArrayList<String>();
			for (Event e : events) {
				// For example ActivityNewIntentEvent becomes "NewIntent" and ActivityResultEvent
				// becomes "Result"; replace removes every occurrence, not just the prefix and
				// suffix.
				names.add(e.getClass().getSimpleName().replace("Activity", "").replace("Event", ""));
			}
			return names;
		}
	}

	@Before
	public void skipEarlierPingbacks() {
		StatisticsTest.baseline = server.pingbacks().size();
	}

	/**
	 * Reads a private field by name from the given declaring class; pass null as owner for a
	 * static field.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// Throws NoSuchFieldException when the class does not declare the name, which fails the
		// test.
		return field.get(owner);
	}

	@Test
	public void resumePauseAndHeartbeatAreReportedAndTheLastHeartbeatEndsTheSession() throws Exception {
		// A static switch, so the finally block turns it off again; otherwise statistics would
		// keep running into later tests.
		SdkConfig.statServiceEnabled = true;
		try {
			MainActivity game = start();
			host.wait(2000);
			String userId = server.addUser("lifer01", null, "secret1");
			StatisticsTest.login(host, game, "lifer01", "secret1");
			// await returns the parameters of the pingback whose given key has the given value.
			Map<String, String> resume = await(host, "event_name", "onResume");
			assertEquals("lifecycle", resume.get("event_type"));
			assertEquals(userId, resume.get("user_id"));
			host.controller(game).pause();
			assertEquals(userId, await(host, "event_name", "onPause").get("user_id"));
			host.controller(game).resume();

			// The service's timer ticks (every 300 s) and logs a heartbeat of the logged-in user.
			Object binder = field(GalvolinController.class, null, "statServiceBinder");
			// The binder's this$0 field holds the StatService that owns it.
			StatService service = (StatService) field(binder.getClass(), binder, "this$0");
			((TimerTask) field(StatService.class, service, "timerTask")).run();
			// Seconds, the same unit as the pingback timestamp compared below.
			long beat = System.currentTimeMillis() / 1000;
			StatisticsTest.exit(host, game);

			start();
			// The event name is matched exactly as the service spells it.
			Map<String, String> end = await(host, "event_name", "onDestory");
			assertEquals(userId, end.get("user_id"));
			// The session end carries the heartbeat's time, not the exit's; two seconds allow for
			// crossing a second boundary.
			assertTrue(Math.abs(Long.parseLong(end.get("timestamp")) - beat) <= 2);
		} finally {
			SdkConfig.statServiceEnabled = false;
		}
	}

	@Test
	public void lifecycleCallsReachHandlersAndARefusedPhonePermissionStillBuildsTheIds() throws Exception {
		// Makes the host refuse this permission when the game asks for it.
		host.refused.add(Manifest.permission.READ_PHONE_STATE);
		MainActivity game = start();
		Recorder recorder = new Recorder();
		GalvolinPlatform.getInstance().registerEventHandler(recorder);
		ActivityController<? extends Activity> android = host.controller(game);
		// Android adds Start between Restart and Resume, which is why the recorded names have five
		// entries for these four calls.
		android.pause().stop().restart().resume();
		Intent wake = new Intent(Intent.ACTION_VIEW, Uri.parse("tianci://open"));
		android.newIntent(wake);
		Configuration portrait = new Configuration(game.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		android.configurationChange(portrait);
		host.settle();

		// The player refuses the phone permission the game asked for; overlays are not allowed yet.
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		ShadowSettings.setCanDrawOverlays(false);
		// Request code 1000 is the one the game's permission request is answered with here.
		game.onRequestPermissionsResult(1000, new String[] { Manifest.permission.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_DENIED });
		host.settle();
		assertEquals(GalvolinString.permission_check_failed, ShadowToast.getTextOfLatestToast());
		// Even with the phone permission refused, the opening pingback is sent with an empty imei
		// and device ids that are not "default".
		Map<String, String> open = await(host, "action", "2");
		assertEquals("", open.get("imei"));
		assertNotEquals("default", open.get("udid"));
		assertNotEquals("default", open.get("nudid"));

		// The overlay settings the game opened return to it.
		Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + game.getPackageName()));
		// The overlay settings screen returns cancelled, which is forwarded as a result event.
		shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
		host.settle();
		assertEquals(List.of("Pause", "Stop", "Restart", "Start", "Resume", "NewIntent", "ConfigurationChanged",
				"Result"), recorder.names());
		// The event at index 5 carries the very intent object that was delivered, not a copy.
		assertSame(wake, ((ActivityNewIntentEvent) recorder.events.get(5)).getData());
		ActivityResultEvent result = (ActivityResultEvent) recorder.events.get(7);
		// 1001 is the request code the overlay settings result arrives with.
		assertEquals(1001, result.getRequestCode());
		assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
	}

	@Test
	public void anInterruptedPermissionRequestCountsAsRefused() {
		host.refused.add(Manifest.permission.READ_PHONE_STATE);
		MainActivity game = start();
		// Empty arrays, as when a permission request is interrupted, still give the refusal toast.
		game.onRequestPermissionsResult(1000, new String[0], new int[0]);
		host.settle();
		assertEquals(GalvolinString.permission_check_failed, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uncaughtExceptionOpensTheExceptionScreenAndBackClosesIt() throws Exception {
		MainActivity game = start();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("worker failed");
			}
		}, "worker");
		worker.start();
		// join makes sure the exception has been thrown before the main thread is settled.
		worker.join();
		host.settle();
		ExceptionActivity screen = host.find(ExceptionActivity.class);
		assertSame(screen, host.top());
		ViewGroup content = screen.findViewById(android.R.id.content);
		// The list is the first child of the content view's first child; it has one row for the
		// one exception.
		ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(1, list.getChildCount());
		String text = ((TextView) list.getChildAt(0)).getText().toString();
		// The row starts with the exception's class and message, as its toString gives them.
		assertTrue(text, text.startsWith("java.lang.IllegalStateException: worker failed"));
		host.back();
		// Back closes the exception screen and returns to the game.
		assertNull(host.find(ExceptionActivity.class));
		assertSame(game, host.top());
	}
}
