/*
 * Receives progress updates from DownloadService through a ResultReceiver, mirrors them in a
 * ProgressDilg, and at 100 closes the dialog and starts the package installer on the downloaded
 * file. The file name travels in each progress bundle, and the last one received is the one
 * installed.
 */
package com.example.pushsoft.pushcon.Service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;

import com.example.pushsoft.pushcon.FileComm.ProgressDilg;

import java.io.File;

public class DownloadReceiver extends  ResultReceiver {
    private ProgressDilg mProgressDialog;
    private Context context;
    private String getFileName;


    public DownloadReceiver(Handler handler , ProgressDilg mProgressDialog,Context mContext) {
        super(handler);
        this.context = mContext;
        this.mProgressDialog = mProgressDialog;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult( resultCode, resultData);
        // Other result codes are ignored; only exactly 100 ends the download, so an update that
        // never reaches 100 leaves the dialog open.
        if (resultCode == DownloadService.UPDATE_PROGRESS) {
            int progress = resultData.getInt("progress");
            getFileName =resultData.getString("getFileName");
            mProgressDialog.setProgress(progress);
            if (progress == 100) {
                mProgressDialog.dismiss();
                insterAPK();
            }
        }

    }

    //安装app
    private void  insterAPK()
    {
        Intent install = new Intent(Intent.ACTION_VIEW);
        //设置intent的data和Type属性。
        File file = new File(Environment.getExternalStorageDirectory().getPath(), getFileName);
        Uri uri = Uri.fromFile(file);
        install.setDataAndType(uri , "application/vnd.android.package-archive");
        //跳转
        install .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(install);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


}
