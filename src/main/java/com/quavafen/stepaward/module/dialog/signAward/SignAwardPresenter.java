/*
 * Sits between a SignAwardView and a SignAwardNetController: the two public load methods start
 * network requests, and their success listeners forward non-null responses to the view while mView
 * is set. requestSignAd always asks with id 3, parses the response into a SignInShowAdBean with
 * fastjson, and passes the caller's queried flag through unchanged to showSignAd. The lifecycle
 * hooks do nothing.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import android.content.Context;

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

    private void onSignAdLoaded(boolean queried, JSONObject response) {
        // A null response or a null mView ends the callback without touching the view, so no
        // parsing happens then.
        if (response != null && this.mView != null) {
            SignInShowAdBean adBean = JSON.parseObject(response.toString(), SignInShowAdBean.class);
            this.mView.showSignAd(adBean, queried);
        }
    }

    private void onAwardInfoLoaded(JSONObject response) {
        // Only the presence of a non-null response matters here; its contents are not passed to
        // the view.
        if (response != null && this.mView != null) {
            this.mView.refreshAward();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    public void loadDoubleAwardInfo() {
        if (this.netController == null) {
            return;
        }
        // Failures are only printed; the view is not told about them.
        this.netController.requestData(response -> onAwardInfoLoaded(response), error -> {
            error.printStackTrace();
        });
    }

    public void requestSignAd(boolean queried) {
        if (this.netController == null) {
            return;
        }
        // The success listener captures queried, so the flag given here reaches showSignAd
        // together with the parsed bean.
        this.netController.requestWithId(3, response -> onSignAdLoaded(queried, response), error -> {
        });
    }
}
