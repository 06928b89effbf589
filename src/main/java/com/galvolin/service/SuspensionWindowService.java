/*
 * Owns a floating overlay button drawn above other apps, with a badge count, and a tap that opens
 * the user center. onCreate builds and adds the overlay. FloatTouchListener, FloatClickListener
 * and HideRunnable read and write its package-private window params, views and flags directly. The
 * created flag guards setBadgeCount, setFloatVisible and hideAfterDelay, so these calls do nothing
 * after a failed init, and starting or binding the service hides the button.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class SuspensionWindowService extends Service {

    /**
     * Set only after initFloatView completes; if it threw, this stays false and keeps later calls
     * away from null views.
     */
    private boolean created = false;
    WindowManager.LayoutParams windowParams = null;
    FrameLayout.LayoutParams textParams = null;

    WindowManager windowManager = null;
    LinearLayout floatLayout = null;
    FrameLayout floatWindow = null;
    TextView numText = null;
    public ServiceBinder binder = new ServiceBinder();

    TranslateAnimation slideAnimation;
    // 解决点击和移动的冲突，需要记录是拖动还是点击事件
    protected boolean isDragging = false;
    /**
     * Cleared on touch-down and when HideRunnable starts a slide, set again on release;
     * HideRunnable acts only while it is true.
     */
    protected boolean canAutoHide = true;
    /**
     * Side tags passed to hideAfterDelay and compared in HideRunnable; only their being distinct
     * matters.
     */
    int leftEdge = 1;
    int rightEdge = 2;
    float downRawX = 0;
    float downRawY = 0;
    float lastRawX = 0;
    float lastRawY = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            initFloatView();
            created = true;
        } catch (Exception e) {
            stopSelf();
            Debug.e(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command hides the button; setFloatVisible(true) makes it visible again.
        setFloatVisible(false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        setFloatVisible(false);
        return binder;
    }

    public void setBadgeCount(int count) {
        if (created) {
            // 0 hides the badge, and anything above 99 shows 99+; e.g. 5 shows "5" and 150 shows
            // "99+".
            if (count == 0) {
                numText.setVisibility(View.GONE);
            } else {
                if (count > 99) {
                    numText.setText("99+");
                    numText.setVisibility(View.VISIBLE);
                } else {
                    numText.setText("" + count);
                    numText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setFloatVisible(boolean visible) {
        if (created) {
            if (visible) {
                // Showing is skipped when no user is active, while hiding needs no such check.
                // After showing, the button fades and tucks toward the edge it was last released
                // on one second later.
                if (isUserLoggedIn()) {
                    floatLayout.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    if (lastRawX > (dm.widthPixels / 2)) {
                        hideAfterDelay(floatWindow, rightEdge);
                    } else {
                        hideAfterDelay(floatWindow, leftEdge);
                    }
                }
            } else {
                floatLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initFloatView() {
        // 获取WindowManager
        windowParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // 设置LayoutParams(全局变量）相关参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_PHONE.
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 系统提示类型,重要
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统提示类型,重要
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        windowParams.width = LayoutParams.WRAP_CONTENT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Starts at the right edge, halfway down the screen; e.g. on a 1080x1920 display that is x
        // = 1080, y = 960.
        windowParams.x = dm.widthPixels;
        windowParams.y = dm.heightPixels / 2;
        // 获取浮动窗口视图所在布局
        floatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.gg_float_layout, null);
        // 添加floatLayout
        windowManager.addView(floatLayout, windowParams);
        // If addView or any step from here on throws, onCreate's catch stops the service with
        // created still false.
        floatWindow = (FrameLayout) floatLayout.findViewById(R.id.gg_float_window);
        numText = (TextView) floatLayout.findViewById(R.id.gg_tv_num_text);
        textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.LEFT;
        // The badge stays hidden until setBadgeCount gets a non-zero count. The layout is then
        // measured with UNSPECIFIED specs so floatWindow has a measured size before its first
        // layout, which FloatTouchListener uses to centre the drag.
        numText.setVisibility(View.GONE);
        // 需要重新测量浮动窗口尺寸
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // # FloatButton点击触发动作
        // 设置监听浮动窗口的触摸移动

        floatWindow.setOnTouchListener(new FloatTouchListener(this));
        floatWindow.setOnClickListener(new FloatClickListener(this));

    }

    void hideAfterDelay(final View view, final int side) {
        if (!created) {
            return;
        }
        // A new Handler binds to the calling thread's looper, so this must run on a looper thread
        // such as the main thread. Each call posts a separate runnable, and none are cancelled.
        new Handler().postDelayed(new HideRunnable(this, view, side), 1000);

    }

    void slideView(View view, float toX) {
        // Moves the view only horizontally, by toX pixels over one second, and keeps the end
        // offset. The window position itself is unchanged, so clearAnimation on the next
        // touch-down puts the button back.
        slideAnimation = new TranslateAnimation(0, toX, 0, 0);
        slideAnimation.setDuration(1000);
        slideAnimation.setRepeatCount(0);
        slideAnimation.setFillAfter(true);
        view.startAnimation(slideAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay so it does not outlive the service; a failed init never added it.
        if (created) {
            // 移除悬浮窗口
            windowManager.removeView(floatLayout);
        }
    }

    private boolean isUserLoggedIn() {
        try {
            // True only when the controller, its session and an active user all exist; an
            // exception while checking counts as logged out.
            if (GalvolinController.getInstance() != null && GalvolinController.getInstance().getUserSession() != null && GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Debug.w("SuspensionWindowService");
            Debug.w(e);
            return false;
        }
    }

    public class ServiceBinder extends Binder {

        /**
         * Gives bound clients this same instance, so they can call setBadgeCount and
         * setFloatVisible directly.
         */
        public SuspensionWindowService getService() {
            return SuspensionWindowService.this;
        }

    }

}
