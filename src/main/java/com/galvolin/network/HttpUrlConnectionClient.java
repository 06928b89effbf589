/*
 * Runs one NetworkRequest over HttpURLConnection: it checks connectivity, form-encodes the
 * parameters into a POST body or GET query, reads the whole reply and condenses the outcome into a
 * Response.Result code. The codes are -1 for no network, 2 for a timeout, 4 for an HTTP status
 * other than 200 or 302, 5 for a protocol or I/O failure, 6 for a body without a top-level "ret",
 * and -10 for any other exception. Otherwise the code is the server's own "ret", paired with its
 * "data" object. The result goes to the request's Response unless the request was interrupted.
 */
package com.galvolin.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUrlConnectionClient extends AsyncRequestRunner {
    protected HttpUrlConnectionClient() {
        super();
    }

    @Override
    protected void onProcess(NetworkRequest request) {

        Response.Result result;
        // With no active network no connection is tried, and code -1 with null data still reaches
        // the response.
        if (!isNetworkAvailable()) {
            result = new Response.Result(-1, null);
        } else {
            Debug.d("NetworkClientURLConnectionImpl", "Send Http Request URL : " + request.getRequestAddress());
            try {
                StringBuilder builder = new StringBuilder();
                URL url = null;
                InputStream inputStream = null;
                HttpURLConnection connection = null;
                // Null values are replaced with "" in the request's own map, so the map is changed
                // in place. Example: {"mobile":"1 2"} gives "mobile=1+2&". Keys are not encoded,
                // and HashMap iteration order is unspecified.
                for (Map.Entry<String, String> entry : request.getParamMap().entrySet()) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    builder.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                            .append("&");
                }
                // Drops the trailing "&". With no parameters the string stays empty, and a GET URL
                // then ends in a bare "?".
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                Debug.d("NetworkClientURLConnectionImpl", "builder :" + request.getParamMap().keySet());
                // The POST branch writes the encoded string as the request body; every other
                // method appends it to the URL after "?".
                if (request.getRequestMethod() == "POST") {
                    url = new URL(request.getRequestAddress());
                    connection = (HttpURLConnection) url.openConnection();
                    // Read and connect timeouts are 10 seconds each; hitting either raises
                    // SocketTimeoutException, which is reported as code 2.
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    outputStream.write(builder.toString().getBytes());
                } else {
                    url = new URL(request.getRequestAddress() + '?' + builder.toString());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(request.getRequestMethod());
                }
                // Interruption is checked before and after the blocking getInputStream; returning
                // here skips the callback entirely.
                if (request.interrupted) {
                    return;
                } else {
                    inputStream = connection.getInputStream();
                }
                if (request.interrupted) {
                    return;
                }
                // For statuses of 400 and above getInputStream has already thrown, so those reach
                // the IOException branch as code 5, and code 4 covers only the remaining statuses.
                final int code = connection.getResponseCode();

                StringBuilder responseText = new StringBuilder();
                // 1 MiB read buffer. The whole body is turned into text as UTF-8 once it is read.
                byte[] buffer = new byte[1024 * 1024];//创建存储空间
                int readLen = -1;
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                while ((readLen = inputStream.read(buffer)) != -1) {
                    body.write(buffer, 0, readLen);
                }
                responseText.append(body.toString("UTF-8"));
                Debug.d("NetworkClientURLConnectionImpl", "Response URL :" + request.getRequestAddress());
                Debug.d("NetworkClientURLConnectionImpl", "Code : " + code);
                Debug.d("NetworkClientURLConnectionImpl", "Json length : " + responseText.length());
                // A 302 is treated like a 200, so its body is parsed the same way.
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    int retCode = 0;
                    JSONObject json = null;
                    try {
                        // Example: {"ret":0,"data":{"user_id":"7"}} becomes Result(0,
                        // {"user_id":"7"}), and a missing or non-object "data" leaves null. Valid
                        // JSON lacking "ret" still throws here and falls through to code 6.
                        json = new JSONObject(responseText.toString());
                        retCode = json.getInt("ret");
                        json = json.optJSONObject("data");
                    } catch (final JSONException e) {
                        // Body is not JSON: wrap the raw text under "data" with code 6
                        json = new JSONObject();
                        try {
                            json.put("data", responseText.toString());
                            retCode = 6;
                        } catch (JSONException e1) {
                            // If even the wrapping fails, the code stays 6 but the data is null.
                            Debug.w("NetworkClientURLConnectionImpl", "_connect throw JsonException");
                            Debug.w(e1);
                            retCode = 6;
                            json = null;
                        }
                    }
                    result = new Response.Result(retCode, json);
                } else {
                    // Any other status discards the body that was read.
                    result = new Response.Result(4, null);
                }
            } catch (final ProtocolException e) {
                // ProtocolException and SocketTimeoutException both extend IOException, so their
                // catches must come before the IOException catch to be reachable.
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw ProtocolException");
                Debug.w(e);
                result = new Response.Result(5, null);
            } catch (SocketTimeoutException e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw SocketTimeoutException");
                result = new Response.Result(2, null);
            } catch (final IOException e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw IOException");
                Debug.w(e);
                result = new Response.Result(5, null);
            } catch (Exception e) {
                Debug.w("NetworkClientURLConnectionImpl", "_connect throw Exception");
                Debug.w(e);
                // Non-I/O failures, such as runtime exceptions, end up as -10.
                result = new Response.Result(-10, null);
            }
        }

        // With no response object, or an interrupt that arrived after reading, the outcome is
        // dropped without a callback.
        if (request.getResponse() == null || request.interrupted)
            return;

        // Exceptions thrown by the callback are logged and swallowed, so they never escape
        // onProcess.
        try {
            request.getResponse().onResponse(result);
        } catch (Exception e) {
            Debug.e("NetworkClientURLConnectionImpl", request.getRequestAddress() + " onResponse throw Exception");
            Debug.e(e);
        }
    }

    @Override
    protected void onStart(NetworkRequest request) {
    }

    @Override
    protected void onComplete(NetworkRequest request) {
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when that network reports itself unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) GalvolinController.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }
    }
}
