/*
 * Net controller for web-task awards: its URLs live under the "web" path segment, and fetchAward
 * always answers through the callback, never by throwing.
 */
package com.xm.ark.adcore.web.net;

import android.content.Context;

import com.xm.ark.base.net.BaseNetController;

import org.json.JSONObject;

import unnamed.AwardResponse;
import unnamed.Callback;

public class WebViewNetController extends BaseNetController {
    public WebViewNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return "web";
    }

    /** Asks for the web-task award; a failed request hands on a response without data. */
    public void fetchAward(Callback<AwardResponse<Award>> callback) {
        // Posts an empty JSON body (method 1 is Volley's Request.Method.POST) to the server's
        // web/award path; both outcomes reach the callback, a failure as AwardResponse(null), so
        // handle then runs its failure branch.
        requestBuilder().Url(getUrl("/award")).Json(new JSONObject())
                .Success(response -> callback.accept(new AwardResponse<>(new Award(response))))
                .Fail(error -> callback.accept(new AwardResponse<>(null)))
                .Method(1).build().request();
    }
}
