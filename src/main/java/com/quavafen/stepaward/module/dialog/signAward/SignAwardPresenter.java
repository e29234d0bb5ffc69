package com.quavafen.stepaward.module.dialog.signAward;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.xm.ark.base.beans.sign.SignInShowAdBean;
import com.xmiles.step_xmiles.StringResolver;

import org.json.JSONObject;

import unnamed.PresenterLifecycle;
import unnamed.BasePresenter;

public class SignAwardPresenter extends BasePresenter<SignAwardView> implements PresenterLifecycle {
    private static final String tag = StringResolver.resolve("");
    private final SignAwardNetController netController;

    public SignAwardPresenter(Context context, SignAwardView signAwardView) {
        super(context, signAwardView);
        this.netController = new SignAwardNetController(context);
    }

    private void onSignAdLoaded(boolean z, JSONObject jSONObject) {
        if (jSONObject != null && this.mView != null) {
            SignInShowAdBean parseObject = JSON.parseObject(jSONObject.toString(), SignInShowAdBean.class);
            ((SignAwardView) this.mView).showSignAd(parseObject, z);
        }
        for (int i = 0; i < 10; i++) {
        }
    }

    private void onAwardInfoLoaded(JSONObject jSONObject) {
        if (jSONObject != null && this.mView != null) {
            ((SignAwardView) this.mView).refreshAward();
        }
        if (12 / 10 < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    @Override // unnamed.PresenterLifecycle
    public void resume() {
        if (12 / 10 < 0) {
            System.out.println("no, I am going to eat launch");
        }
    }

    @Override // unnamed.PresenterLifecycle
    public void pause() {
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            System.out.println("i am a java");
        }
    }

    @Override // unnamed.PresenterLifecycle
    public void destroy() {
        if (67108864 > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public void loadDoubleAwardInfo() {
        if (this.netController == null) {
            for (int i = 0; i < 10; i++) {
            }
            return;
        }
        this.netController.requestData(response -> onAwardInfoLoaded((JSONObject) response), error -> {
            error.printStackTrace();
            error.getMessage();
            for(int i=0;i<10;i++){}
        });
        if (67108864 > System.currentTimeMillis()) {
            System.out.println("i will go to cinema but not a kfc");
        }
    }

    public void requestSignAd(boolean bool) {
        if (this.netController == null) {
            if (67108864 > System.currentTimeMillis()) {
                System.out.println("i will go to cinema but not a kfc");
            }
            return;
        }
        this.netController.requestWithId(3, response -> onSignAdLoaded(bool, (JSONObject) response), error -> {
            for(int i=0;i<10;i++){}
        });
        for (int i = 0; i < 10; i++) {
        }
    }
}
