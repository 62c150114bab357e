/*
 * Shows a paged, date-bounded list of ShengChanRWBean records in an ExpandableListView and loads
 * each group's FaTYSBean children on demand. Queries are built from the FromTM/FromToTm range, a
 * page number and an optional search term, then posted by ShengChanRWTask, which appends results
 * and advances pageNo. Date arrows, the query button, the search dialog, the menu date picker,
 * pull-to-refresh and a two-minute timer all funnel into ShengChanRwinitData. A connectivity
 * broadcast receiver registered in onStart records network state and starts the timer. Group
 * clicks fetch children through MyFaTYSTask, and child clicks open TruckMapActivity.
 */
package com.example.pushsoft.pushcon;

import android.app.DatePickerDialog;
import android.content.Context;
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
import com.example.pushsoft.pushcon.Adapter.ShengChanCXAdapter;
import com.example.pushsoft.pushcon.Bean.FaTYSBean;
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

public class ShengChanCXActivity extends AppCompatActivity {
    private ExpandableListView expandableListView;
    private List<ShengChanRWBean> shengChanRWBeen;
    private ShengChanCXAdapter shengChanCXAdapter=null;
    private ExpandableNotDataAdapter notDataAdapter=null;
    private ImageButton dateLeft,dateRight,search;
    private TextView dateFromTM,dateToTM;
    private Button button;
    /**
     * Page to request next; reset to 1 before a fresh query and incremented after each non-null
     * page arrives. It is static, so its value outlives a single activity instance.
     */
    private static int pageNo=1;
    private int mYear,mMonth,mDay;//获取当前年，月，日
    private String FromTM,FromToTm;
    private Calendar calendar;//日历类
    private int Year,Month, Day,Hour,Minute;//获取用户选择的年月日
    private LoadingDialog progressDialog=null;
    /**
     * Shared by reference with shengChanCXAdapter, so children stored here by MyFaTYSTask show up
     * when their group is expanded.
     */
    private Map<Integer, List<FaTYSBean>> mapList;//子数据以分组位置为键值存储
    MyCheckNetInfo myCheckNetInfo;
    private Boolean netInfo;
    private PullToRefreshLayout ptrl;
    /**
     * Position of the group whose children were last requested; -1 until the first group click.
     */
    private int GroupPosition=-1;
    /**
     * The search term of the rows shown ("" for none); load-more asks for its next page.
     */
    private String searchText="";

