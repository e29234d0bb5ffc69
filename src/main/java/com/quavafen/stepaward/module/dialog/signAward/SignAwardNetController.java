/*
 * Builds and sends the two sign-award HTTP requests through the request builder inherited from
 * BaseNetController, handing each response or error to listeners supplied by the caller. Both
 * methods attach an empty JSON body; requestWithId sends GET and requestData sends POST.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xm.ark.base.net.BaseNetController;
import com.xmiles.step_xmiles.StringResolver;

import org.json.JSONObject;

public class SignAwardNetController extends BaseNetController {
    protected SignAwardNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringResolver.resolve("");
    }

    void requestWithId(int id, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The id is appended as decimal text to the resolved path segment, so id 3 yields that
        // segment followed by "3".
        String url = getUrl(StringResolver.resolve(""),
                StringResolver.resolve("") + id);
        // Exceptions thrown while building or starting the request are printed and not rethrown,
        // so callers get no exception back.
        try {
            JSONObject body = new JSONObject();
            requestBuilder().Url(url).Json(body).Success(listener).Fail(errorListener).Method(Request.Method.GET).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void requestData(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(StringResolver.resolve(""));
        try {
            JSONObject body = new JSONObject();
            requestBuilder().Url(url).Json(body).Success(listener).Fail(errorListener).Method(Request.Method.POST).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
