/*
 * Binds each FaTYSBean to fatys_item_layout and shows its seven text fields as they are. A tap on
 * a row opens TruckMapActivity in single-truck mode, identified only by a shortened FTYS_BH.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Bean.FaTYSBean;
import com.example.pushsoft.pushcon.R;
import com.example.pushsoft.pushcon.TruckMapActivity;

import java.util.List;

public class FaTYSAdapter extends BaseAdapter {
    /**
     * onDataChange replaces this reference directly instead of copying the elements, and getCount
     * needs it to be non-null.
     */
    private List<FaTYSBean> FaTYS_list =null;
    private LayoutInflater layoutInflater=null;
    private Context context;
    private ListView listView;
    public FaTYSAdapter(Context context, List<FaTYSBean> FaTYS_list) {
        this.context=context;
        this.FaTYS_list = FaTYS_list;
        this.layoutInflater= LayoutInflater.from(context);
    }
    public void onDataChange(List<FaTYSBean> mlist){
        this.FaTYS_list=mlist;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return FaTYS_list.size();
    }
    @Override
    public Object getItem(int position) {
        return FaTYS_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final  FaTYSBean entity= FaTYS_list.get(position);
        ViewHolder viewHolder=null;
        // Rows are recycled through a ViewHolder stored in the view's tag, so the lookups happen
        // only when a view is inflated.
        if(view==null){
            viewHolder=new ViewHolder();
            view=layoutInflater.inflate(R.layout.fatys_item_layout,null);
            viewHolder.FTYS_BH= (TextView) view.findViewById(R.id.FTYS_BH);
            viewHolder.FTYS_MTM= (TextView) view.findViewById(R.id.FTYS_MTM);
            viewHolder.FTYS_LJCC= (TextView) view.findViewById(R.id.FTYS_LJCC);
            viewHolder.FTYS_CLBH= (TextView) view.findViewById(R.id.FTYS_CLBH);
            viewHolder.FTYS_CPH= (TextView) view.findViewById(R.id.FTYS_CPH);
            viewHolder.FTYS_SCSL= (TextView) view.findViewById(R.id.FTYS_SCSL);
            viewHolder.FTYS_YSSL= (TextView) view.findViewById(R.id.FTYS_YSSL);

            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        // Values are shown untrimmed. TextView shows empty text for a null value.
        viewHolder.FTYS_BH.setText(entity.getFTYS_BH());
        viewHolder.FTYS_MTM.setText(entity.getFTYS_MTM());
        viewHolder.FTYS_LJCC.setText(entity.getFTYS_LJCC());
        viewHolder.FTYS_CLBH.setText(entity.getFTYS_CLBH());
        viewHolder.FTYS_CPH.setText(entity.getFTYS_CPH());
        viewHolder.FTYS_SCSL.setText(entity.getFTYS_SCSL());
        viewHolder.FTYS_YSSL.setText(entity.getFTYS_YSSL());

        // The listener is set again on each bind so that it captures the entity for the current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(context, TruckMapActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("zoom","");
                bundle.putBoolean("ISCat",true);
                // This drops the first three characters, so "ABC123" becomes "123". FTYS_BH must
                // have at least three characters, or substring throws. Unlike the dispatch list,
                // no coordinates are passed.
                bundle.putString("FTYS_BH",entity.getFTYS_BH().substring(3,entity.getFTYS_BH().length()));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }
    private static class ViewHolder{
        TextView FTYS_BH=null;
        TextView FTYS_MTM=null;
        TextView FTYS_LJCC=null;
        TextView FTYS_CLBH=null;
        TextView FTYS_CPH=null;
        TextView FTYS_SCSL=null;
        TextView FTYS_YSSL=null;
    }
}
