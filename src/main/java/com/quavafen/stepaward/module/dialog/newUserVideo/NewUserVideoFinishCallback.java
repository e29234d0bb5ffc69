/*
 * Adapts the no-argument callback interface: invoking it calls handleFinish on the
 * NewUserVideoRewardDialog given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.NoArgCallback;

public final class NewUserVideoFinishCallback implements NoArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoFinishCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleFinish();
        return null;
    }
}
