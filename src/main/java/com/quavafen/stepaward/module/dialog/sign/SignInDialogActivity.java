/*
 * Shows the sign-in dialog layout as an activity whose close button invokes a
 * SignInDialogCloseCallback built with this activity; handleClose only finishes the activity.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.stepaward.R;

public class SignInDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_dialog);
        SignInDialogCloseCallback closeCallback = new SignInDialogCloseCallback(this);
        findViewById(R.id.btn_sign_in_close).setOnClickListener(v -> closeCallback.invoke());
    }

    void handleClose() {
        finish();
    }
}