    private Handler handler=new Handler();
    /**
     * Periodic reload: each run fetches page 1 afresh and re-posts itself, so after the first
     * post it repeats until removeCallbacks in onPause or onStop.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this,2*60*1000);//设置延迟时间，此处是2分钟

        }
        void update() {
            pageNo=1;
            shengChanRWBeen.clear();
            ShengChanRwinitData("");
            Toast.makeText(getApplicationContext(), R.string.freshen, Toast.LENGTH_LONG).show();
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_chan_cx);
        InitView();
        dateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps the start date back one day and reloads from page 1 with an emptied list,
                // so old rows are not mixed with the new range.
                FromTM=getDateStr(dateFromTM.getText().toString(), -1);
                dateFromTM.setText(FromTM);
                pageNo=1;
                shengChanRWBeen.clear();
                ShengChanRwinitData("");
            }});
        dateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow but moves the end date forward one day.
                FromToTm=getDateStr(dateToTM.getText().toString(), 1);
                dateToTM.setText(FromToTm);
                pageNo=1;
                shengChanRWBeen.clear();
                ShengChanRwinitData("");
            }});
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog builder = new AlertDialog.Builder(ShengChanCXActivity.this).create();
                LayoutInflater factory =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout textEntryView = (LinearLayout)factory.inflate(
                        R.layout.search_layout, null);
                builder.setView(textEntryView);
                builder.setCancelable(false);
                builder.show();
                Window window = builder.getWindow();
                // The dialog's window content is replaced with a fresh inflation of search_layout,
                // so the views must be looked up through window and not through textEntryView.
                window.setContentView(R.layout.search_layout);
                final EditText search_text=(EditText)window.findViewById(R.id.search_text);
                Button Confirm =(Button)window.findViewById(R.id.search_Confirm);
                Button Cancel=(Button)window.findViewById(R.id.search_Cancel);
                Confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a non-empty term resets paging and clears the list. With empty text
                        // the call below still runs and appends the next page of the unfiltered
                        // range.
                        if(search_text.getText().length()>0){pageNo=1;
                            shengChanRWBeen.clear();}
                            ShengChanRwinitData(search_text.getText().toString());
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
        dateFromTM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fills Year through Minute from the shown text so the picker opens on the
                // currently displayed value.
                getDatetime(dateFromTM.getText().toString().trim());
                DateTimePickerDialog dateTimePicKDialog=new DateTimePickerDialog(ShengChanCXActivity.this,
                        Year, Month, Day,Hour,Minute);
                dateTimePicKDialog.dateTimePicKDialog(dateFromTM,0);
            }
        });
        dateToTM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDatetime(dateToTM.getText().toString().trim());
                DateTimePickerDialog dateTimePicKDialog=new DateTimePickerDialog(ShengChanCXActivity.this,
                        Year, Month, Day,Hour,Minute);
                dateTimePicKDialog.dateTimePicKDialog(dateToTM,0);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads both text views because the picker dialogs write into them without
                // updating FromTM/FromToTm.
                FromTM = dateFromTM.getText().toString();
                FromToTm = dateToTM.getText().toString();
                pageNo = 1;
                shengChanRWBeen.clear();
                ShengChanRwinitData("");
            }
        });
    }
    private void getDatetime(String time) {
        // A date-only value such as "yyyy-MM-dd" is 10 characters, so it gets " 00:00" appended to
        // fit the minute-precision pattern. Longer text is parsed as given.
        if(time.length()<=10){time+=" 00:00";}
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        Year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, and it is passed to the picker in that form.
        Month=calendar.get(Calendar.MONTH);
        Day=calendar.get(Calendar.DAY_OF_MONTH);
        Hour=calendar.get(Calendar.HOUR_OF_DAY);
         Minute=calendar.get(Calendar.MINUTE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.date_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch(id) {
            // Picks a start date from a calendar-view dialog and reloads page 1 of the list from
            // that date.
            case R.id.action_settings:
                //点这个按钮的时候，弹出DatePickerDialog。
                calendar=Calendar.getInstance();
                mYear=calendar.get(Calendar.YEAR);//获取当前年，月，日
                mMonth=calendar.get(Calendar.MONTH);
                mDay=calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog mDialog=new DatePickerDialog(
                        this, null, mYear,mMonth, mDay);
                mDialog.getDatePicker().setCalendarViewShown(true);//显示日历视图
                mDialog.getDatePicker().setSpinnersShown(false);//不显示滚轮选择器
                mDialog.setIcon(R.drawable.push_logo36);
                mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDialog.getDatePicker();
                        int DYear = datePicker.getYear();
                        int DMonth = datePicker.getMonth();
                        int Dday = datePicker.getDayOfMonth();
                        // DMonth is zero-based, so 1 is added. The parts are not zero-padded;
                        // month index 2 with day 5 gives "-3-5".
                        String dateTM= DYear+"-"+(DMonth+1)+"-"+Dday;
                        dateFromTM.setText(dateTM);
                        FromTM=dateFromTM.getText().toString();
                        pageNo=1;
                        shengChanRWBeen.clear();
                        ShengChanRwinitData("");
                    }
                });
                mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();;
                    }
                });
                mDialog.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Parses a "yyyy-MM-dd" string at midnight, adds dayAddNum whole days as milliseconds and
     * formats back. dayAddNum = 1 adds 86,400,000 ms, which gives the next calendar date. The
     * product is computed in int, so it stays exact only while |dayAddNum| is at most 24, since 24
     * days is 2,073,600,000 ms.
     */
    public  static  String getDateStr(String day, int dayAddNum){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = null;
        try {
            nowDate = df.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date newDate = new Date(nowDate.getTime() + dayAddNum * 24 * 60 * 60 * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(newDate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, resets the shared page counter and start date to today before the default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pageNo = 1;
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            FromTM = sDateFormat.format(new Date());     }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // A receiver for CONNECTIVITY_ACTION broadcasts is created and registered on every start.
        // Its callback drives the first load and records network state for FatongYSinitData.
        myCheckNetInfo=new MyCheckNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo, intentFilter);
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                // With network available, loads the list and schedules the refresh timer's first
                // run one minute later, in place of any run still pending. It then repeats every
                // two minutes.
                if(netInfo){progressDialog.setMessage(R.string.loading);
                    pageNo=1;
                    shengChanRWBeen.clear();
                    ShengChanRwinitData("");
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1 * 60 * 1000);//一分钟后开始定时刷新
                }
                else {
                    progressDialog.setMessage(R.string.NotNetWork);
                    progressDialog.show();
                }
                // Stored last, so netInfo reflects the latest broadcast only after the load or
                // dialog above has started.
                getNeWorkInfo(netInfo);
            }
        });

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver and stops the timer while the activity is stopped; onStart
        // registers a new receiver, whose connected report starts both again.
        unregisterReceiver(myCheckNetInfo);
        handler.removeCallbacks(runnable);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic reloads while the activity is not in the foreground; onStart re-posts the
        // timer on the next network-available callback.
        handler.removeCallbacks(runnable);
    }
    private void getNeWorkInfo(Boolean info){
        this.netInfo=info;
  }
    private void InitView() {
        expandableListView = (ExpandableListView)findViewById(R.id.ShengChnanCX_view) ;
        dateLeft=(ImageButton)findViewById(R.id.dateLeft);
        dateRight=(ImageButton)findViewById(R.id.dateRight);
        search=(ImageButton)findViewById(R.id.search_badge);
        dateFromTM=(TextView)findViewById(R.id.FromTM);
        dateToTM=(TextView)findViewById(R.id.ToTM);
        SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyy-MM-dd");
        // Both ends of the range start as today's date in "yyyy-MM-dd".
        FromTM=sDateFormat.format(new Date());
        FromToTm=sDateFormat.format(new Date());
        dateFromTM.setText(FromTM);
        dateToTM.setText(FromToTm);
        button=(Button)findViewById(R.id.query);
        expandableListView.setGroupIndicator(null);
        shengChanRWBeen=new ArrayList<>();//主数据集合
        mapList = new HashMap<Integer, List<FaTYSBean>>();//子数据以分组位置为键值存储
        progressDialog=LoadingDialog.createDialog(this);
        // The adapter holds the same list and map instances, so the list is later cleared and
        // appended in place rather than replaced.
        shengChanCXAdapter=new ShengChanCXAdapter(this,shengChanRWBeen,mapList);
        notDataAdapter=new ExpandableNotDataAdapter(this);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 千万别忘了告诉控件刷新完毕了哦！

                        pageNo=1;
                        shengChanRWBeen.clear();
                        ShengChanRwinitData("");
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

                        // Leaves pageNo, the list and the search as they are, so this requests the
                        // next page and appends it.
                        ShengChanRwinitData(searchText);
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);

                    }
                }.sendEmptyMessageDelayed(0, 1200);

            }
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Only one group stays open: clicking a different group collapses the previously
                // requested one.
                if(GroupPosition!=groupPosition) expandableListView.collapseGroup(GroupPosition);
                // A closed group is not expanded here. Returning true suppresses the default
                // expansion, and MyFaTYSTask expands it once its children have loaded. An open
                // group returns false so the list collapses it normally.
                if(!expandableListView.isGroupExpanded(groupPosition)){
                    GroupPosition=groupPosition;
                    FatongYSinitData(shengChanRWBeen.get(groupPosition).getId());
                    return true;//用户自己处理
                }
                //归位系统接管处理
                return false;
            }

        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                Intent intent=new Intent(ShengChanCXActivity.this, TruckMapActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("zoom","");
                bundle.putBoolean("ISCat",true);
                // The child's FTYS_BH2 value is passed to TruckMapActivity under the key
                // "FTYS_BH".
                bundle.putString("FTYS_BH",mapList.get(groupPosition).get(childPosition).getFTYS_BH2());
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Starts an asynchronous fetch of page pageNo for the current date range. The first argument
     * is the endpoint and the second is its path-style parameters. A non-empty Search adds a
     * URL-encoded "/Search/" segment.
     */
    private void ShengChanRwinitData(String Search){
        searchText=Search;
        try {
            ShengChanRWTask shengChanRWTask=new  ShengChanRWTask();
            if(Search.length()>0){
                shengChanRWTask.execute("Shengcrw/cpShengChanRW_CX","/PageNo/"+pageNo
                        +"/FromTM/"+Uri.encode(FromTM)+"/ToTM/"+Uri.encode(FromToTm)+"/Search/"+ URLEncoder.encode(Search, "UTF-8"));
            }
            else{
                shengChanRWTask.execute("Shengcrw/cpShengChanRW_CX","/PageNo/"+pageNo+"/FromTM/"+Uri.encode(FromTM)+"/ToTM/"+Uri.encode(FromToTm));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runs immediately after the task starts, not after its result, so the view reflects any
        // clear done by the caller before new rows arrive.
        shengChanCXAdapter.notifyDataSetChanged();
    }
    /**
     * Requests the child rows of one group by SCRW_ID within the same date range. Without a
     * recorded network connection it only shows a toast.
     */
    public void FatongYSinitData(String SCRW_ID)
    {
        if(netInfo){
            try {
                MyFaTYSTask myFaTYSTask=new  MyFaTYSTask();
                myFaTYSTask.execute("Fatys/FaTYS","/FromTM/"+Uri.encode(FromTM)+"/ToTM/"+Uri.encode(FromToTm)+"/SCRW_ID/"+ URLEncoder.encode(SCRW_ID, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this, R.string.NotNetWork, Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Fetches one page of rows off the main thread and merges them into the shared list on the
     * main thread.
     */
    class ShengChanRWTask extends AsyncTask<String, Void, List<ShengChanRWBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected List<ShengChanRWBean> doInBackground(String... params) {
            List<ShengChanRWBean> list=null;
            try {
                String jsonString = GetHttpUrl.PosMethod(params[0],params[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // Only a positive "status" yields a list. A non-positive status, a network failure
                // or bad JSON all return null.
                if(jsonObject.getInt("status")>0){
                    list= JsonTools.ChildBeanJsonCatListString(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
        @Override
        protected void onPostExecute(List<ShengChanRWBean> list) {
            super.onPostExecute(list);
            // A fresh query re-attaches the real adapter, which undoes a previous switch to
            // notDataAdapter.
            if(pageNo == 1) expandableListView.setAdapter(shengChanCXAdapter);
            if(list!=null) {
                expandableListView.setDividerHeight(2);
                shengChanRWBeen.addAll(list);
                shengChanCXAdapter.notifyDataSetChanged();
                // Advanced only on success. For example, page 1 arrives and pageNo becomes 2, so
                // the next load-more asks for page 2.
                pageNo++;

            }
            else if(shengChanRWBeen.isEmpty()) {
                expandableListView.setDividerHeight(0);
                // A null result with no rows loaded shows the empty-state adapter; rows already
                // shown stay.
                expandableListView.setAdapter(notDataAdapter);
            }

            progressDialog.dismiss();

        }
    }
    /**
     * Loads the children of the group at GroupPosition and expands that group when they arrive.
     */
    class MyFaTYSTask extends AsyncTask<String, Void, List<FaTYSBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(netInfo)progressDialog.setMessage(R.string.loading);
            else progressDialog.setMessage(R.string.NotNetWork);
            progressDialog.show();
        }
        @Override
        protected List<FaTYSBean> doInBackground(String... params) {
            List<FaTYSBean> list=null;

            try {
                String jsonString = GetHttpUrl.PosMethod(params[0],params[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                if(jsonObject.getInt("status")>0){
                    list= JsonTools.FaTYSBeanJsonCatListString(jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
        @Override
        protected void onPostExecute(List<FaTYSBean> list) {
            super.onPostExecute(list);
            if(list!=null) {
                expandableListView.setDividerHeight(2);
                // Uses GroupPosition as it is when the result arrives. If another group was
                // clicked meanwhile, these children are stored under that newer position.
                mapList.put(GroupPosition,list);
                // The expansion is deferred to this point because onGroupClick returned true and
                // did not expand the group itself.
                expandableListView.expandGroup(GroupPosition);
                expandableListView.setSelectedGroup(GroupPosition);
            }
            else{
                // With no children the groups stay, and a toast reports the empty search; the
                // empty-state adapter shows only when there are no groups either.
                if(shengChanRWBeen.isEmpty()) {
                    expandableListView.setDividerHeight(0);
                    expandableListView.setAdapter(notDataAdapter);
                }
                Toast.makeText(ShengChanCXActivity.this, R.string.search_Mess, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();

        }
    }
}
