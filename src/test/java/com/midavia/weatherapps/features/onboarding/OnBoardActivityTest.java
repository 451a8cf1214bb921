/*
 * Checks onboarding through the "user_settings" preferences it reads and writes. Agreeing stores a
 * date and moves to HomeActivity, and a stored date skips the agreement. The age-check fragment
 * stores its yes or no answer, and the default locale picks the agreement text. launch idles the
 * main looper, so the redirect has happened before nextActivity reads the started intent.
 */
package com.midavia.weatherapps.features.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.features.onboarding.agecheck.AgeCheckFragment;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnBoardActivityTest {
    /**
     * Captured when the test instance is built, before any test changes it, so restoreLocale can
     * put the JVM-wide default back.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    private OnBoardActivity launch() {
        OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns null when nothing was started, so the assertEquals against a class name fails
     * cleanly instead of throwing.
     */
    private static String nextActivity(AppCompatActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeingStoresTheDateAndOpensHome() {
        OnBoardActivity activity = launch();
        assertEquals("", settings().getString("data_agreement_date", ""));

        activity.findViewById(R.id.dataAgreementButton).performClick();

        assertFalse(settings().getString("data_agreement_date", "").isEmpty());
        assertEquals(HomeActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
        // Agreeing also records an aspect ratio above zero.
        assertTrue(settings().getFloat("aspect_ratio", 0) > 0);
    }

    @Test
    public void returningUserSkipsTheAgreement() {
        // Any non-empty stored date counts as agreed, so launch goes straight to home.
        settings().edit().putString("data_agreement_date", "1700000000").apply();

        OnBoardActivity activity = launch();

        assertEquals(HomeActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageCheckStoresYesAndNoAndOpensHome() {
        for (String answer : new String[] {"yes", "no"}) {
            // Each pass builds a new plain host and adds only the fragment, so the fragment is
            // tested apart from OnBoardActivity. The second pass overwrites the first pass's
            // stored answer.
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
            AppCompatActivity host = controller.get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AgeCheckFragment()).commitNow();

            host.findViewById(answer.equals("yes") ? R.id.yesButton : R.id.noButton).performClick();

            assertEquals(answer, settings().getString("age_check_value", ""));
            assertEquals(HomeActivity.class.getName(), nextActivity(host));
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void eeaAndOtherCountriesGetDifferentTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // Germany gets the full GDPR wording.
        Locale.setDefault(Locale.GERMANY);
        TextView text = launch().findViewById(R.id.dataAgreementTextView);
        assertEquals(context.getString(R.string.dataAgreementTextGdprFull), text.getText().toString());

        Locale.setDefault(Locale.US);
        // For the US, the age answer is stored before the second launch, which then expects the
        // plain text and the non-GDPR button label. The last check confirms the plain and GDPR
        // strings differ.
        settings().edit().putString("age_check_value", "yes").apply();
        OnBoardActivity activity = launch();
        assertEquals(context.getString(R.string.dataAgreementText),
                ((TextView) activity.findViewById(R.id.dataAgreementTextView)).getText().toString());
        assertEquals(context.getString(R.string.i_agree_button_text_non_gdpr),
                ((TextView) activity.findViewById(R.id.dataAgreementButton)).getText().toString());
        assertNotEquals(context.getString(R.string.dataAgreementText), context.getString(R.string.dataAgreementTextGdpr));
    }
}
