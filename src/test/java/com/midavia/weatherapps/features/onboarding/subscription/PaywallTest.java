/*
 * Tests the subscription paywall opened from the home screen's Premium entry. Static Purchases
 * test hooks decide whether a purchase is paid and which plans JSON is offered, and the @After
 * method resets both so every test starts with unpaid purchases and null plans. Tests check prices
 * and plan texts, the purchase result in the "user_settings" and "purchases" preferences, closing,
 * the no-offering error with retry, single-plan layout, and a discounted variant. paywall returns
 * whatever fragment fills fragment_container, which is null once the paywall has closed.
 */
package com.midavia.weatherapps.features.onboarding.subscription;

import static com.midavia.weatherapps.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midavia.weatherapps.GlobalV;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;
import com.revenuecat.purchases.Purchases;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import screens.Origin;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @After
    public void billingAnswersAsTheDataFileSays() {
        Purchases.setPurchasesPaidForTest(false);
        Purchases.setPlansForTest(null);
    }

    /** The home screen with its Premium entry tapped. */
    private static HomeActivity openPaywall() {
        // Taps Premium and idles the looper, so the paywall fragment and its plan views exist
        // before the test reads them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.findViewById(R.id.homePremium).performClick();
        idle();
        return home;
    }

    private static Fragment paywall(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void plansShowWithTheYearlyOneSelected() {
        HomeActivity home = openPaywall();

        assertEquals("$4.99", text(home, R.id.month_price_tv));
        assertEquals("$29.99", text(home, R.id.year_price_tv));
        assertEquals("$59.99", text(home, R.id.lifetime_price_tv));
        // The yearly rate is $29.99 / 12 = $2.499…, shown rounded as $2.50.
        assertEquals("$2.50 / month", text(home, R.id.year_monthly_rate_textview));
        // Yearly, with its free trial, is the plan selected.
        assertEquals("7 day free trial", text(home, R.id.trial_time2));
        assertEquals("then $29.99/year", text(home, R.id.description_textview));
        assertEquals("Start free trial", text(home, R.id.subtext));

        // Tapping a tile changes the selected plan. For lifetime, the description becomes
        // INVISIBLE, keeping its space rather than going GONE, and the button reads Continue.
        home.findViewById(R.id.lifetime_container).performClick();
        assertEquals("One payment, yours forever", text(home, R.id.trial_time2));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.description_textview).getVisibility());
        assertEquals("Continue", text(home, R.id.subtext));
        home.findViewById(R.id.month_container).performClick();
        assertEquals("$4.99/month, cancel any time", text(home, R.id.description_textview));
    }

    @Test
    public void unpaidPurchaseShowsTheErrorAndSetsNoPremiumFlag() {
        HomeActivity home = openPaywall();

        // Without the paid hook, the purchase reports a toast and writes neither flag, and the
        // paywall stays open.
        home.findViewById(R.id.subscribe_button).performClick();
        idle();

        assertEquals("The purchase was not paid: billing is not available on this device.", ShadowToast.getTextOfLatestToast());
        assertFalse(settings().contains("is_premium"));
        assertFalse(settings().contains("purchased"));
        assertNotNull(paywall(home));
    }

    @Test
    public void paidPurchaseSetsPremiumKeepsTheRecordAndClosesThePaywall() throws Exception {
        Purchases.setPurchasesPaidForTest(true);
        HomeActivity home = openPaywall();

        home.findViewById(R.id.subscribe_button).performClick();
        idle();
        ((GlobalV) home.getApplication()).getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);

        assertTrue(settings().getBoolean("is_premium", false));
        assertTrue(settings().getBoolean("purchased", false));
        SharedPreferences purchases = home.getSharedPreferences("purchases", Context.MODE_PRIVATE);
        // Exactly one purchase record is expected, holding both the annual product id and the user
        // id.
        assertEquals(1, purchases.getAll().size());
        String record = (String) purchases.getAll().values().iterator().next();
        assertTrue(record.contains("premium_annual"));
        assertTrue(record.contains(Utilities.getUserId(home)));

        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        success.findViewById(R.id.confirm_button).performClick();
        idle();
        // Confirming the success dialog closes the paywall.
        assertNull(paywall(home));
    }

    @Test
    public void closeLeavesThePaywall() {
        HomeActivity home = openPaywall();
        home.findViewById(R.id.toolbar_close).performClick();
        idle();
        assertNull(paywall(home));
        assertTrue(home.findViewById(R.id.homePremium).isShown());
    }

    @Test
    public void noOfferingShowsTheErrorDialogWhoseRetryLoadsThePlans() {
        // An empty JSON object has no current offering, so opening the paywall shows the error
        // dialog.
        Purchases.setPlansForTest("{}");
        HomeActivity home = openPaywall();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Something went wrong", ((TextView) error.findViewById(R.id.title_text)).getText().toString());

        // The hook is reset before the dialog's cancel_button is tapped. That button acts as
        // retry, and it must then load the default plans and show the yearly price.
        Purchases.setPlansForTest(null);
        error.findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(error.isShowing());
        assertEquals("$29.99", text(home, R.id.year_price_tv));
    }

    @Test
    public void singlePlanTileGetsItsWidth() {
        // Offers only the annual package; 29990000 micros is $29.99. The monthly tile must be GONE
        // and the yearly tile fixed at 120dp.
        Purchases.setPlansForTest("{\"current\": {\"packages\": [{\"identifier\": \"$rc_annual\", \"type\": \"ANNUAL\", \"product\": "
                + "{\"id\": \"premium_annual\", \"description\": \"Premium, yearly\", \"price_micros\": 29990000, \"currency\": \"USD\", "
                + "\"type\": \"SUBS\", \"period\": \"P1Y\"}}]}}");
        HomeActivity home = openPaywall();
        assertEquals(View.GONE, home.findViewById(R.id.month_container).getVisibility());
        assertEquals(Utilities.dpToPx(120, home), home.findViewById(R.id.year_container).getLayoutParams().width);
    }

    @Test
    public void secondVariantAfterTheThirdOffersTheSecondTierWithItsDiscount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // THIRD is shown first, then replaced in the same container by SECOND.
        for (SubscriptionFragment.PaywallVariant variant : new SubscriptionFragment.PaywallVariant[] {
                SubscriptionFragment.PaywallVariant.THIRD, SubscriptionFragment.PaywallVariant.SECOND}) {
            home.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SubscriptionFragment.newInstance(Origin.HOME, -1, false, variant))
                    .commitNow();
            idle();
        }
        // The second tier lists $3.49 against a struck $4.99; 4.99 × 0.7 = 3.493, matching the
        // "30% OFF" promo.
        assertEquals("$3.49", text(home, R.id.month_price_tv));
        assertEquals("$4.99", text(home, R.id.month_sale_price_textview));
        assertEquals("30% OFF", text(home, R.id.month_top_promo));
        assertEquals("A special offer for you", text(home, R.id.title));
    }
}
