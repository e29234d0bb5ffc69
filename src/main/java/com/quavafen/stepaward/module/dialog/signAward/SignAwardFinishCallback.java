/*
 * Adapts the no-argument callback interface: invoking it calls handleFinish on the
 * SignAwardDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import unnamed.NoArgCallback;

public final class SignAwardFinishCallback implements NoArgCallback {
    public final SignAwardDialogActivity dialog;

    public SignAwardFinishCallback(SignAwardDialogActivity signAwardDialogActivity) {
        this.dialog = signAwardDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleFinish();
        return null;
    }
}
