/*
 * Records app lifecycle events for the active user and reports them to GalvolinController's
 * statistic manager from a background "LOG_THREAD" HandlerThread. onCreate starts the thread and
 * sends message 0, which flushes the last stored entry from the lifecycle log database, posts
 * onCreate and onResume events and starts a periodic timer. Bound clients post further events
 * through LocalBinder, each queued as message 1 carrying a LifeCycleItem, so all tracking runs on
 * the log thread in arrival order. onDestroy stops the timer and the thread and nulls the handler
 * so later posts return false.
 */
package com.galvolin.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.log.LifeCycleItem;
import com.galvolin.engine.log.LifeCycleLogDBImpl;
import com.galvolin.entity.User;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class StatService extends Service {
    /**
     * Indexes are the event types accepted by postLifecycleEvent, 0 to 5; the last is also used
     * for the entry recovered at startup.
     */
    public static final String[] EVENT_NAMES = new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onDestory"};
    protected Handler handler;
    /**
     * Timer period in milliseconds: 300,000 ms is five minutes.
     */
    protected long interval = 300000;
    protected LogHandlerThread logThread;
    protected LifeCycleLogDBImpl logManager;
    protected Object lock = new Object();
    protected final IBinder binder = new LocalBinder();
    protected Timer timer;
    protected TimerTask timerTask;

    public class LocalBinder extends Binder {
        public boolean postEvent(int eventType) {
            return StatService.this.postLifecycleEvent(eventType);
        }
    }

    protected class LogHandlerThread extends HandlerThread implements Handler.Callback {
        public LogHandlerThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Bundle data;
            HashMap<String, String> event;
            switch (msg.what) {
                // The log database is opened here, on the log thread. A latest entry with a
                // non-empty user id is reported as the "onDestory" event with its own timestamp,
                // then the table is cleared so it is sent only once.
                case 0:
                    StatService.this.logManager = new LifeCycleLogDBImpl(StatService.this);
                    LifeCycleItem item = StatService.this.logManager.queryLatest();
                    if (!(item == null || item.getValue("user_id") == null || item.getValue("user_id").equals(""))) {
                        event = new HashMap<>();
                        event.put("timestamp", String.valueOf(item.getTimestampSeconds()));
                        event.put("user_id", item.getValue("user_id"));
                        GalvolinController.getInstance().getStatisticManager().trackEvent("lifecycle", StatService.EVENT_NAMES[5], event);
                        Debug.d("StatService", "LogThread handleMessage msg = x" + item.getTimestampText() + "," + item.getTimestamp());
                        StatService.this.logManager.clearAll();
                    }
                    // These posts queue behind the current message, so they are tracked after the
                    // startup flush.
                    StatService.this.postLifecycleEvent(0);
                    StatService.this.postLifecycleEvent(2);
                    StatService.this.startTimer();
                    return false;
                // Tracks the queued item under its own type name, with its timestamp in seconds
                // and the user id captured when it was posted.
                case 1:
                    data = msg.getData();
                    item = (LifeCycleItem) data.getSerializable("item");
                    event = new HashMap<>();
                    event.put("timestamp", String.valueOf(item.getTimestampSeconds()));
                    event.put("user_id", item.getValue("user_id"));
                    Debug.d("StatService", "LogThread handleMessage msg = 1 , type " + item.getType());
                    GalvolinController.getInstance().getStatisticManager().trackEvent("lifecycle", item.getType(), event);
                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * eventType must be 0 to 5, since EVENT_NAMES is indexed before any check. Returns false
     * without queuing once the service is destroyed or while no user is logged in, so such events
     * are dropped.
     */
    protected boolean postLifecycleEvent(int eventType) {
        Debug.d("StatService", "LogThread postStats status = " + EVENT_NAMES[eventType]);
        if (this.handler == null) {
            return false;
        }
        User activeUser = GalvolinController.getInstance().getUserSession().getActiveUser();
        if (activeUser == null) {
            return false;
        }
        LifeCycleItem item = new LifeCycleItem(EVENT_NAMES[eventType]);
        item.putValue("user_id", activeUser.getUserId());
        Bundle data = new Bundle();
        data.putSerializable("item", item);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        this.handler.sendMessage(msg);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logThread = new LogHandlerThread("LOG_THREAD");
        this.logThread.start();
        this.handler = new Handler(this.logThread.getLooper(), this.logThread);
        if (this.handler != null) {
            Message message = new Message();
            message.what = 0;
            this.handler.sendMessage(message);
        }
        Debug.i("StatService", "onCreate");
    }

    /**
     * Runs StatTimerTask at once and then every interval; a second call returns false and adds no
     * timer.
     */
    public boolean startTimer() {
        if (this.timer != null) {
            return false;
        }
        this.timer = new Timer();
        this.timerTask = new StatTimerTask(this);
        this.timer.schedule(this.timerTask, 0, this.interval);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Debug.d("StatService", "onBind");
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Debug.d("StatService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Debug.d("StatService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Debug.i("StatService", "onDestroy");
        // Quitting the looper discards messages still queued; logManager may be null if message 0
        // never ran.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.handler.getLooper().quit();
        if (this.logManager != null) {
            this.logManager.close();
        }
        this.handler = null;
        super.onDestroy();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onLowMemory() {
        Debug.d("StatService", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onTrimMemory(int level) {
        Debug.d("StatService", "onTrimMemory");
        super.onTrimMemory(level);
    }
}
