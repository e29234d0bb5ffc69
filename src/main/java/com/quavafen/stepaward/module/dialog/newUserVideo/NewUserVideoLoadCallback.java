/*
 * Adapts the no-argument callback interface: invoking it calls handleLoad on the
 * NewUserVideoRewardDialog given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.NoArgCallback;

public final class NewUserVideoLoadCallback implements NoArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoLoadCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleLoad();
        return null;
    }
}
