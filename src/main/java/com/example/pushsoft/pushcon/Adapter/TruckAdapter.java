/*
 * Lists TruckBean entries as rows that each show only FTYS_CLBH. Tapping that text opens
 * TruckMapActivity with several of the bean's values packed into a Bundle. Rows reuse recycled
 * views through a holder kept in the view's tag.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Bean.TruckBean;
import com.example.pushsoft.pushcon.R;
import com.example.pushsoft.pushcon.TruckMapActivity;

import java.util.List;

public class TruckAdapter extends BaseAdapter{
    private List<TruckBean> list = null;
    private LayoutInflater layoutInflater = null;
    private Context context = null;

    public TruckAdapter(Context context, List<TruckBean> data){
        this.context = context;
        this.list = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TruckBean entity = list.get(position);

        ViewHolder viewHolder;
        // Inflates the layout and caches the text view only when no recycled view is supplied.
        // Otherwise the holder comes back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.truck_item_layout, null);
            viewHolder.FTYS_CLBH = (TextView)convertView.findViewById(R.id.truck_CLBH);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.FTYS_CLBH.setText(entity.getFTYS_CLBH());
        // The listener is replaced on every bind, so a recycled row opens the entity it now shows,
        // captured through the final local, rather than the one it showed first.
        convertView.findViewById(R.id.truck_CLBH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,TruckMapActivity.class);
                Bundle bundle = new Bundle();
                // These keys are exact, case-sensitive strings that the receiving activity must
                // read with the same spelling; for example, Glongitude and GLatitude differ in
                // capitalization.
                bundle.putString("zoom","");
                bundle.putBoolean("ISCat",true);
                bundle.putDouble("Glongitude",entity.getGDlongitude());
                bundle.putDouble("GLatitude", entity.getGDlatitude());
                bundle.putString("GCMC",entity.getGCMC());
                bundle.putString("SCRW_BH",entity.getSCRW_BH());
                bundle.putString("CLBH",entity.getFTYS_CLBH());
                bundle.putString("FTYS_BH",entity.getFTYS_BH());
                bundle.putDouble("Angle",entity.getAngle());
                bundle.putDouble("rate",entity.getrate());
                intent.putExtras(bundle);
                // No new-task flag is added, so context is expected to be an Activity for this
                // call to start the screen.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class ViewHolder{
        TextView FTYS_CLBH=null;
    }
}
