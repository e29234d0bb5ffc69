/*
 * Adapts the no-argument callback interface: each invocation calls handleRefresh on the
 * NewUserVideoRewardDialog given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.NoArgCallback;

public final class NewUserVideoRefreshCallback implements NoArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoRefreshCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleRefresh();
        return null;
    }
}
