/*
 * Adapts the no-argument callback interface: invoking it calls handleShow on the
 * SignInResultDialogActivity given at construction and returns null, since there is no result.
 */
package com.quavafen.stepaward.module.dialog.sign;

import unnamed.NoArgCallback;

public final class SignInResultShowCallback implements NoArgCallback {
    public final SignInResultDialogActivity dialog;

    public SignInResultShowCallback(SignInResultDialogActivity signInResultDialogActivity) {
        this.dialog = signInResultDialogActivity;
    }

    @Override
    public final Object invoke() {
        this.dialog.handleShow();
        return null;
    }
}
