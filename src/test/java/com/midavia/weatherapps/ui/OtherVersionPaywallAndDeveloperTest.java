/*
 * Tests two screens against real app state with Robolectric: the subscription paywall, hosted in a
 * bare AppCompatActivity, and the developer screen, which reads a database row, preferences and
 * static flags. Each test builds its screen and calls idle() so queued work finishes. It then
 * reads views, toasts, the clipboard and preferences. Both tests touch process-wide statics:
 * HomeActivity.isRefreshing, the WeatherDataStore instance and the DbUtils database helper. The
 * @After hook puts these back, so the next test starts from nothing.
 */
package com.midavia.weatherapps.ui;

import static com.midavia.weatherapps.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.db.DbUtils;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.ui.developer.DeveloperActivity;
import com.midavia.weatherapps.ui.onboarding.subscription.SubscriptionFragment;
import com.midavia.weatherapps.utils.Utilities;
import com.midavia.weatherapps.weatherapi.model.WeatherDataObject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import datastore.WeatherDataStore;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionPaywallAndDeveloperTest {
    /**
     * The Robolectric application, used for the shared preferences, the DAO and the clipboard
     * service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetSharedState() throws Exception {
        HomeActivity.isRefreshing = false;
        // Reflection reaches the two private static singletons and sets each to null, so the next
        // test builds its own.
        for (Field field : new Field[] {WeatherDataStore.class.getDeclaredField("instance"), DbUtils.class.getDeclaredField("databaseHelper")}) {
            field.setAccessible(true);
            // Only the databaseHelper field, and only when it is set, calls
            // OpenHelperManager.releaseHelper. This drops the helper's use count before DbUtils
            // loses its reference. The WeatherDataStore instance is only nulled.
            if (field.get(null) != null && field.getName().equals("databaseHelper")) OpenHelperManager.releaseHelper();
            field.set(null, null);
        }
    }

    private static String text(AppCompatActivity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView, which fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void paywallShowsTheBillingPlansAndItsPurchaseIsAnsweredUnpaid() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SubscriptionFragment.createWithEntry(1, -1)).commitNow();
        idle();

        // The plan prices and the trial label are read only after idle(), once the fragment has
        // filled them in.
        assertEquals("$4.99", text(host, R.id.tv_month_price));
        assertEquals("$29.99", text(host, R.id.tv_year_price));
        assertEquals("$59.99", text(host, R.id.tv_lifetime_price));
        assertEquals("7 day free trial", text(host, R.id.trial_time_tv));

        // Under Robolectric no billing service is present, so the purchase path ends in the unpaid
        // toast checked below.
        host.findViewById(R.id.subscribe_button).performClick();
        idle();

        assertEquals("The purchase was not paid: billing is not available on this device.", ShadowToast.getTextOfLatestToast());
        // The failed purchase must not write any is_premium key, so the user is not marked
        // premium.
        assertFalse(context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).contains("is_premium"));
    }

    @Test
    public void developerScreenShowsTheIdsAndFlagsCopiesAndToggles() throws Exception {
        WeatherDataObject paris = new WeatherDataObject();
        paris.setCity("Paris");
        paris.setTimeZone("Europe/Paris");
        paris.setCountry("FR");
        // The Paris row is created before the activity is built, so the weather-data field has a
        // row to show and starts with its city.
        DbUtils.getWeatherDao(context).create(paris);

        DeveloperActivity activity = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        idle();

        String installationId = text(activity, R.id.installationId);
        // The installation id must be filled in, not left empty or set to the "N/A" placeholder.
        assertFalse(installationId.isEmpty() || installationId.equals("N/A"));
        assertEquals(Utilities.getUserId(context), text(activity, R.id.appUserId));
        assertTrue(text(activity, R.id.revenueCatUserId).startsWith("$RCAnonymousID:"));
        assertEquals("False", text(activity, R.id.debugFlagValue));
        assertTrue(text(activity, R.id.weatherData).startsWith("Paris"));

        // copyIconOne puts the installation id on the system clipboard and shows "Copied". The
        // next lines read the clip back to compare it.
        activity.findViewById(R.id.copyIconOne).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(installationId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With this setup the field behind copyIconFour holds no text, so the copy is refused with
        // its own toast.
        activity.findViewById(R.id.copyIconFour).performClick();
        assertEquals("No text to be copied", ShadowToast.getTextOfLatestToast());

        assertEquals("OFF", text(activity, R.id.prefixValue));
        // Each toggle flips its label from OFF to ON. weekRefresh also persists wk_refresh_mode in
        // user_settings.
        activity.findViewById(R.id.refreshMode).performClick();
        assertEquals("ON", text(activity, R.id.prefixValue));
        activity.findViewById(R.id.weekRefresh).performClick();
        assertEquals("ON", text(activity, R.id.prefixValue2));
        assertTrue(context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getBoolean("wk_refresh_mode", false));
        // The debug flag sets the static HomeActivity.isRefreshing, which is why @After clears it.
        activity.findViewById(R.id.debugFlag).performClick();
        assertEquals("True", text(activity, R.id.debugFlagValue));
        assertTrue(HomeActivity.isRefreshing);
    }
}
