/*
 * Adapts the no-argument callback interface: invoking it calls handleFinish on the
 * SignInResultDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.sign;

import unnamed.NoArgCallback;

public final class SignInResultFinishCallback implements NoArgCallback {
    public final SignInResultDialogActivity dialog;

    public SignInResultFinishCallback(SignInResultDialogActivity signInResultDialogActivity) {
        this.dialog = signInResultDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleFinish();
        return null;
    }
}
