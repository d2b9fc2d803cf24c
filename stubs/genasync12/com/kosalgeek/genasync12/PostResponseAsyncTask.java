/*
 * Stand-in for the genasync12 library (not served by any reachable registry): what the app's
 * code calls of it, written from those callers.
 */
package com.kosalgeek.genasync12;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a map as an application/x-www-form-urlencoded (UTF-8) body off the main thread and hands
 * the reply body to the AsyncResponse on the main thread. A failure goes to the
 * EachExceptionsHandler set when the result comes back, and then processFinish is not called.
 */
public class PostResponseAsyncTask {
    private final HashMap<String, String> postData;
    private final AsyncResponse response;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile EachExceptionsHandler exceptionsHandler;

    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse response) {
        this.postData = postData;
        this.response = response;
    }

    public void setEachExceptionsHandler(EachExceptionsHandler handler) {
        this.exceptionsHandler = handler;
    }

    public void execute(final String... urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(urls[0]);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            response.processFinish(body);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            report(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String address) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                in.close();
            }
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void report(IOException e) {
        EachExceptionsHandler handler = exceptionsHandler;
        if (handler == null) {
            return;
        }
        if (e instanceof MalformedURLException) {
            handler.handleMalformedURLException((MalformedURLException) e);
        } else if (e instanceof ProtocolException) {
            handler.handleProtocolException((ProtocolException) e);
        } else if (e instanceof UnsupportedEncodingException) {
            handler.handleUnsupportedEncodingException((UnsupportedEncodingException) e);
        } else {
            handler.handleIOException(e);
        }
    }
}
