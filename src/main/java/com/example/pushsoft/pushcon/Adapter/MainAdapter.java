/*
 * Shows the main menu as a single list row and maps its three entries, cheliangdiaodu, shengchanCX
 * and gongcheng_tj, to the activities they start.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.pushsoft.pushcon.R;
import com.example.pushsoft.pushcon.RenWuTJ_Activity;
import com.example.pushsoft.pushcon.ShengChanCXActivity;
import com.example.pushsoft.pushcon.chelingdiaoduActivity;

public class MainAdapter extends BaseAdapter {
    private View cheliangdiaod;
    private View shengchancx;
    private View gongchengtj;
    private Context context;
    public MainAdapter(Context context)
    {
        this.context=context;
    }
    @Override
    public int getCount() {
        // The whole menu is one row, so the count is fixed at 1. getItem returns null and
        // getItemId returns 0 because no data backs the row.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view is ignored and the layout is inflated on every call. The three fields
        // are overwritten with the views of the newest inflation.
        view= LayoutInflater.from(context).inflate(R.layout.main_item_layout,null);
        cheliangdiaod= view.findViewById(R.id.cheliangdiaodu);
        shengchancx= view.findViewById(R.id.shengchanCX);
        gongchengtj= view.findViewById(R.id.gongcheng_tj);
        cheliangdiaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, chelingdiaoduActivity.class));
            }
        });
        gongchengtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, RenWuTJ_Activity.class));
            }
        });
        shengchancx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ShengChanCXActivity.class));
            }
        });
        return view;
    }
}
