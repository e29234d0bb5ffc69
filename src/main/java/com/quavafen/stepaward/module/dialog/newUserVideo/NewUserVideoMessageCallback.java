/*
 * Adapts the single-argument callback interface by casting its argument to String and passing it
 * to the dialog's handleMessage, then returning null.
 */
package com.quavafen.stepaward.module.dialog.newUserVideo;

import unnamed.SingleArgCallback;

public final class NewUserVideoMessageCallback implements SingleArgCallback {
    public final NewUserVideoRewardDialog dialog;

    public NewUserVideoMessageCallback(NewUserVideoRewardDialog newUserVideoRewardDialog) {
        this.dialog = newUserVideoRewardDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        this.dialog.handleMessage((String) obj);
        return null;
    }
}
