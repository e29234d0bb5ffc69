/*
 * Checks both sign-in dialogs: closing the sign-in dialog finishes it, and the result dialog shows
 * the formatted coin text, then finishes on close.
 */
package com.quavafen.stepaward.module.dialog.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.Looping;
import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogsTest {
    @Test
    public void signInClosesAndTheResultShowsThenFinishes() {
        SignInDialogActivity signIn = Robolectric.buildActivity(SignInDialogActivity.class).setup().get();
        // Clicked right after setup with no looper run, so the close button finishes the activity
        // at once.
        signIn.findViewById(R.id.btn_sign_in_close).performClick();
        assertTrue(signIn.isFinishing());

        // The coin extra of 30 is what the result dialog is expected to format into its text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInResultDialogActivity.class)
                .putExtra(SignInResultDialogActivity.EXTRA_COIN, 30);
        SignInResultDialogActivity result = Robolectric.buildActivity(SignInResultDialogActivity.class, intent).setup().get();
        // Lets work the dialog posted during setup run before its text and visibility are read.
        Looping.runFor(100);
        TextView text = result.findViewById(R.id.tv_sign_in_result);
        assertEquals(View.VISIBLE, text.getVisibility());
        // The expected text is built from the same string resource with 30, so the test checks the
        // formatting and not a fixed wording.
        assertEquals(result.getString(R.string.sign_in_result, 30), text.getText().toString());
        result.findViewById(R.id.btn_sign_in_result_close).performClick();
        assertTrue(result.isFinishing());
    }
}
