/*
 * Builds a dialog with no title from the loading_dialog layout and lets callers change its message
 * text.
 */
package com.example.pushsoft.pushcon.FileComm;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.pushsoft.pushcon.R;

/**
 * 加载框: a spinner with a message.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // The title feature has to be requested before setContentView, which Android enforces by
        // throwing.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_dialog);
        return loadingDialog;
    }

    /**
     * Works only on a dialog built by createDialog, because the bare constructor sets no layout to
     * find loading_message in.
     */
    public void setMessage(int resId) {
        ((TextView) findViewById(R.id.loading_message)).setText(resId);
    }
}
