/*
 * Shows a paged list of records fetched from the server for the SCRW_ID and FromTM values passed
 * in the launching intent. Pull-to-refresh clears the list and reloads from page 1, and load-more
 * requests the next page; both wait 1.2 seconds on a Handler first. initData starts MyTask, which
 * posts the request off the UI thread and parses the items when the reply's status is positive.
 * onPostExecute then appends them, advances the shared static pageNo and closes the loading
 * dialog. A connectivity receiver is registered in onStart and unregistered in onStop. It reloads
 * from page 1 when the network is available and shows a no-network message otherwise.
 */
package com.example.pushsoft.pushcon;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.example.pushsoft.pushcon.Adapter.FaTYSAdapter;
import com.example.pushsoft.pushcon.Bean.FaTYSBean;
import com.example.pushsoft.pushcon.FileComm.LoadingDialog;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;
import com.example.pushsoft.pushcon.httpcomm.JsonTools;
import com.example.pushsoft.pushcon.pullableview.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaTYSActivity extends AppCompatActivity {
    /**
     * The adapter holds this same list object, so it must be cleared or appended in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<FaTYSBean> FaTYS_list = null;
    private ListView listView = null;
    private FaTYSAdapter faTYSAdapter;
    private String scrw_id,FromTM;
    /**
     * Next page to request. Because it is static it outlives this activity instance. It goes up
     * only after a page loads, and goes back to 1 on refresh, on network return and on the back
     * key.
     */
    private static int pageNo = 1;
    private PullToRefreshLayout ptrl;
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tys);

        // The launching intent must carry extras with both SCRW_ID and FromTM, since every request
        // path is built from them.
        Bundle bundle = this.getIntent().getExtras();
        this.scrw_id = bundle.getString("SCRW_ID");
        this.FromTM = bundle.getString("FromTM");

        this.listView = (ListView) findViewById(R.id.FTYS_View);
        this.loadingDialog = LoadingDialog.createDialog(this);
        FaTYS_list = new ArrayList<>();
        this.faTYSAdapter = new FaTYSAdapter(this, FaTYS_list);
        // The adapter is not attached to the ListView here; onPostExecute attaches it when page 1
        // arrives.
        faTYSAdapter.onDataChange(FaTYS_list);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Resetting the page and clearing the list before fetching makes a refresh
                        // replace the rows instead of appending a duplicate first page.
                        pageNo = 1;
                        FaTYS_list.clear();
                        // initData only starts the task, so refreshFinish runs before the data
                        // arrives; the loading dialog covers the actual wait.
                        initData();
                        // 千万别忘了告诉控件刷新完毕了哦！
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
                        // There is no reset here, so this requests the current pageNo, which is
                        // one past the last page that loaded.
                        initData();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 1200);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Resets the shared counter so the next launch of this screen starts at page 1; the
            // key is still passed on, so back works as usual.
            pageNo=1;
        }
            return super.onKeyDown(keyCode, event);
    }

    private Boolean netInfo;
    MyCheckNetInfo myCheckNetInfo;
    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is made on each start and matches the unregister call in onStop.
        myCheckNetInfo = new MyCheckNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo, intentFilter);
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                if (netInfo){
                    FaTYSActivity.this.loadingDialog.setMessage(R.string.loading);
                    pageNo = 1;
                    FaTYS_list.clear();
                    initData();
                }else {
                    FaTYSActivity.this.loadingDialog.setMessage( R.string.NotNetWork);
                    FaTYSActivity.this.loadingDialog.show();
                }
                getNeWorkInfo(netInfo);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myCheckNetInfo);
    }
    private void getNeWorkInfo(Boolean Net_Info){
        this.netInfo = Net_Info;
    }
    private void initData() {
        MyTask task = new MyTask();
            // For example, FromTM "A B", SCRW_ID "7" and pageNo 2 give
            // "/FromTM/A%20B/SCRW_ID/7/PageNo/2"; only FromTM goes through Uri.encode.
            task.execute("Fatys/cpFaTongYS", "/FromTM/" + Uri.encode(this.FromTM) + "/SCRW_ID/" + this.scrw_id + "/PageNo/" + this.pageNo);
        // This runs right after the task starts, so it shows the list as it stands now, such as
        // the cleared list after a refresh, not the new page.
        this.faTYSAdapter.notifyDataSetChanged();
    }
    class MyTask extends AsyncTask<String, Void, List<FaTYSBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FaTYSActivity.this.loadingDialog.show();
        }
        @Override
        protected List<FaTYSBean> doInBackground(String... params) {
        try{
            String json = GetHttpUrl.PosMethod(params[0],params[1]);
            JSONObject jsonObject=new JSONObject(json);
            int status=jsonObject.getInt("status");
            // A status of zero or less, or any exception while fetching or parsing, ends with
            // null, which onPostExecute reports as no results.
            if (status>0){
                return JsonTools.FaTYSBeanJsonCatListString(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
            return null;
    }

        @Override
        protected void onPostExecute(List<FaTYSBean> results) {
            super.onPostExecute(results);
            // The adapter is attached only for the first page; later pages reuse the attached
            // adapter and just notify it.
            if (FaTYSActivity.this.pageNo == 1) {
                listView.setAdapter(FaTYSActivity.this.faTYSAdapter);
            }
            if (results!=null) {
                FaTYS_list.addAll(results);
                FaTYSActivity.this.faTYSAdapter.notifyDataSetChanged();
                // Advancing only on success means a failed load-more asks for the same page again.
                pageNo++;
            }else{
                Toast.makeText(getApplicationContext(), R.string.search_Mess, Toast.LENGTH_SHORT).show();
            }
            FaTYSActivity.this.loadingDialog.dismiss();
        }
    }
}
