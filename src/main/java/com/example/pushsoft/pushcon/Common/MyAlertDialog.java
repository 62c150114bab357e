/*
 * Shows a non-cancelable search dialog built from search_layout and, on Confirm, copies the typed
 * text into the TextView the caller passes in. createDialog shows the dialog first and then sets
 * the window's content, so the EditText and buttons are looked up in the window. Both buttons
 * dismiss the dialog stored in the builder field.
 */
package com.example.pushsoft.pushcon.Common;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.pushsoft.pushcon.R;

public class MyAlertDialog {

    private Context context = null;
    /**
     * Holds the dialog most recently built by createDialog; the button listeners read this field
     * when clicked.
     */
    private AlertDialog builder;
    String searchtext = "";

    public MyAlertDialog(Context mContext) {
        this.context = mContext;
    }

    public android.app.AlertDialog createDialog(final TextView  getSearch) {
        builder = new AlertDialog.Builder(context).create();
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_layout,null);

        builder.setView(layout);
        builder.setCancelable(false);
        builder.show();
        Window window = builder.getWindow();
        // Called after show(), so the views found below belong to this copy of search_layout, not
        // to the layout passed to setView.
        window.setContentView(R.layout.search_layout);
        final EditText  search_text = window.findViewById(R.id.search_text);
        Button Confirm = window.findViewById(R.id.search_Confirm);
        Button Cancel =window.findViewById(R.id.search_Cancel);

        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites whatever the target TextView held; an empty field sets it to an empty
                // string.
                getSearch.setText( search_text.getText().toString());

                builder.dismiss();
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                builder.dismiss();
            }
        });

        return null;
    }

    public  String getSearch(){
        Log.i("===1>",searchtext);
        return searchtext;
    }


}
