/*
 * Handles each download request on the IntentService worker thread, one request at a time. It
 * reads the url, fileName and receiver extras, streams the HTTP body in 1 KB chunks into a file
 * under external storage, and reports whole percentages through the ResultReceiver.
 */
package com.example.pushsoft.pushcon.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads "url" to the external storage folder + "fileName" and reports the progress (0..100)
 * to "receiver"; 100 is sent once the file is complete.
 */
public class DownloadService extends IntentService {
    /**
     * Every report from send carries this result code, so the receiver can tell progress results
     * apart.
     */
    public static final int UPDATE_PROGRESS = 8344;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String fileName = intent.getStringExtra("fileName");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(intent.getStringExtra("url")).openConnection();
            int fileLength = conn.getContentLength();
            File file = new File(Environment.getExternalStorageDirectory().getPath(), fileName);
            // Creates any folders in fileName's path that do not exist yet, before the file is
            // opened for writing.
            file.getParentFile().mkdirs();
            InputStream input = conn.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] data = new byte[1024];
            long total = 0;
            int count, progress = -1;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
                total += count;
                // Percent of the reported length, e.g. 3072 of 10240 bytes gives 30; a report goes
                // out only when the percent changes and is below 100, so 100 is sent once, after
                // both streams close.
                int now = (int) (total * 100 / fileLength);
                if (now != progress && now < 100) {
                    progress = now;
                    send(receiver, progress, fileName);
                }
            }
            output.close();
            input.close();
            send(receiver, 100, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(ResultReceiver receiver, int progress, String fileName) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        // The file name travels under the key getFileName, which receivers have to read.
        resultData.putString("getFileName", fileName);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
