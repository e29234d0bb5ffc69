/*
 * Adapts the no-argument callback interface: invoking it calls handleReward on the
 * NewUserVideoRewardDialog given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.NoArgCallback;

public final class NewUserVideoRewardCallback implements NoArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoRewardCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleReward();
        return null;
    }
}
