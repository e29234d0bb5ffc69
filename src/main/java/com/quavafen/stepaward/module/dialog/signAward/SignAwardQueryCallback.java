/*
 * Adapts the no-argument callback interface: invoking it calls handleQuery on the
 * SignAwardDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import unnamed.NoArgCallback;

public final class SignAwardQueryCallback implements NoArgCallback {
    public final SignAwardDialogActivity dialog;

    public SignAwardQueryCallback(SignAwardDialogActivity signAwardDialogActivity) {
        this.dialog = signAwardDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleQuery();
        return null;
    }
}
