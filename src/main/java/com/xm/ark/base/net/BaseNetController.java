/*
 * Base of every net controller: a subclass names its path segment in getFunName, then builds a
 * request with requestBuilder().Url(...).Json(...).Success(...).Fail(...).Method(...).build() and
 * sends it with request(). The server address and the Volley queue are static, so every controller
 * in the process shares them.
 */
package com.xm.ark.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * The net base of the app and the SDK: builds each controller's URL on the server address set by
 * {@link #setServerUrl(String)} and sends JSON requests through one Volley queue.
 */
public abstract class BaseNetController {
    private static String serverUrl = "http://localhost:8080";
    /**
     * Built lazily on the first requestBuilder call and then reused by all controllers for the
     * rest of the process.
     */
    private static RequestQueue requestQueue;
    protected final Context mContext;

    protected BaseNetController(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived shared
        // queue is not built from whichever screen asked first.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Affects only URLs built after the call; a request already built keeps its old address. Pass
     * the URL without a trailing slash, or getUrl produces a double slash.
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    protected abstract String getFunName();

    protected String getUrl(String path) {
        // For example, with server address S, getFunName "web" and path "/award", the result is
        // S/web/award; the path must begin with a slash.
        return serverUrl + "/" + getFunName() + path;
    }

    protected String getUrl(String path, String param) {
        // The param is appended exactly as given, with no separator or encoding added, so a query
        // string must bring its own "?" and escaping.
        return getUrl(path) + param;
    }

    protected RequestBuilder requestBuilder() {
        // The class lock keeps two controllers on different threads from both seeing null and each
        // creating a queue.
        synchronized (BaseNetController.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mContext);
            }
        }
        return new RequestBuilder(requestQueue);
    }

    /**
     * Collects the pieces of one JSON request; each setter returns the builder, so calls chain in
     * any order before build.
     */
    public static final class RequestBuilder {
        private final RequestQueue queue;
        private String url;
        private JSONObject json;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;
        /**
         * Stays 0, which is Volley's GET, if Method is never called.
         */
        private int method;

        RequestBuilder(RequestQueue queue) {
            this.queue = queue;
        }

        public RequestBuilder Url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public RequestBuilder Success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public RequestBuilder Fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        /** One of Volley's Request.Method values. */
        public RequestBuilder Method(int method) {
            this.method = method;
            return this;
        }

        /**
         * Each call creates a new JsonObjectRequest from the current fields, so one builder can
         * yield several requests, and changes made after build do not affect requests already
         * built.
         */
        public NetRequest build() {
            return new NetRequest(queue, new JsonObjectRequest(method, url, json, success, fail));
        }
    }

    public static final class NetRequest {
        private final RequestQueue queue;
        private final JsonObjectRequest request;

        NetRequest(RequestQueue queue, JsonObjectRequest request) {
            this.queue = queue;
            this.request = request;
        }

        /**
         * Nothing is sent until this adds the request to the shared queue; Volley then delivers
         * the Success or Fail listener on the main thread.
         */
        public void request() {
            queue.add(request);
        }
    }
}
