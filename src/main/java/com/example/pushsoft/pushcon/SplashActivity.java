/*
 * Shows the splash screen, waits for a connected network, asks the server for the latest version
 * number and update text, then either offers an update download or moves on to LoginActivity.
 * onCreate builds the helpers, and onStart registers the connectivity receiver. Each connected
 * callback starts MyVserionTask after 1.8 seconds. Its onPostExecute fills newVserion and
 * oldVserion before calling checkUpversion, which compares them and opens showUpdateDialog when an
 * upgrade is due. The receiver registered in onStart is unregistered in onStop, so the two calls
 * stay paired.
 */
package com.example.pushsoft.pushcon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pushsoft.pushcon.FileComm.FileUtils;
import com.example.pushsoft.pushcon.FileComm.ProgressDilg;
import com.example.pushsoft.pushcon.Service.DownloadReceiver;
import com.example.pushsoft.pushcon.Service.DownloadService;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.apkAutoUpDown.PackageUtils;
import com.example.pushsoft.pushcon.apkAutoUpDown.UpdateInfo;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity{
    MyCheckNetInfo myCheckNetInfo;
    AlertDialog.Builder builder;
    private PackageUtils utils;     //获取版本类
    private FileUtils fileUtils;
    private ProgressDilg progressDilg;  //进度条
    /**
     * newVserion comes from the server and oldVserion from the installed package; both stay null
     * until MyVserionTask has succeeded.
     */
    private Double newVserion,oldVserion;
    /**
     * Update_text is written on the background thread in doInBackground and read in
     * showUpdateDialog, which runs only after onPostExecute.
     */
    private String getFileName,Update_text;
    private UpdateInfo info;   //新版本信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //***获取版本信息 
        builder = new AlertDialog.Builder(this);

        try {
            // If any constructor in this block throws NameNotFoundException, the fields assigned
            // after it keep their null default.
            utils = new PackageUtils(this);
            fileUtils = new FileUtils();
            info = new UpdateInfo();
            progressDilg = new ProgressDilg(SplashActivity.this);  //实例化自定义Progress
            progressDilg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDilg.setCancelable(false);   //不消失

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
    *   检查版本
    * */
    private void checkUpversion() {
        try {
        
            // The decision is left to PackageUtils.isUpgradversion; when it says no upgrade is
            // due, the splash goes straight to login and finishes.
            if (utils.isUpgradversion(oldVserion,newVserion)) {
                showUpdateDialog();
            }else{
                Intent mainIntent = new Intent(this, LoginActivity.class);
                startActivity(mainIntent);
                finish();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }
    /*
    * View更新
    * */
    private void showUpdateDialog() {
        // This local dialog shadows the builder field, so dismiss() in the listeners closes this
        // dialog only.
        final AlertDialog builder = new AlertDialog.Builder(SplashActivity.this).create();
        builder.setCancelable(false);
        builder.show();
        final Window window = builder.getWindow();
        // The custom layout replaces the window content after show(), so the buttons and texts
        // below are looked up in the window rather than the activity.
        window.setContentView(R.layout.update_version_layout);
        Button Confirm = (Button) window.findViewById(R.id.update_version_Confirm);
        Button Cancel = (Button) window.findViewById(R.id.update_version_Cancel);
        TextView update_title = (TextView)window.findViewById(R.id.update_title);
        // The version number is formatted into updateMessage as text, so a server value of 1.2
        // appears as "1.2".
        update_title.setText(String.format(getString(R.string.updateMessage),String.valueOf(newVserion)));
        TextView update_text = (TextView)window.findViewById(R.id.update_text);
        update_text.setText( Update_text);
        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                * 判断SD卡是否正常
                * */

                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    progressDilg.show();   //显示
                    Intent intent = new Intent(getApplicationContext(), DownloadService.class);
                    intent.putExtra("url", GetHttpUrl.getServer() + "Apk/pushconApp.apk");
                    intent.putExtra("fileName", "/download/pushconApp.apk");
                    // DownloadReceiver gets the progress dialog and a main-thread Handler, so the
                    // service can report progress back into progressDilg.
                    intent.putExtra("receiver",
                            new DownloadReceiver(new Handler(), progressDilg, getApplicationContext()));
                    startService(intent);
                } else {
                    Toast.makeText(SplashActivity.this, R.string.SD_Err, Toast.LENGTH_SHORT).show();
                }
                builder.dismiss();
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel skips the update and continues to login exactly as if no newer version
                // existed.
                Intent mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                builder.dismiss();
                finish();

            }
        });
    }

    private void UpdateSend() {
    }
    @Override
    protected void onStart() {
        super.onStart();
        myCheckNetInfo = new MyCheckNetInfo();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo, mFilter);
        // Without a network the splash only shows a toast and stays open until a later callback
        // reports a connection.
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                if (netInfo) {
                    // The 1800 ms delay keeps the splash visible before the version request
                    // starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MyVserionTask().execute();   //读取最新版本
                        }
                    }, 1800);
                }else{
                    Toast.makeText(SplashActivity.this,R.string.checkNetwork,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(myCheckNetInfo);
    }
    class MyVserionTask extends AsyncTask<String ,Void,List<String>>{
        /**
         * new_Vserion remains null when the response cannot be parsed, which onPostExecute treats
         * as "no update information".
         */
        Double new_Vserion;
        @Override
        protected List<String> doInBackground(String... strings) {
            // Both the check and the JSON parsing run off the UI thread; Version must be numeric,
            // otherwise getDouble throws and the catch leaves new_Vserion null.
            String data = GetHttpUrl.sendPosMethod("Login/ChechVersion","");
            try {
                JSONObject jsonObject = new JSONObject(data);
                new_Vserion =jsonObject.getDouble("Version");
                Update_text = jsonObject.getString("UpdateText");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            // A missing, zero or negative version, for example {"Version":0}, skips the comparison
            // and opens LoginActivity directly.
            if(new_Vserion != null && new_Vserion>0){
                newVserion = new_Vserion;   //获取最新版本号
                oldVserion = utils.getversionName();    //获取当前版本号
                /*
                *   判断是否更新
                * */
                checkUpversion();
            }else{
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

        }
    }
}
