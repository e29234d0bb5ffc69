/*
 * Callbacks the sign-award presenter uses to deliver a parsed ad bean with the caller's queried
 * flag, and to trigger an award refresh.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import com.quavafen.stepaward.base.activity.BaseActivityView;
import com.xm.ark.base.beans.sign.SignInShowAdBean;

public interface SignAwardView extends BaseActivityView {
    void showSignAd(SignInShowAdBean bean, boolean queried);

    void refreshAward();
}
