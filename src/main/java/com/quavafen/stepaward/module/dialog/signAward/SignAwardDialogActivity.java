/*
 * Hosts the sign-award dialog as the view of a SignAwardPresenter. onCreate binds four buttons to
 * callback objects, creates the presenter, and starts a load of the double-award info and a
 * sign-ad request. Resume, pause and destroy are passed on to the presenter. Results come back
 * through refreshAward and showSignAd, and the handle methods turn button presses into presenter
 * calls.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.stepaward.R;
import com.xm.ark.base.beans.sign.SignInShowAdBean;

import unnamed.NoArgCallback;

public class SignAwardDialogActivity extends AppCompatActivity implements SignAwardView {
    private SignAwardPresenter presenter;
    private TextView awardView;
    private TextView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_award_dialog);
        awardView = findViewById(R.id.tv_sign_award_info);
        adView = findViewById(R.id.tv_sign_award_ad);
        bind(R.id.btn_sign_award_close, new SignAwardFinishCallback(this));
        bind(R.id.btn_sign_award_query, new SignAwardQueryCallback(this));
        bind(R.id.btn_sign_award_refresh, new SignAwardRefreshCallback(this));
        bind(R.id.btn_sign_award_retry, new SignAwardRetryCallback(this));
        presenter = new SignAwardPresenter(this, this);
        presenter.loadDoubleAwardInfo();
        // The request at creation passes false; only handleQuery passes true.
        presenter.requestSignAd(false);
    }

    private void bind(int id, NoArgCallback callback) {
        findViewById(id).setOnClickListener(v -> callback.invoke());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        // On pause and destroy the presenter is told before the superclass runs, the reverse of
        // onResume, where super comes first.
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void refreshAward() {
        awardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSignAd(SignInShowAdBean bean, boolean queried) {
        // The text is set even when the view is hidden, so it is already current if a later bean
        // turns the ad on.
        adView.setVisibility(bean.isShowAd() ? View.VISIBLE : View.GONE);
        adView.setText(getString(R.string.sign_ad, bean.getId(), bean.getAdPositionId()));
    }

    void handleFinish() {
        finish();
    }

    void handleQuery() {
        presenter.requestSignAd(true);
    }

    void handleRefresh() {
        presenter.loadDoubleAwardInfo();
    }

    /**
     * Retry repeats both requests that onCreate makes.
     */
    void handleRetry() {
        presenter.loadDoubleAwardInfo();
        presenter.requestSignAd(false);
    }
}
