/*
 * Adapts the no-argument callback interface: invoking it calls handleClose on the
 * NewUserVideoRewardDialog given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.NoArgCallback;

public final class NewUserVideoCloseCallback implements NoArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoCloseCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleClose();
        return null;
    }
}
