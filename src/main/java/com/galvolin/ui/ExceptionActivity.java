/*
 * Shows the text of an uncaught exception, passed in the "Exception" string extra, in a
 * full-screen list whose adapter receives a prepared TextView. Back finishes the activity.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ExceptionActivity extends Activity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        this.setTitle("Uncatched Exception");
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView textView = new TextView(this);
        // A missing extra leaves the text view empty rather than failing.
        textView.setText(intent.getStringExtra("Exception"));
        final ListView listView = new ListView(this);
        // The text view goes to ExceptionAdapter instead of into the layout, so the adapter
        // decides how it appears.
        listView.setAdapter(new ExceptionAdapter(this, textView));
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(listView);
        this.setContentView(linearLayout);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
