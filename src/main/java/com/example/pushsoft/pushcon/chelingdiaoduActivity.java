/*
 * Shows records from the Cheliangdiaodu/Cheliangdiaodu_a endpoint as a paged list with
 * pull-to-refresh, load-more, search and a refresh every minute. Every path ends in initData.
 * initData records the search term and starts MyTask with the current pageNo. MyTask appends the
 * returned page and advances pageNo. Refresh, the timer and a non-empty search first reset pageNo
 * to 1 and clear cheliangdiaoduBeen, so the list is rebuilt from page one. The timer runs only
 * after a connected callback and is removed in onPause and onStop.
 */
package com.example.pushsoft.pushcon;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.pushsoft.pushcon.Adapter.CheLiangDiaoDuAdapter;
import com.example.pushsoft.pushcon.Adapter.ListNotDataAdapter;
import com.example.pushsoft.pushcon.Bean.CheliangdiaoduBean;
import com.example.pushsoft.pushcon.FileComm.LoadingDialog;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;
import com.example.pushsoft.pushcon.httpcomm.JsonTools;
import com.example.pushsoft.pushcon.pullableview.PullToRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class chelingdiaoduActivity extends AppCompatActivity {
    /**
     * The adapter shares this list, so clearing or appending here changes what the ListView shows
     * once notifyDataSetChanged is called.
     */
    private List<CheliangdiaoduBean> cheliangdiaoduBeen = null;
    /**
     * pageNo is the next page to request; it advances only when a page is returned.
     */
    private int pageNo = 1;
    private LoadingDialog progressDialog = null;    //进度条
    private ListView listView;
    MyCheckNetInfo myCheckNetInfo;  //自定义广播
    private Boolean netInfo;
    private CheLiangDiaoDuAdapter cheLiangDiaoDuAdapter;   //自定义适配器
    private ListNotDataAdapter notDataAdapter;      //没有数据的提示
    private PullToRefreshLayout ptrl;
    private Handler handler = new Handler();        //延时定义
    /**
     * searchText lets load-more keep the active filter, while refresh and the timer pass "" and so
     * drop it.
     */
    private String searchText = "";     //当前搜索词，加载更多时沿用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chelingdiaodu);
        listView = (ListView) findViewById(R.id.CheLingDiaoD_view);
        cheliangdiaoduBeen = new ArrayList<>();
        progressDialog = LoadingDialog.createDialog(this);
        cheLiangDiaoDuAdapter = new CheLiangDiaoDuAdapter(this, cheliangdiaoduBeen);
        cheLiangDiaoDuAdapter.onDataChange(cheliangdiaoduBeen);
        notDataAdapter = new ListNotDataAdapter(this);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        initData("");

        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pageNo = 1;
                        // 千万别忘了告诉控件刷新完毕了哦！
                        cheliangdiaoduBeen.clear();
                        initData("");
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
                        // No reset here, so load-more requests pageNo as it stands, for example
                        // page 2 after one successful load.
                        initData(searchText);
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1200);
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        myCheckNetInfo = new MyCheckNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo, intentFilter);
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                if (netInfo) {
                    progressDialog.setMessage(R.string.loading);
                    // Removing pending callbacks first keeps a single timer even when several
                    // connected callbacks arrive.
                    handler.removeCallbacks(runnable);
                    // 6*10*1000 is 60000 ms, so the first automatic refresh comes one minute after
                    // connecting.
                    handler.postDelayed(runnable, 6*10*1000);//每一分钟执行一次runnable.

                } else {
                    progressDialog.setMessage(R.string.NotNetWork);
                    // Without a network the loading dialog stays shown with the no-network message
                    // until a later request dismisses it.
                    progressDialog.show();

                }
                getNeWorkInfo(netInfo);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myCheckNetInfo);
        // The timer is also stopped in onPause, so no refresh runs while the activity is not in
        // the foreground.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    private  void getNeWorkInfo(Boolean netInfo){
        this.netInfo=netInfo;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
        * 这个方法是为程序menu指定xml
        * */
        getMenuInflater().inflate(R.menu.search_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                final AlertDialog builder = new AlertDialog.Builder(this).create();
                builder.setCancelable(false);
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                LinearLayout layoutview = (LinearLayout) layoutInflater.inflate(R.layout.search_layout, null);
                builder.setView(layoutview);
                builder.show();
                Window window = builder.getWindow();
                // The search layout is set as the window content after show(), and the buttons are
                // found in that window.
                window.setContentView(R.layout.search_layout);
                Button Confirm = (Button) window.findViewById(R.id.search_Confirm);
                Button Cancel = (Button) window.findViewById(R.id.search_Cancel);
                final EditText search_text = (EditText) window.findViewById(R.id.search_text);
                Confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty term keeps the list and the current pageNo, so initData("")
                        // appends the next unfiltered page instead of starting over.
                        if(search_text.getText().length()>0){
                            pageNo=1;
                            cheliangdiaoduBeen.clear();
                        }
                        initData(search_text.getText().toString());
                        builder.dismiss();
                    }
                });
                Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                // Resetting pageNo means a reload after returning would begin at page one.
                pageNo=1;
            }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 1分钟刷新列表
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            update();
            // The runnable reschedules itself, so it repeats every 60000 ms until removeCallbacks
            // is called.
            handler.postDelayed(this, 6*10*1000);//1分钟

        }

        void update() {
            //从新获取数据
            pageNo = 1;
            cheliangdiaoduBeen.clear();
            initData("");
            Toast.makeText(getApplicationContext(),R.string.freshen,Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 读取数据
     */
    private void initData(String Search) {
        // The term is stored before the request, so a following load-more repeats the same search.
        searchText = Search;
        try {
            MyTask myTask = new MyTask();
            if(Search.length()>0){
                // The term is URL-encoded for the path, so a space becomes "+"; page 3 with term
                // "ab" gives "/PageNo/3/Search/ab".
                myTask.execute("Cheliangdiaodu/Cheliangdiaodu_a", "/PageNo/" + pageNo+"/Search/"+URLEncoder.encode(Search,"UTF-8"));

            }else{
                myTask.execute("Cheliangdiaodu/Cheliangdiaodu_a", "/PageNo/" + pageNo);            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This runs before MyTask returns, so a list cleared just beforehand shows as empty while
        // loading.
        cheLiangDiaoDuAdapter.notifyDataSetChanged();      //刷新适配器
    }

    class MyTask extends AsyncTask<String, Void, List<CheliangdiaoduBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected List<CheliangdiaoduBean> doInBackground(String... params) {
            try {
                String jsonString = GetHttpUrl.PosMethod(params[0], params[1]);
                JSONObject jsonObject = new JSONObject(jsonString);
                // A status of 0 or below, like any exception, yields null, which onPostExecute
                // treats as "no more data".
                if (jsonObject.getInt("status") > 0) {
                    return JsonTools.CheLDDJsonListString(jsonString);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<CheliangdiaoduBean> result) {
            super.onPostExecute(result);
            // On page one the real adapter is set again, replacing notDataAdapter if an earlier
            // empty result had installed it.
            if (pageNo == 1) {
                listView.setAdapter(cheLiangDiaoDuAdapter);
            }

            if (result != null) {
                listView.setDividerHeight(2);
                cheliangdiaoduBeen.addAll(result);       //开始赋值
                cheLiangDiaoDuAdapter.notifyDataSetChanged();
                // Because pageNo advances only here, a failed or empty load-more asks for the same
                // page next time.
                pageNo++;
            } else if (cheliangdiaoduBeen.isEmpty()) {
                listView.setDividerHeight(0);
                listView.setAdapter(notDataAdapter);     //显示空View
                notDataAdapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
        }
    }

}
