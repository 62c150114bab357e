/*
 * Wraps one ProgressDialog made in the constructor with the app icon, a title resource and a
 * maximum of 100, and forwards each setter, show and dismiss to it. Callers set style, message and
 * cancelability before show(), then push values through setProgress.
 */
package com.example.pushsoft.pushcon.FileComm;

import android.app.ProgressDialog;
import android.content.Context;

import com.example.pushsoft.pushcon.R;

public class ProgressDilg {
    private Context context;
    String mess ="";
    ProgressDialog mProgressDialog;
    public ProgressDilg(Context mContext){
        this.context = mContext;
        mProgressDialog=new ProgressDialog(context);
        mProgressDialog.setIcon(R.drawable.push_logo36);
        mProgressDialog.setTitle(R.string.LoadMess);
        // With this default maximum, a progress value of 100 means complete, which
        // DownloadReceiver relies on.
        mProgressDialog.setMax(100);
    }

    public void setIndeterminate(boolean b) {
        mProgressDialog.setIndeterminate(b);
    }

    public void setTitle(CharSequence text) {
        mProgressDialog.setTitle(text);
    }

    public void setMessage(CharSequence text) {
        mProgressDialog.setMessage(text);
    }

    public void setCancelable(boolean b) {
        mProgressDialog.setCancelable(b);
    }

    public void setProgressStyle(int style) {
        mProgressDialog.setProgressStyle(style);
    }

    public void show() {
        mProgressDialog.show();
    }

    public void dismiss() {
        mProgressDialog.dismiss();
    }

    /**
     * Takes a boxed Boolean, so a null argument fails on unboxing; a literal true or false
     * resolves to the primitive overload above.
     */
    public void setIndeterminate(Boolean setIndeterminate) {
        mProgressDialog.setIndeterminate(setIndeterminate);
    }

    public void setMax(int max) {
        mProgressDialog.setMax(max);
    }

    public void setProgress(int progress) {
        mProgressDialog.setProgress(progress);
    }

}
