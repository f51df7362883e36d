/*
 * Checks connectivity and fetches a URL's body as text, turning any I/O failure into a null
 * result.
 */
package com.dorrelin.unicornhd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network checks and reads of remote JSON.
 */
public class JsonUtils {
    /**
     * Connecting and reading may each wait up to 15 seconds before an IOException ends the
     * request.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the body of a GET on the URL, or null when the request fails.
     */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // getInputStream throws IOException for HTTP error statuses of 400 and above, so those
            // responses also return null.
            InputStream inputStream = connection.getInputStream();
            // streamToBytes closes the stream. The body is always decoded as UTF-8, whatever
            // charset the response declares.
            return new String(Utils.streamToBytes(inputStream), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and failure paths, releasing the connection.
            if (connection != null) connection.disconnect();
        }
    }
}
