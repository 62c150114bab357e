/*
 * Login screen that fills in saved credentials from a local database at startup and posts the name
 * and password to the server. Ticking the checkbox saves the credentials, and unticking it deletes
 * all saved rows. Login first checks that both fields are filled, then checks the network flag
 * kept up to date by a connectivity receiver. That receiver is registered in onStart and
 * unregistered in onStop. A server status of 1 opens MainActivity and a status of 0 shows a
 * wrong-credentials message. The back key asks for confirmation before closing.
 */
package com.example.pushsoft.pushcon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.example.pushsoft.pushcon.SQLiteHelper.DBHelper;
import com.example.pushsoft.pushcon.SQLiteHelper.DBManage;
import com.example.pushsoft.pushcon.Service.MyCheckNetInfo;
import com.example.pushsoft.pushcon.httpcomm.GetHttpUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private Button log_button;
    private EditText log_name,log_pass;
    private CheckBox checkBox;
    private DBHelper sqldb;
    private String user_id;
    private Cursor cursor;
    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
         log_name=((EditText)findViewById(R.id.logname));
         log_pass=(EditText)findViewById(R.id.logPass);
         log_button=(Button)findViewById(R.id.logbutton);
         checkBox=(CheckBox)findViewById(R.id.logcheckBox);
        // A single ProgressDialog is reused for every message on this screen: empty name, empty
        // password, no network and wrong credentials.
        this.pDialog=new ProgressDialog(this);
        this.pDialog.setTitle(R.string.pDialogTitle);
        this.pDialog.setIcon(R.drawable.push_logo36);
        this.log_name.setFocusable(true);
        this.sqldb = new DBHelper(this);
        // onCreate already runs on the UI thread, so runOnUiThread runs checkUser at once; any
        // exception it throws is printed and startup continues.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkUser();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.checkBox.setOnClickListener(this);
        this.log_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         switch (view.getId()){
             case R.id.logcheckBox:
                 logcheck();
                 break;
             case R.id.logbutton:
                 login();
                 break;
         }
    }
    private  void login() {
        // The name is checked first, so when both fields are empty only the empty-name message
        // appears.
        if(this.log_name.length()==0){
            this.pDialog.setMessage(getString(R.string.nullName).toString());
                 pDialog.setCancelable(true);
                 pDialog.show();
                 log_name.setFocusable(true);
        }else if(this.log_pass.length()==0){
            this.pDialog.setMessage(getString(R.string.nullPass).toString());
             pDialog.setCancelable(true);
             pDialog.show();
             log_pass.setFocusable(true);
         }
         // The request is sent only when both fields hold text, whichever message was shown above.
         if (this.log_name.length()>0&&log_pass.length()>0) {
            // netInfo holds the last value reported by the connectivity receiver callback set up
            // in onStart.
            if (this.netInfo) {
                try{
                    MyTask task = new MyTask();
                    // Both values are trimmed and then URL-encoded, so a name "a b" becomes
                    // "/name/a+b" in the path.
                    task.execute("Login/PushUser", "/name/" + URLEncoder.encode(this.log_name.getText().toString().trim(), "UTF-8") + "/pass/" + URLEncoder.encode(this.log_pass.getText().toString().trim(), "UTF-8"));
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }else{
                    pDialog.setCancelable(true);
                    pDialog.setMessage(getString(R.string.NotNetWork));
                    pDialog.show();
            }
        }
    }

    /**
     * Runs on each checkbox click. When ticked with a name present, it stores the name, the
     * password (which may be empty) and the flag "1"; when unticked, it removes every saved row.
     */
    private void logcheck() {
        if(this.checkBox.isChecked()){
            if(this.log_name.length()==0){
                this.pDialog.setMessage(getString(R.string.nullName));
                pDialog.setCancelable(true);
                pDialog.show();
                this.log_name.setFocusable(true);
            }else {
                DBManage dbManag = new DBManage(getApplicationContext());
                // When insert returns false, a toast reports the database error and the checkbox
                // stays ticked.
                boolean ok = dbManag.insert(this.log_name.getText().toString().trim(), this.log_pass.getText().toString().trim(), "1");
                if (!ok) {
                    Toast.makeText(this, R.string.SqlEr, Toast.LENGTH_LONG).show();
                }
            }

        }else {
            DBManage dbManag = new DBManage(getApplicationContext());
            dbManag.deleteall();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 keeps a held back key from opening more than one
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(
                    this).create();
            builder.setCancelable(false);
            builder.show();
            // The window is taken after show() so that setContentView can replace the dialog's
            // content with the exit layout and its two buttons.
            final Window window = builder.getWindow();
            window.setContentView(R.layout.exit_app_layout);
            Button Confirm = (Button) window.findViewById(R.id.dateConfirm);
            Button Cancel = (Button) window.findViewById(R.id.dateCancel);
            Confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    builder.dismiss();
                }
            });
            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            // Returning true consumes the back press, so the activity closes only through the
            // Confirm button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reads every saved row, overwriting the fields each time, so when there are several rows the
     * last one fills the form. An isLogin value of 1 ticks the checkbox.
     */
    public void checkUser() {
        DBManage db = new DBManage(getApplicationContext());
        cursor = db.Query(null);
        while (this.cursor.moveToNext()) {
            this.user_id=cursor.getString(cursor.getColumnIndex("user_id"));//用户编号
            log_name.setText(cursor.getString(cursor.getColumnIndex("userName")));
            log_pass.setText(cursor.getString(cursor.getColumnIndex("pass")));
            if (cursor.getInt(cursor.getColumnIndex("isLogin"))==1){
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
        }
        cursor.close();
        this.sqldb.close();
    }
    private Boolean netInfo;
    MyCheckNetInfo myCheckNetInfo;
    @Override
    protected void onStart() {
        super.onStart();
        myCheckNetInfo = new MyCheckNetInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myCheckNetInfo, intentFilter);
        // When the network is available, the callback closes the dialog so a no-network message
        // goes away; in either case the flag is stored for login() to check.
        myCheckNetInfo.setNetWorkinterface(new MyCheckNetInfo.NetInfo() {
            @Override
            public void getNetInfo(Boolean netInfo) {
                if (netInfo){
                    LoginActivity.this.pDialog.dismiss();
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
    /**
     * Returns a list holding the server status, or an empty list when the request or its parsing
     * failed.
     */
    class MyTask extends AsyncTask<String,Void,List<Integer> > {
        @Override
        protected List<Integer> doInBackground(String... params) {
        List<Integer> LI = new ArrayList<Integer>();
            int status;
            try {
                String json = GetHttpUrl.PosMethod(params[0],params[1]);
                JSONObject jsonObject=new JSONObject(json);
                status=jsonObject.getInt("status");
                LI.add(status);
                // On status 1 the next screen is started right here in doInBackground, and this
                // activity is not finished.
                if(status==1){
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return LI;
        }

        @Override
        protected void onPostExecute(List<Integer> LI) {
            super.onPostExecute(LI);
            // the list stays empty when the request or its parsing failed
            if(!LI.isEmpty() && LI.get(0)==0){
                LoginActivity.this.pDialog.setCancelable(true);
                LoginActivity.this.pDialog.setMessage(getString(R.string.NameOrPassErr).toString());
                LoginActivity.this.pDialog.show();
            }
        }
    }
}
