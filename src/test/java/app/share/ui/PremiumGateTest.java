/*
 * Tests the premium gate of PremiumAwareFragment. isPremiumRequired weighs misc.premium in the
 * post's x_stream_data JSON against the app_premium_dialog_json remote setting. launchActivity
 * either starts the given intent or shows PremiumDialogFragment in its place. The second test also
 * presses the dialog's rewarded-ad button and checks that the post stays locked. The remote
 * setting is cleared after each test.
 */
package app.share.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.postdetail.PremiumDialogFragment;
import com.garlarex.R;
import com.garlarex.app.TestApp;
import com.garlarex.app.utils.PrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The premium rule (misc.premium under app_premium_dialog_json) and the gate that opens the premium dialog instead. */
@RunWith(RobolectricTestRunner.class)
public class PremiumGateTest {
    /**
     * Stream payload that flags a post as premium; PREMIUM_NO_REWARD also sets
     * hide_rewarded_button.
     */
    static final String PREMIUM = "{\"x_data\":{\"misc\":{\"premium\":true}}}";
    static final String PREMIUM_NO_REWARD = "{\"x_data\":{\"misc\":{\"premium\":true,\"hide_rewarded_button\":true}}}";

    /**
     * Builds the extras of post 105 with the given stream JSON, in the form the gate receives
     * them.
     */
    private static Bundle post(String streamData) {
        Bundle post = new Bundle();
        post.putInt("post_id", 105);
        post.putString("x_stream_data", streamData);
        return post;
    }

    private static void premiumDialog(String json) {
        FirebaseRemoteConfig.setServerValue("app_premium_dialog_json", json);
    }

    @After
    public void reset() {
        premiumDialog(null);
    }

    @Test
    public void aPremiumPostIsGatedUnlessTheDialogIsOffOrOffersNoWayIn() {
        // An empty anonymous subclass, so the gate's own logic runs without any overrides.
        PremiumAwareFragment gate = new PremiumAwareFragment() {
        };
        assertTrue(gate.isPremiumRequired(post(PREMIUM)));
        assertFalse(gate.isPremiumRequired(post("{\"x_data\":{\"misc\":{\"premium\":false}}}")));
        // With is_enable false, even a premium post is not gated.
        premiumDialog("{\"is_enable\":false}");
        assertFalse(gate.isPremiumRequired(post(PREMIUM)));
        // The dialog is on but subscribe is hidden, so the post stays gated while the rewarded ad
        // is offered; hiding that button as well leaves no way in, and the gate lifts.
        premiumDialog("{\"is_enable\":true,\"buttons\":{\"subscribe\":{\"is_show\":false}}}");
        assertTrue(gate.isPremiumRequired(post(PREMIUM)));
        assertFalse(gate.isPremiumRequired(post(PREMIUM_NO_REWARD)));
    }

    @Test
    public void theGateOpensThePremiumDialogWhoseRewardedAdNeverUnlocksThePost() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PremiumAwareFragment gate = new PremiumAwareFragment() {
        };
        // Attaches the gate to a live activity so the dialog can be shown in that activity's
        // fragment manager.
        host.getSupportFragmentManager().beginTransaction().add(gate, "gate").commit();
        TestApp.settle();

        gate.launchActivity(host, new Intent(Intent.ACTION_VIEW), post(PREMIUM));
        TestApp.settle();
        // A premium post must not start the view intent; the dialog appears under its tag instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        PremiumDialogFragment dialog = (PremiumDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PremiumDialogFragment.TAG);
        assertNotNull(dialog);

        dialog.getView().findViewById(R.id.btnWatchVideoAd).performClick();
        // Waits for the ad request to end. No reward ad is left loaded, premium is not granted and
        // the post is still gated.
        assertTrue(TestApp.waitFor(() -> !dialog.isAdLoading));
        assertNull(dialog.rewardAd);
        assertFalse(PrefsHelper.isPremium(host));
        assertTrue(gate.isPremiumRequired(post(PREMIUM)));

        // A post with empty stream JSON has no premium flag, so the same call starts the intent
        // directly.
        gate.launchActivity(host, new Intent(Intent.ACTION_VIEW), post("{}"));
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }
}
