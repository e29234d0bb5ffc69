/*
 * Adapts the no-argument callback interface: invoking it calls handleRetry on the
 * SignAwardDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import unnamed.NoArgCallback;

public final class SignAwardRetryCallback implements NoArgCallback {
    public final SignAwardDialogActivity dialog;

    public SignAwardRetryCallback(SignAwardDialogActivity signAwardDialogActivity) {
        this.dialog = signAwardDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleRetry();
        return null;
    }
}
