/*
 * Runs the sign award dialog against a live AppServer and checks that the award info and the sign
 * ad it reports both become visible before the dialog closes.
 */
package com.quavafen.stepaward.module.dialog.signAward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quavafen.stepaward.Looping;
import com.quavafen.stepaward.R;
import com.xm.ark.base.net.BaseNetController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SignAwardDialogActivityTest {
    @Test
    public void showsTheAwardInfoAndTheSignAdFromTheServerThenFinishes() throws Exception {
        // The sign ad values 3 and "sign_video" are passed again at the text check below, tying
        // the text to what the server was given.
        AppServer server = new AppServer(3, 100, "coins").signAd(3, "sign_video");
        // The address is static in BaseNetController, so it stays set for any later test in the
        // same process.
        BaseNetController.setServerUrl(server.start());
        try {
            SignAwardDialogActivity activity = Robolectric.buildActivity(SignAwardDialogActivity.class).setup().get();
            TextView ad = activity.findViewById(R.id.tv_sign_award_ad);
            // Polled with waitFor because the replies arrive over a real connection; both views
            // must be visible, and a false result after five seconds fails the test.
            assertTrue(Looping.waitFor(() -> ad.getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.tv_sign_award_info).getVisibility() == View.VISIBLE));
            assertEquals(activity.getString(R.string.sign_ad, 3, "sign_video"), ad.getText().toString());
            activity.findViewById(R.id.btn_sign_award_close).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
