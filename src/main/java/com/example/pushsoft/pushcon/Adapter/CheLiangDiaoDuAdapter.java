/*
 * Binds each vehicle-dispatch row from CheliangdiaoduBean to chelianddiaod_item_layout and wires
 * its taps. A tap on the row, on changqu or on gongdi opens TruckMapActivity with the row's
 * coordinates, GCMC and SCRW_BH2; only the zoom extra differs. A tap on text_st or text_en does
 * one of two things. If the label contains 辆, it shows a popup list of trucks, which MyTuckTask
 * loads into the shared truckBeen list. Otherwise MyTruck_YSCL_Task uses the label as a vehicle
 * number and opens the map for that one truck when its request finishes. Both tasks post through
 * GetHttpUrl.PosTruckMethod with a path and a parameter suffix, and they accept a reply only when
 * its status is above zero.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Bean.CheliangdiaoduBean;
import com.example.pushsoft.pushcon.Bean.TruckBean;
import com.example.pushsoft.pushcon.R;
import com.example.pushsoft.pushcon.TruckMapActivity;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;
import com.example.pushsoft.pushcon.httpcomm.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheLiangDiaoDuAdapter extends BaseAdapter {
    /**
     * getCount, getItem and getView read this reference directly, so it must be non-null.
     * onDataChange replaces the reference instead of copying the elements.
     */
    private List<CheliangdiaoduBean> CLDU_list = null;
    private LayoutInflater layoutInflater = null;
    private Context context;
    private TruckAdapter truckAdapter;
    /**
     * This is the backing list of every TruckAdapter built in initPopWindow. MyTuckTask clears and
     * refills it, so the request that finishes last decides what every popup shows.
     */
    private List<TruckBean> truckBeen = new ArrayList<>();
    /**
     * This is the ListView of the popup built most recently. MyTuckTask's onPostExecute fills
     * whichever popup this field points to when the task finishes.
     */
    private ListView listView;
    private ListNotDataAdapter notDataAdapter;
    /**
     * MyTruck_YSCL_Task sets this field and rate off the UI thread and then reads them in its
     * onPostExecute. Because they live on the adapter, they keep the last parsed values between
     * tasks.
     */
    private Double Angle;
    private Double rate;

    public CheLiangDiaoDuAdapter(Context context, List<CheliangdiaoduBean> CLDU_list) {
        this.context = context;
        this.CLDU_list = CLDU_list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void onDataChange(List<CheliangdiaoduBean> CLDU_list) {
        this.CLDU_list = CLDU_list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CLDU_list.size();
    }

    @Override
    public Object getItem(int position) {
        return CLDU_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay stable for an item once onDataChange swaps
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CheliangdiaoduBean entity = CLDU_list.get(position);
        final ViewHolder viewHolder;
        // Recycled row views carry their ViewHolder in the tag, so findViewById runs only when a
        // view is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.chelianddiaod_item_layout, null);
            viewHolder.gcmc = (TextView) view.findViewById(R.id.gcmc);
            viewHolder.sgbw = (TextView) view.findViewById(R.id.sgbw);
            viewHolder.SCRW_BH = (TextView) view.findViewById(R.id.rwbh);
            viewHolder.TBH = (TextView) view.findViewById(R.id.tbh);
            viewHolder.JHSL = (TextView) view.findViewById(R.id.jhl);
            viewHolder.LJCC = (TextView) view.findViewById(R.id.ljcc);
            viewHolder.YSSL = (TextView) view.findViewById(R.id.wcl);
            viewHolder.text_st = (TextView) view.findViewById(R.id.text_st);
            viewHolder.text_en = (TextView) view.findViewById(R.id.text_en);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each trimmed getter must return non-null, or trim throws a NullPointerException while
        // binding.
        viewHolder.sgbw.setText(entity.getBWMC().trim());
        viewHolder.gcmc.setText(entity.getGCMC().trim());
        viewHolder.text_st.setText(entity.getText_st());
        // Visibility is set in both branches because a recycled view keeps the state of the row it
        // showed before.
        if (entity.getText_st() == null) {
            viewHolder.text_st.setVisibility(View.GONE);
        } else {
            viewHolder.text_st.setVisibility(View.VISIBLE);
        }
        // The catcircle background marks labels that contain 辆, the same test the click handler
        // uses to choose the popup list. Any other label, or null, gets button_pnk.
        if (entity.getText_en() != null && entity.getText_en().indexOf("辆") != -1) {
            viewHolder.text_en.setBackgroundResource(R.drawable.catcircle);
        } else {
            viewHolder.text_en.setBackgroundResource(R.drawable.button_pnk);
        }
        viewHolder.SCRW_BH.setText(entity.getSCRW_BH().trim());
        viewHolder.TBH.setText(entity.getTBH().trim());
        viewHolder.JHSL.setText(entity.getJHSL().trim());
        viewHolder.LJCC.setText(entity.getLJCC().trim());
        viewHolder.YSSL.setText(entity.getYSSL().trim());
        viewHolder.text_en.setText(entity.getText_en());
        if (entity.getText_en() == null) {
            viewHolder.text_en.setVisibility(View.GONE);
        } else {
            viewHolder.text_en.setVisibility(View.VISIBLE);
        }
        if (entity.getText_st() != null && entity.getText_st().indexOf("辆") != -1) {
            viewHolder.text_st.setBackgroundResource(R.drawable.catcircle);
        } else {
            viewHolder.text_st.setBackgroundResource(R.drawable.button_pnk);
        }

        // Tapping the row opens the map with an empty zoom value. The changqu and gongdi handlers
        // below send the same extras, except that zoom names the area to focus.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TruckMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ISCat", false);
                bundle.putDouble("Glongitude", entity.getGlongitude());
                bundle.putDouble("GLatitude", entity.getGLatitude());
                bundle.putString("zoom", "");
                bundle.putString("GCMC", entity.getGCMC());
                bundle.putString("SCRW_BH", entity.getSCRW_BH2());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Listeners are set again on every bind so that the captured entity matches the row this
        // recycled view now shows. The label is GONE when its text is null, so a tap only reaches
        // this point with a non-null label.
        view.findViewById(R.id.text_st).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a label containing 辆 opens the popup for this row's SCRW_BH2. Any
                // other label is sent as a vehicle number.
                if (entity.getText_st().indexOf("辆") != -1) {
                    initPopWindow(view, "Cheliangdiaodu/getTruck_Marker_YSCL_ST",entity.getSCRW_BH2());
                } else {
                    getTruck_YSCL( entity.getText_st());
                }
            }
        });

        view.findViewById(R.id.text_en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This follows the same rule as text_st but queries the EN endpoint. The view is
                // hidden when its text is null.
                if (entity.getText_en().indexOf("辆") != -1 && entity.getText_en() != null) {
                    initPopWindow(view, "Cheliangdiaodu/getTruck_Marker_YSCL_EN",entity.getSCRW_BH2());
                } else {
                    getTruck_YSCL( entity.getText_en());
                }
            }
        });

        // This is the same launch as the row tap, with zoom set to "changqu".
        view.findViewById(R.id.changqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TruckMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ISCat", false);
                bundle.putDouble("Glongitude", entity.getGlongitude());
                bundle.putDouble("GLatitude", entity.getGLatitude());
                bundle.putString("zoom", "changqu");
                bundle.putString("GCMC", entity.getGCMC());
                bundle.putString("SCRW_BH", entity.getSCRW_BH2());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // This is the same launch again, with zoom set to "gongdi".
        view.findViewById(R.id.gongdi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TruckMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ISCat", false);
                bundle.putDouble("Glongitude", entity.getGlongitude());
                bundle.putDouble("GLatitude", entity.getGLatitude());
                bundle.putString("GCMC", entity.getGCMC());
                bundle.putString("SCRW_BH", entity.getSCRW_BH2());
                bundle.putString("zoom", "gongdi");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * The holder caches the nine TextViews of one inflated row so that rebinding skips the
     * lookups.
     */
    private static class ViewHolder {
        TextView sgbw = null;
        TextView gcmc = null;
        TextView text_st = null;
        TextView text_en = null;
        TextView SCRW_BH = null;
        TextView TBH = null;
        TextView JHSL = null;
        TextView LJCC = null;
        TextView YSSL = null;
    }

    /**
     * Builds a new popup above the tapped label each time. Its list is filled later by the
     * asynchronous fetch that initData starts. For example, a label 60 px tall gives a popup 90 px
     * wide and 150 px high.
     */
    private void initPopWindow(View v, String Table,String SCRW_BH) {
        notDataAdapter = new ListNotDataAdapter(context);
        //加载要展示的菜单
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popuwindow_layout, null);
        contentView.setBackgroundResource(R.drawable.marter);
        listView = (ListView) contentView.findViewById(R.id.popuwindow_view);
        truckAdapter = new TruckAdapter(context, truckBeen);
        // listView and truckAdapter are assigned before the fetch starts, so onPostExecute always
        // finds a list to fill even if the reply comes back quickly.
        initData(Table,SCRW_BH);
        int height = 150;
        int width = v.getHeight()+30;
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Giving the popup a background lets it be dismissed by touches outside it, together with
        // setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup's left edge sits a quarter of the anchor's width to the left of the
            // anchor, and its bottom edge is aligned with the anchor's top. For example, an anchor
            // at (400, 800) that is 120 px wide puts the popup at (370, 650).
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - v.getWidth() / 4, location[1] - popupWindow.getHeight());
        }
    }

    /**
     * 获取数据
     */
    private void initData( String Table,String SCRW_BH) {
        // The endpoint path and the suffix travel as two task arguments. For example, an SCRW_BH
        // of X1 gives the suffix "/SCRW_BH/X1".
        MyTuckTask taskMethod = new MyTuckTask();
        String[] searchData = new String[2];
        searchData[0] = Table;
        searchData[1] = "/SCRW_BH/" + SCRW_BH;
        taskMethod.execute(searchData);
        truckAdapter.notifyDataSetChanged();
    }

    /**
     * 获取车辆详细
     */
    private void getTruck_YSCL(String YSCL_BH) {
        // The path is fixed and the label text becomes the suffix. For example, a label of A07
        // gives "/YSCL_BH/A07".
        MyTruck_YSCL_Task Truck_YSCL_Task = new MyTruck_YSCL_Task();
        String[] searchData = new String[2];
        searchData[0] ="Cheliangdiaodu/getTruck_Marker_YSCL_BH" ;
        searchData[1] = "/YSCL_BH/" + YSCL_BH;
        Truck_YSCL_Task.execute(searchData);
    }

    /**
     * 修改数据显示
     */
    class MyTuckTask extends AsyncTask<String, Void, List<TruckBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread. It returns null on any exception or when the status is zero or
         * less, and onPostExecute treats null as having no data.
         */
        @Override
        protected List<TruckBean> doInBackground(String... strings) {
            List<TruckBean> truckBeanList = null;
            String jsonString = null;
            try {
                jsonString = GetHttpUrl.PosTruckMethod(strings[0], strings[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                int res = jsonObject.getInt("status");
                if (res > 0) {
                    truckBeanList = JsonTools.TrucksonListString(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return truckBeanList;
        }

        /**
         * Runs on the UI thread. A non-null list, even an empty one, is copied into the shared
         * truckBeen list and shown with 2 px dividers. A null result switches the popup to
         * ListNotDataAdapter with no dividers.
         */
        protected void onPostExecute(List<TruckBean> truckBeanList) {
            super.onPostExecute(truckBeanList);
            if (truckBeanList != null) {
                truckBeen.clear();
                listView.setAdapter(truckAdapter);
                listView.setDividerHeight(2);
                truckBeen.addAll(truckBeanList);
                truckAdapter.notifyDataSetChanged();
            } else {
                listView.setDividerHeight(0);
                listView.setAdapter(notDataAdapter);
                notDataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This task keeps its results in fields instead of its return value. doInBackground always
     * returns null, and onPostExecute reads the fields, not its argument.
     */
    class MyTruck_YSCL_Task extends AsyncTask<String, Void, ArrayList<String>> {
        Double Glongitude, GLatitude;
        String GCMC,SCRW_BH,CLBH,FTYS_BH;
        @Override
        protected ArrayList<String> doInBackground(String... searchData) {
            try {
                String YSCL_BHjsonString = GetHttpUrl.PosTruckMethod(searchData[0], searchData[1]);
                JSONObject jsonObject = new JSONObject(YSCL_BHjsonString);
                int res = jsonObject.getInt("status");

                if (res > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    // Each element overwrites the same fields, so only the last element of results
                    // reaches the map. A missing key throws a JSONException, which is caught below
                    // and stops the parsing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.opt(i);
                        FTYS_BH =object.getString("PJBH");
                        Angle = object.getDouble("Angle");
                        rate = object.getDouble("rate");
                        Glongitude = object.getDouble("GD_longitude");
                        GLatitude = object.getDouble("GD_latitude");
                        GCMC = object.getString("GCMC");
                        SCRW_BH = object.getString("RWBH");
                        CLBH = object.getString("CLBH");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(ArrayList<String> truckBeen) {
            super.onPostExecute(truckBeen);
            // CLBH is assigned after Angle, rate and both coordinates within the same element. A
            // non-empty CLBH therefore means those Double values were filled, and the unboxing in
            // putDouble below does not meet null.
            if(CLBH != null && CLBH.length()>0){
                Intent intent = new Intent(context, TruckMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("zoom", "");
                bundle.putBoolean("ISCat", true);
                bundle.putDouble("Glongitude", Glongitude);
                bundle.putDouble("GLatitude", GLatitude);
                bundle.putString("GCMC", GCMC);
                bundle.putString("SCRW_BH", SCRW_BH);
                bundle.putString("CLBH", CLBH);
                bundle.putString("FTYS_BH", FTYS_BH);
                bundle.putDouble("Angle", Angle);
                bundle.putDouble("speed", rate);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
