/*
 * Queues every statistic action in PingbackDatabase and sends the queue from one daemon thread in
 * insertion order. sendAction stores a row, then wakes the thread through retryState's monitor.
 * The thread takes the oldest row and posts it synchronously. After each post it sleeps for
 * retryState.delay, which the response handler sets. init must run before sendAction, because it
 * creates the database, registers the login/register tracker and starts the thread. release
 * interrupts the thread, ending it.
 */
package com.galvolin.engine.pingback;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.ManagerLifecycle;
import com.galvolin.event.Handle;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.UserRegisterEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.AsyncRequestRunner;
import com.galvolin.network.GalvolinRequest;
import com.galvolin.network.NetworkUtil;
import com.galvolin.network.RequestDispatcher;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报：每个动作先存入数据库，由后台线程依次发送，发送结果决定删除或稍后重试。
 */
public class StatisticManager implements ManagerLifecycle {
	/** 动作：追踪事件 **/
	static final int ACTION_EVENT = 1;

	/**
	 * Created in init; null before that.
	 */
	PingbackDatabase database;
	private final RetryState retryState = new RetryState(this);
	/**
	 * Made synchronous in the constructor, so execute() returns only after the response handler
	 * has run and updated retryState.delay.
	 */
	private final AsyncRequestRunner client = RequestDispatcher.createClient();
	private Thread sender;

	/**
	 * What the last send asks of the loop: wait delay ms before the next one.
	 */
	static class RetryState {
		final StatisticManager statisticManager;
		/**
		 * Volatile because the response handler writes it and the sender thread reads it after
		 * execute().
		 */
		volatile long delay;

		RetryState(StatisticManager statisticManager) {
			this.statisticManager = statisticManager;
		}
	}

	/**
	 * Tracks logins and registrations as track events.
	 */
	static class UserEventTracker implements EventHandler {
		UserEventTracker(StatisticManager statisticManager) {
		}

		@Handle(UserLoginEvent.class)
		private void onLogin(UserLoginEvent event) {
			// Only result code 0 is tracked. Any other login result sends no event.
			if (event.getResult() == UserLoginEvent.SUCCESS) {
				String key = "LOGIN";
				// A non-null third-platform name switches the key to "LOGIN_TP". "tpName" is sent
				// either way, even when it is null.
				if (event.getUser().getThirdPlatformName() != null) {
					key = "LOGIN_TP";
				}
				TrackManager.TrackEvent trackEvent = new TrackManager.TrackEvent(key);
				trackEvent.setExtraParams("userId", event.getUser().getUserId());
				trackEvent.setExtraParams("tpName", event.getUser().getThirdPlatformName());
				GalvolinController.getInstance().getTrackManager().trackEvent(trackEvent);
			}
		}

		@Handle(UserRegisterEvent.class)
		private void onRegister(UserRegisterEvent event) {
			// Registration is tracked with no extra params, whatever the event holds.
			GalvolinController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEvent("REGISTER"));
		}
	}

	public StatisticManager() {
		client.setAsync(false);
	}

	@Override
	public void init(GalvolinRunConfig runConfig) {
		database = new PingbackDatabase(GalvolinController.getApplicationContext());
		GalvolinController.getInstance().getEventManager().registerEventHandler(new UserEventTracker(this));
		sender = new Thread(new Runnable() {
			@Override
			public void run() {
				sendLoop();
			}
		}, "Pingback");
		// A daemon thread, so it never keeps the process alive on its own.
		sender.setDaemon(true);
		sender.start();
	}

	@Override
	public void release() {
		if (sender != null) {
			// Interrupting wakes the sender from wait() or sleep() with InterruptedException,
			// which ends sendLoop.
			sender.interrupt();
			sender = null;
		}
	}

	/**
	 * Stores an action to be sent; map may be null.
	 */
	public void sendAction(int action, Map<String, String> map) {
		// The caller's map is copied, not modified, and the "action" key overwrites any caller
		// value of that name.
		Map<String, String> params = new HashMap<String, String>();
		if (map != null) {
			params.putAll(map);
		}
		params.put("action", String.valueOf(action));
		database.addRecord(params);
		// Must hold retryState's monitor to call notifyAll. Because sendLoop checks the table
		// under the same monitor, a row added between its check and its wait still wakes it.
		synchronized (retryState) {
			retryState.notifyAll();
		}
	}

	public void trackEvent(String type, String name, Map<String, String> map) {
		Map<String, String> params = new HashMap<String, String>();
		if (map != null) {
			params.putAll(map);
		}
		// Example: trackEvent("track", "LOGIN", {userId=42}) stores {userId=42, event_type=track,
		// event_name=LOGIN, action=1}.
		params.put("event_type", type);
		params.put("event_name", name);
		sendAction(ACTION_EVENT, params);
	}

	private void sendLoop() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				PingbackRecord record;
				synchronized (retryState) {
					// Loops on wait() until a row exists, so spurious wakeups just query again.
					while ((record = database.nextRecord()) == null) {
						retryState.wait();
					}
				}
				GalvolinRequest request = new GalvolinRequest();
				request.enableProgressDialog(false);
				// Every record's params are sent as request parameters to the pingback report path
				// on the configured server.
				request.setRequestAddress(NetworkUtil.getServerUrl() + "/api/pingback/report");
				for (Map.Entry<String, String> entry : record.params.entrySet()) {
					request.addParam(entry.getKey(), entry.getValue());
				}
				// The handler receives the record and the retry state, so the send result can
				// delete the row or set a delay.
				request.setResponse(new PingbackResponseHandler(retryState, record, request));
				client.execute(request);
				// A delay of 0 sends the next record at once.
				if (retryState.delay > 0) {
					Debug.i("StatisticManager", "pingback retry in " + retryState.delay + " ms");
					Thread.sleep(retryState.delay);
				}
			}
		} catch (InterruptedException e) {
			Debug.i("StatisticManager", "pingback sender stopped");
		} catch (Exception e) {
			Debug.w(e);
		}
	}
}
