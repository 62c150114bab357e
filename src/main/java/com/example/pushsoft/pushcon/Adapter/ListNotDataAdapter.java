/*
 * Gives a list exactly one fixed row saying a query found nothing: getCount is 1, and getView
 * builds a centred TextView showing the search_Mess string.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pushsoft.pushcon.R;

/**
 * The one row shown when a query found nothing.
 */
public class ListNotDataAdapter extends BaseAdapter {
    private Context context;

    public ListNotDataAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view is built on every call and the recycled one is ignored; the 48 of padding is
        // raw pixels, not dp.
        TextView textView = new TextView(context);
        textView.setText(R.string.search_Mess);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 48, 0, 48);
        return textView;
    }
}
