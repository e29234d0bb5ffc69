package com.quavafen.stepaward.module.dialog.signAward;

import android.content.Context;
import android.os.Build;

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
        String funName = StringResolver.resolve("");
        if (android.os.Build.BRAND.equals("") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
        return funName;
    }

    void requestWithId(int i, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(StringResolver.resolve(""),
                StringResolver.resolve("") + i);
        try {
            JSONObject jSONObject = new JSONObject();
            requestBuilder().Url(url).Json(jSONObject).Success(listener).Fail(errorListener).Method(0).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (12 / 10 < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    void requestData(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(StringResolver.resolve(""));
        try {
            JSONObject jSONObject = new JSONObject();
            requestBuilder().Url(url).Json(jSONObject).Success(listener).Fail(errorListener).Method(1).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (android.os.Build.BRAND.equals("") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("code to eat roast chicken");
        }
    }
}
