/*
 * Loads a paged, expandable list for a date range from a server: group rows come from the
 * "Cpgongchengkh/CpGongChengKH" request and the child rows of one group from
 * "Shengcrw/SelectSCRW". The date arrows, the query button, the search dialog, pull-to-refresh,
 * the menu date picker and a two-minute timer all funnel into GroupinitData, which starts a MyTask
 * whose onPostExecute appends to groupBeenList and advances pageNo. Clicking a group collapses the
 * one opened before and runs MyChildTask, which stores the children in mapList under GroupPosition
 * and then expands that group. The connectivity receiver registered in onStart records its latest
 * result in netInfo, which ChildinitData and MyChildTask read, and each "connected" report
 * triggers a load and schedules the timer.
 */
package com.example.pushsoft.pushcon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pushsoft.pushcon.Adapter.ExpandableNotDataAdapter;
import com.example.pushsoft.pushcon.Adapter.RenWuAdapter;
import com.example.pushsoft.pushcon.Bean.GongChengKHBean;
import com.example.pushsoft.pushcon.Bean.ShengChanRWBean;
import com.example.pushsoft.pushcon.DateTime.DateTimePickerDialog;
import com.example.pushsoft.pushcon.FileComm.LoadingDialog;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;
import com.example.pushsoft.pushcon.httpcomm.JsonTools;
import com.example.pushsoft.pushcon.pullableview.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RenWuTJ_Activity extends AppCompatActivity {
    private List<GongChengKHBean> groupBeenList;
    private ExpandableListView expandableListView;
    private RenWuAdapter renWuAdapter = null;
    private ExpandableNotDataAdapter notDataAdapter = null;
    /**
     * Static, so one value is shared by every instance of this activity; each fresh query sets it
     * back to 1 and MyTask increments it after every non-null page.
     */
    private static int pageNo = 1;//Page索引
    /**
     * Index of the group last opened by a click, -1 before any click; MyChildTask uses it both as
     * the mapList key and as the group to expand, so it must be set before ChildinitData starts.
     */
    private int GroupPosition = -1;//第一层个索引
    private String searchText = "";//当前搜索词，加载更多时沿用
    private LoadingDialog progressDialog = null;//加载进度框
    /**
     * Start and end of the range as yyyy-MM-dd text; both start at today and are sent as the
     * FromTM and ToTM path segments, while child requests send only FromTM.
     */
    private String FromTM,FromToTm;
    private ImageButton dateLeft,dateRight,seach;//上一天、下一天、查询
    private TextView dateFromTM,dateToTM;
    private Button button;
    private Calendar calendar;
    private int mYear, mMonth, mDay;
    /**
     * Children per group position; RenWuAdapter holds this same map, and a later load for the same
     * position replaces the earlier entry.
     */
    private Map<Integer,List<ShengChanRWBean>> mapList;//二级菜单容器
    private PullToRefreshLayout ptrl; //上下刷新控件

    /**
     * Filled by getDatetime and handed to DateTimePickerDialog as its starting value.
     */
    private int Year,Month,Day,Hour,Minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_wu);
        expandableListView = (ExpandableListView) findViewById(R.id.RenWucontent_view);
        dateLeft = (ImageButton) findViewById(R.id.dateLeft);
        dateRight = (ImageButton) findViewById(R.id.dateRight);
        seach = (ImageButton) findViewById(R.id.search_badge);
        dateFromTM = (TextView) findViewById(R.id.FromTM);
        dateToTM = (TextView) findViewById(R.id.ToTM);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        FromTM = sDateFormat.format(new Date());
        FromToTm = FromTM;

        dateFromTM.setText(FromTM);
        dateToTM.setText(FromToTm);

        button = (Button) findViewById(R.id.query);

        expandableListView.setGroupIndicator(null);
        groupBeenList= new ArrayList<>();
        mapList = new HashMap<>();

        progressDialog = LoadingDialog.createDialog(this);
        // The adapter is given the same list and map instances, which the code only mutates in
        // place (clear, addAll, put), so the adapter always reads the current data.
        renWuAdapter = new RenWuAdapter(this, groupBeenList,mapList);
        notDataAdapter = new ExpandableNotDataAdapter(this);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        // Both handlers wait 1200 ms before loading and then call refreshFinish(0) straight away;
        // refreshFinish does not wait for the started task to return.
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        pageNo = 1;
                        // Pull-down clears the groups and reloads page 1, so MyTask re-sets
                        // renWuAdapter and rebuilds the list from scratch.
                        groupBeenList.clear();
                        GroupinitData("");
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1200);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件加载完毕了哦！
                        GroupinitData(searchText);
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1200);
            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes the click so the view does not toggle the group itself;
                // the group is expanded later by MyChildTask once its children arrive, while
                // returning false on an open group lets the default handling collapse it.
                boolean IsLeaf = false;
                //先检查传过来的参数，看是否是原来展开的父项
                if(GroupPosition!=groupPosition){
                    //收缩已展开的
                    RenWuTJ_Activity.this.expandableListView.collapseGroup(GroupPosition);
                }

                if(!RenWuTJ_Activity.this.expandableListView.isGroupExpanded(groupPosition)){
                    //如果没有被展开
                    GroupPosition = groupPosition;
                    // The clicked group's id becomes the GCKH_ID segment of the child request.
                    ChildinitData(groupBeenList.get(groupPosition).getId());
                    IsLeaf= true;

                }
                return IsLeaf;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                Intent intent = new Intent(RenWuTJ_Activity.this, FaTYSActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SCRW_ID", mapList.get(groupPosition).get(childPosition).getId());
                bundle.putString("FromTM", FromTM);
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });

        dateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the start date moves, one day earlier, e.g. "2015-10-09" becomes
                // "2015-10-08", and the list is reloaded from page 1.
                FromTM = getDateStr(dateFromTM.getText().toString(),-1);
                dateFromTM.setText(FromTM);
                pageNo = 1;
                groupBeenList.clear();
                GroupinitData("");
            }
        });

        dateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the end date moves, one day later, then the list is reloaded from page 1.
                FromToTm  = getDateStr(dateToTM.getText().toString(),1);
                dateToTM.setText(FromToTm);
                pageNo = 1;
                groupBeenList.clear();
                GroupinitData("");
            }
        });

        dateFromTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing the shown text first makes the picker open at the displayed date; FromTM
                // itself is not changed here, since the query button later copies the TextView
                // text into it.
                getDatetime(dateFromTM.getText().toString().trim());
                DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(RenWuTJ_Activity.this,
                        Year, Month, Day,Hour,Minute);
                dateTimePicKDialog.dateTimePicKDialog(dateFromTM,0);
            }
        });

        dateToTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatetime(dateToTM.getText().toString().trim());
                DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(RenWuTJ_Activity.this,
                        Year,Month,Day,Hour,Minute);
                dateTimePicKDialog.dateTimePicKDialog(dateToTM,0);
            }
        });
        seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window's content is replaced by a fresh search_layout after show(), so the
                // Confirm, Cancel and text views are looked up from the window rather than from
                // the inflated layout.
                final AlertDialog builder = new AlertDialog.Builder(RenWuTJ_Activity.this).create();
                builder.setCancelable(false);
                LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(
                        getApplicationContext().LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.search_layout, null);
                builder.setView(layout);
                builder.show();

                Window window = builder.getWindow();
                window.setContentView(R.layout.search_layout);
                Button Confirm = (Button)window.findViewById(R.id.search_Confirm);
                Button Cancel = (Button) window.findViewById(R.id.search_Cancel);
                final EditText search_text = (EditText) window.findViewById(R.id.search_text);
                Confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With text, the list is cleared and paging restarts at page 1, so the
                        // search results replace the list; with empty text nothing is cleared and
                        // the page at the current pageNo is appended.
                        if (search_text.getText().length() > 0) {
                            pageNo = 1;
                            groupBeenList.clear();
                        }
                        GroupinitData(search_text.getText().toString());
                        builder.dismiss();
                    }
                });

                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the path that applies dates picked in the TextView dialogs: both fields
                // are copied from the TextViews and the list restarts at page 1.
                FromTM = dateFromTM.getText().toString();
                FromToTm = dateToTM.getText().toString();
                pageNo = 1;
                groupBeenList.clear();
                GroupinitData("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.date_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_settings:
                // The calendar-style picker opens at today's date.
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog mDialog = new DatePickerDialog(
                        this, null, mYear, mMonth, mDay);
                mDialog.getDatePicker().setCalendarViewShown(true);
                mDialog.getDatePicker().setSpinnersShown(false);
                mDialog.setIcon(R.drawable.push_logo36);
                mDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int monthOfYear = datePicker.getMonth();
                        int dayOfMonth = datePicker.getDayOfMonth();
                        // DatePicker months are zero-based, hence the +1; fields are not
                        // zero-padded, so year 2015, month index 9, day 9 gives "2015-10-9".
                        String dateTM = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        dateFromTM.setText(dateTM);
                        FromTM = dateFromTM.getText().toString();
                        pageNo = 1;
                        groupBeenList.clear();
                        GroupinitData("");
                    }
                });

                mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses yyyy-MM-dd, adds dayAddNum whole days in milliseconds and formats back, e.g.
     * ("2015-10-09", 1) gives "2015-10-10"; the product is computed in int, so it stays in range
     * only for offsets up to 24 days either way, and callers here pass only ±1.
     */
    public static String getDateStr(String day,int dayAddNum){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(newDate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets the shared page index and the start date to today before the default
        // handling, so the next instance starts at page 1.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            pageNo = 1;
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            FromTM = sDateFormat.format(new Date());
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new Handler();
    /**
     * Each run fetches page 1 afresh, shows a
     * toast, then reschedules itself 120000 ms (two minutes) later, until onStop removes it.
     */
    private Runnable runnable=  new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, 120000); //设置两分钟循环
        }

        void update(){
            pageNo = 1;
            groupBeenList.clear();
            GroupinitData("");
            Toast.makeText(getApplicationContext(), R.string.freshen, Toast.LENGTH_LONG).show();
        }
    };

    MyCheckNetInfo myCheckNetInfo;

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and unregistered in onStop; its callback is set right
        // after registration.
        myCheckNetInfo = new MyCheckNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        //注册Action类型
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收器
        registerReceiver(myCheckNetInfo, intentFilter);
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                // Every "connected" report starts a load and restarts the timer.
                if (netInfo) {
                    progressDialog.setMessage(R.string.loading);
                    pageNo = 1;
                    groupBeenList.clear();
                    GroupinitData("");
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 120000);//每120秒执行一次runnable； 启动自动刷新数据
                } else {
                    progressDialog.setMessage(R.string.NotNetWork);
                    progressDialog.show();
                }
                // Stored last, so netInfo always holds the most recent report; ChildinitData and
                // MyChildTask unbox it and so rely on at least one report having arrived.
                getNeWorkInfo(netInfo);
            }
        });
    }

    private Boolean netInfo;
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myCheckNetInfo);
        // Removing the pending runnable stops the two-minute loop.
        handler.removeCallbacks(runnable);
    }

    private void getNeWorkInfo(Boolean netInfo) {
        this.netInfo = netInfo;
    }

    /**
     * 此处是请求GroupView（客户）的异步方法
     */
    private void GroupinitData(String Search){
        searchText = Search;
        try {
            MyTask task = new MyTask();
            // A search adds a form-encoded Search segment, while the dates use
            // Uri.encode; e.g. both dates "2015-10-09" on page 2 without search give
            // "/FromTM/2015-10-09/ToTM/2015-10-09/PageNo/2".
            if (Search.length() > 0) {
                task.execute("Cpgongchengkh/CpGongChengKH",
                        "/FromTM/" + Uri.encode(FromTM)
                                + "/ToTM/" + Uri.encode(FromToTm)
                                + "/PageNo/" + pageNo
                                + "/Search/" + URLEncoder.encode(Search, "UTF-8"));
            } else {
                task.execute("Cpgongchengkh/CpGongChengKH",
                        "/FromTM/" + Uri.encode(FromTM)
                                + "/ToTM/" + Uri.encode(FromToTm)
                                + "/PageNo/" + pageNo);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This notification runs right after the task starts, before any result; MyTask notifies
        // again once it appends.
        renWuAdapter.notifyDataSetChanged();
    }

    /**
     * 此处是请求ChildView（生产任务）的异步方法
     */
    public void ChildinitData(String GCKH_ID) {
        // Without connectivity no child request is made and only a toast is shown, leaving the
        // group collapsed.
        if (netInfo){
            try {
                MyChildTask task = new MyChildTask();
                // The child request sends only the start date plus the group id, not the end date.
                task.execute("Shengcrw/SelectSCRW",
                        "/FromTM/" + Uri.encode(FromTM)
                                + "/GCKH_ID/" + URLEncoder.encode(GCKH_ID, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(this, R.string.NotNetWork, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 解析日期字符串，填入年月日时分
     * @param dateStr
     */
    private void getDatetime(String dateStr) {
        // The 10-character length of a yyyy-MM-dd sample is the threshold: date-only text gets "
        // 00:00" appended so one pattern parses both forms, e.g. "2015-10-09" yields Year 2015,
        // Month 9 (zero-based), Day 9, Hour 0, Minute 0.
        int length = "2015-10-09".length();
        if(dateStr.length()<=length){
            dateStr += " 00:00";
        }
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reuses the shared calendar field, which the settings menu also overwrites.
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        Year= calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        Hour = calendar.get(Calendar.HOUR_OF_DAY);
        Minute =calendar.get(Calendar.MINUTE);
    }


    /**
     * 此方法是执行二级View的异步方法
     */
    class MyChildTask extends AsyncTask<String, Void, List<ShengChanRWBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shows either a loading or a no-network message but is shown in both
            // cases, and onPostExecute dismisses it.
            if (netInfo) {
                progressDialog.setMessage(R.string.loading);
            }else{
                progressDialog.setMessage(R.string.NotNetWork);
            }
            progressDialog.show();
        }

        @Override
        protected List<ShengChanRWBean> doInBackground(String... params) {
            try {
                String jsonString = GetHttpUrl.PosMethod(params[0], params[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // A status above zero means the children are parsed from the same JSON text; any
                // other status, and any exception, yields null.
                if (jsonObject.getInt("status") > 0) {
                    return JsonTools.ChildBeanJsonCatListString(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ShengChanRWBean> result) {
            super.onPostExecute(result);
            // On success the children are stored under GroupPosition, then that group is expanded
            // and scrolled to; on null the groups stay (notDataAdapter shows only when there are
            // none), and only a later MyTask run with pageNo 1 puts renWuAdapter back.
            if (result != null) {
                expandableListView.setDividerHeight(2);
                mapList.put(GroupPosition, result);
                expandableListView.expandGroup(GroupPosition);
                expandableListView.setSelectedGroup(GroupPosition);
            } else {
                if (groupBeenList.isEmpty()) {
                    expandableListView.setDividerHeight(0);
                    expandableListView.setAdapter(notDataAdapter);
                }
                Toast.makeText(RenWuTJ_Activity.this, R.string.search_Mess, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * 此方法是执行一级View的异步方法
     */
    class MyTask extends AsyncTask<String, Void, List<GongChengKHBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected List<GongChengKHBean> doInBackground(String... params) {
            try {
                String jsonString = GetHttpUrl.PosMethod(params[0], params[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // Same contract as the child task: status above zero returns the parsed groups,
                // anything else or any exception returns null.
                if (jsonObject.getInt("status") > 0) {
                    return JsonTools.GroupBeanJsonListString(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<GongChengKHBean> result) {
            super.onPostExecute(result);
            //第一页时才执行的操作
            if (pageNo == 1) {
                expandableListView.setAdapter(renWuAdapter);
            }

            // A non-null page is appended and pageNo advances so the next load-more asks for the
            // following page; a null result leaves pageNo unchanged and swaps in notDataAdapter
            // only when no groups are loaded.
            if (result != null) {
                expandableListView.setDividerHeight(2);
                groupBeenList.addAll(result);
                renWuAdapter.notifyDataSetChanged();
                pageNo++;
            } else if (groupBeenList.isEmpty()) {
                expandableListView.setDividerHeight(0);
                expandableListView.setAdapter(notDataAdapter);
            }
            progressDialog.dismiss();
        }
    }

}
