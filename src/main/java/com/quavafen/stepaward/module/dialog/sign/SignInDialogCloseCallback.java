/*
 * Adapts the no-argument callback interface: invoking it calls handleClose on the
 * SignInDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.sign;

import unnamed.NoArgCallback;

public final class SignInDialogCloseCallback implements NoArgCallback {
    public final SignInDialogActivity dialog;

    public SignInDialogCloseCallback(SignInDialogActivity signInDialogActivity) {
        this.dialog = signInDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleClose();
        return null;
    }
}
