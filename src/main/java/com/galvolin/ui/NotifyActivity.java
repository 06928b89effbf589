/*
 * Shows a pager of notices parsed from the JSON array in the "data" intent extra, one
 * NotifyFragment per notice, with a row of dot indicators. setupNotifications builds the items,
 * fragments and dots in step, then wires the close button and page listener and reports the first
 * notice at once. Closing also asks the controller to exit the context if any notice was not
 * cancelable.
 */
package com.galvolin.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.ReportEventRequest;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyActivity extends FragmentActivity {
    protected NotifyPagerAdapter pagerAdapter;
    protected ViewPager pager;


    protected LinearLayout indicatorLayout;
    protected Button closeButton;

    /**
     * notifications, fragments and the indicator children share indices; currentPage names the
     * entry whose dot is enabled.
     */
    NotifyItem[] notifications;
    private NotifyFragment[] fragments;
    int currentPage = 0;

    /**
     * AND of every notice's cancelable flag, so one non-cancelable notice makes it false for good.
     */
    private boolean allCancelable = true;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @JavascriptInterface
    protected void onCreate(final Bundle savedInstanceState) {
        // The pages are rebuilt from the intent below, so the saved ones are not restored: a
        // NotifyFragment takes its notice in its constructor and cannot be rebuilt on its own.
        super.onCreate(null);
        this.setRequestedOrientation(GalvolinController.getInstance().getScreenOrientation());
        setContentView(R.layout.gg_notify_activity);
        setupNotifications(getIntent().getStringExtra("data"));
    }

    protected void setupNotifications(final String jsonString) {
        try {
            pager = (ViewPager) this.findViewById(R.id.gg_vp);
            indicatorLayout = (LinearLayout) this.findViewById(R.id.gg_indicator);
            closeButton = (Button) this.findViewById(R.id.gg_btn_close);
            // Unparsable JSON throws here and ends in the catch below.
            final JSONArray notiArray = new JSONArray(jsonString);
            notifications = new NotifyItem[notiArray.length()];
            fragments = new NotifyFragment[notiArray.length()];
            for (int i = 0; i < notiArray.length(); ++i) {
                final NotifyItem noti = new NotifyItem(notiArray.getJSONObject(i));
                notifications[i] = noti;
                fragments[i] = new NotifyFragment(noti);
                allCancelable &= noti.cancelable;
                final View indicatorView = new View(this);
                indicatorView.setBackgroundResource(R.drawable.gg_circle_indicator);
                indicatorView.setEnabled(false);
                // Dots are 30x30 px, with a 10 px gap before each dot after the first; e.g. three
                // dots take 30 + 40 + 40 = 110 px.
                final LinearLayout.LayoutParams iparam = new LinearLayout.LayoutParams(30, 30);
                if (i != 0) {
                    iparam.leftMargin = 10;
                }
                indicatorLayout.addView(indicatorView, iparam);
            }
        } catch (Exception e) {
            // A failure while finding views or parsing finishes the activity before any adapter is
            // set.
            Debug.w(e);
            this.finish();
            return;
        }
        // An empty array parses fine but has nothing to show, so it also finishes; this also keeps
        // getChildAt(0) and notifications[0] from failing.
        if (notifications.length == 0) {
            this.finish();
            return;
        }
        pagerAdapter = new NotifyPagerAdapter(this.getSupportFragmentManager());


        pager.setAdapter(pagerAdapter);
        currentPage = 0;
        indicatorLayout.getChildAt(currentPage).setEnabled(true);
        closeButton.setOnClickListener(new NotifyCloseClickListener(this));
        pager.addOnPageChangeListener(new NotifyPageChangeListener(this));
        pager.setCurrentItem(0);
        // setCurrentItem(0) selects the page the pager already shows, so the first notice is
        // reported directly.
        reportNotification(notifications[0]);
    }

    protected void reportNotification(final NotifyItem noti) {
        // needsReport is cleared before the request, so each notice is reported at most once even
        // when its page is selected again; the outcome is only logged.
        if (noti.needsReport) {
            noti.needsReport = false;
            new EventReportTask(noti.notifyId).connect();
        }
    }


    protected void closeNotify() {
        Debug.i("cancel??" + allCancelable);
        // When a notice was not cancelable, closing also asks the controller to exit; the activity
        // finishes either way.
        if (!allCancelable) {
            GalvolinController.getInstance().requestExitContext();
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        Debug.i("Notify Activity onDestroy" + allCancelable);
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same close path, then super.onBackPressed runs on an activity
        // closeNotify has already finished.
        this.closeNotify();
        super.onBackPressed();
    }

    public class NotifyItem {
        public int notifyId;
        public String subject;
        public String content;
        public String url;
        public boolean needsReport;
        public boolean cancelable;

        public String action;
        public String buttonName;

        /**
         * Defaults are set first and keys are read in order, so a missing key keeps its own
         * default and that of every field after it. For example, with no "url", the fields
         * needsReport, cancelable, action and buttonName keep false, true, empty and empty.
         */
        public NotifyItem(final JSONObject json) {
            this.notifyId = 0;
            this.subject = "";
            this.content = "";
            this.url = "";
            this.needsReport = false;
            this.cancelable = true;
            this.action = "";
            this.buttonName = "";
            try {
                this.notifyId = json.getInt("id");
                this.subject = json.getString("subject");
                this.content = json.getString("content");
                this.url = json.getString("url");
                this.needsReport = json.getBoolean("report");
                this.cancelable = json.getBoolean("cancelable");
                this.action = json.getString("action");
                this.buttonName = json.getString("btn_name");
            } catch (JSONException e) {
                Debug.w(e);
            }
        }
    }

    public class NotifyPagerAdapter extends FragmentPagerAdapter {
        public NotifyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            // The count and the fragments are fixed by setupNotifications, which fills them before
            // the adapter is set.
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    /**
     * Static, so it holds no reference to the activity; responses are only logged.
     */
    static class EventReportTask extends ReportEventRequest {


        public EventReportTask(final int notifyId) {
            super(notifyId);
        }

        @Override
        protected void onSuccess(final JSONObject response) {
            Debug.i("reportEvent " + response.toString());
        }

        @Override
        protected void onFailure(final int errorCode, final String message) {
            Debug.i("reportEvent " + errorCode);
        }
    }
}
