/*
 * List adapter with exactly one row, always the TextView passed in at construction.
 */
package com.galvolin.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row: the text view holding the exception text.
 */
class ExceptionAdapter extends BaseAdapter {
    final ExceptionActivity activity;
    private final TextView textView;

    ExceptionAdapter(final ExceptionActivity activity, final TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(final int position) {
        return this.textView;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // convertView is ignored and the same view is returned every time; getCount of 1 keeps
        // that view in a single row.
        return this.textView;
    }
}
