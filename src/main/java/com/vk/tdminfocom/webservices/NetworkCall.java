/*
 * Each instance runs one HTTP POST, starting it from the constructor. The constructor shows an
 * optional non-cancelable progress dialog and reads the base URL and stored auth token on the
 * calling thread, then does the request on a new plain Thread. The worker sends params as a
 * URL-encoded form, or as multipart/form-data when any file is given, buffering the whole body in
 * memory first. Any status other than 200 counts as failure. The outcome returns through a Handler
 * on the main looper, which dismisses the dialog and then either shows a toast or invokes the
 * callback.
 */
package com.vk.tdminfocom.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the params (and files, as multipart) to base URL + service off the main thread, with the
 * stored login token, then hands the service name and the response body to the callback on the
 * main thread. A network failure is told to the user and calls nothing back.
 */
public class NetworkCall {

    /**
     * The callback receives the service path as it was passed in, so one listener can tell several
     * calls apart. It runs only after a 200 response.
     */
    public interface MultiPartRequest {
        void myResponseMethod(String serviceName, String response);
    }

    /**
     * Delegates with empty params and files, so the request body is an empty form.
     */
    public NetworkCall(Context context, String service, boolean showProgress, MultiPartRequest multiPartRequest) {
        this(context, service, new HashMap<String, String>(), new HashMap<String, File>(), showProgress, multiPartRequest);
    }

    public NetworkCall(Context context, String service, HashMap<String, String> params, boolean showProgress,
                       MultiPartRequest multiPartRequest) {
        this(context, service, params, new HashMap<String, File>(), showProgress, multiPartRequest);
    }

    public NetworkCall(final Context context, final String service, final HashMap<String, String> params,
                       final HashMap<String, File> files, boolean showProgress, final MultiPartRequest multiPartRequest) {
        // Declared final so the main-thread runnable can dismiss it; it is null when no dialog was
        // requested.
        final SweetAlertDialog progressDialog;
        if (showProgress) {
            progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        // The URL and token are both fixed here, before the worker starts, so a token stored later
        // does not affect this request.
        final String url = context.getString(R.string.base_url) + service;
        final String token = App.mySharedPref.getString(MySharedPref.USER_AUTH, "");
        // Bound to the main looper whatever thread constructs the call, so the result step always
        // runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, token, params, files);
                } catch (IOException e) {
                    e.printStackTrace();
                    body = null;
                }
                final String response = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before either outcome, so it closes on success
                        // and on failure.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (response == null) {
                            Utils.showToast("Network error, please try again", context);
                        } else {
                            multiPartRequest.myResponseMethod(service, response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the entire body in memory, reading each file fully, before opening the output stream.
     * The connection uses 30-second connect and read timeouts.
     */
    private static String post(String url, String token, HashMap<String, String> params, HashMap<String, File> files)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The stored token is sent as the raw Authorization value, with no scheme prefix added.
        connection.setRequestProperty("Authorization", token);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (files.isEmpty()) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder form = new StringBuilder();
            // For example, {a=1, b=x y} becomes a=1&b=x+y, with a null value sent as empty. Pair
            // order follows HashMap iteration, not insertion order.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            body.write(form.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            // Each part starts with --boundary, and the body ends with --boundary--. nanoTime
            // makes the boundary differ between calls.
            String boundary = "----NetworkCall" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A text part is the boundary line, a Content-Disposition naming the field, a
                // blank line, the value and then CRLF. A null value becomes empty.
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                        + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Every file is labelled application/octet-stream under its on-disk name, whatever
                // its real type.
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                try (InputStream in = new FileInputStream(file.getValue())) {
                    copy(in, body);
                }
                write(body, "\r\n");
            }
            write(body, "--" + boundary + "--\r\n");
        }
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        // getResponseCode sends the request and waits for the reply. Only 200 passes, so a 201 or
        // 204 also ends in an IOException.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            copy(in, response);
            // The response is decoded as UTF-8 regardless of any charset the server declares.
            return response.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. The caller owns and closes both streams.
     */
    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
