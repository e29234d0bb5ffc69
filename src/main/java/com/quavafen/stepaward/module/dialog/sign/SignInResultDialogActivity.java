/*
 * Shows the sign-in result as an activity. onCreate binds the result text and the close button to
 * callback objects built with this activity. handleShow formats the coin count from the launching
 * intent into the text and makes it visible.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.stepaward.R;

/** Shows the coins that a sign-in earned, given as the int extra {@link #EXTRA_COIN}. */
public class SignInResultDialogActivity extends AppCompatActivity {
    public static final String EXTRA_COIN = "coin";
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_result_dialog);
        resultView = findViewById(R.id.tv_sign_in_result);
        SignInResultShowCallback showCallback = new SignInResultShowCallback(this);
        SignInResultFinishCallback finishCallback = new SignInResultFinishCallback(this);
        // Posting puts the call on the view's message queue instead of running it here, so it runs
        // only after onCreate has returned.
        resultView.post(showCallback::invoke);
        findViewById(R.id.btn_sign_in_result_close).setOnClickListener(v -> finishCallback.invoke());
    }

    void handleShow() {
        // When the coin extra is missing the count is 0, so the text still appears, showing zero.
        resultView.setText(getString(R.string.sign_in_result, getIntent().getIntExtra(EXTRA_COIN, 0)));
        resultView.setVisibility(View.VISIBLE);
    }

    void handleFinish() {
        finish();
    }
}
