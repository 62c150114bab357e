package com.example.pushsoft.pushcon.httpcomm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs to the server: the address is the server setting plus the path and its
 * "/Name/value" parameters; the answer is the body as text.
 */
public class GetHttpUrl {
    /** The server address: the system property "pushcon.server", else the plant's server. */
    public static String getServer() {
        return System.getProperty("pushcon.server", "http://203.0.113.10/PHP/");
    }

    /**
     * Returns the body, or "" when the request failed, so that the callers' new JSONObject(...)
     * throws JSONException.
     */
    public static String PosMethod(String path, String params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(getServer() + path + params).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String sendPosMethod(String path, String params) {
        return PosMethod(path, params);
    }

    public static String PosTruckMethod(String path, String params) {
        return PosMethod(path, params);
    }
}
