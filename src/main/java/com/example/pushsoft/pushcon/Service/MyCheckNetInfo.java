/*
 * Checks connectivity on each broadcast and passes the result to the listener set through
 * setNetWorkinterface, which must be set before the first broadcast, as onReceive calls it without
 * a null check.
 */
package com.example.pushsoft.pushcon.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.pushsoft.pushcon.httpcomm.NetWorkUtils;

public class MyCheckNetInfo extends BroadcastReceiver {
    NetInfo netInfo;
    @Override
    public void onReceive(Context context, Intent intent) {


       Boolean  isnet =NetWorkUtils.isNetworkConnected(context);

        netInfo.getNetInfo(isnet);

    }

    public interface NetInfo{
         void  getNetInfo(Boolean isnet);
    }



   public void setNetWorkinterface(NetInfo netInfos){
        this.netInfo = netInfos;
    }


}
