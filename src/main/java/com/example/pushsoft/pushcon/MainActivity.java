package com.example.pushsoft.pushcon;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.pushsoft.pushcon.Adapter.MainAdapter;

/**
 * Home screen opened after login: one row holding the menu of the three screens.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listView = (ListView) findViewById(R.id.main_list);
        listView.setAdapter(new MainAdapter(this));
    }
}
