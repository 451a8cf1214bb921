/*
 * Shows a paywall with month, year and lifetime plans and buys the chosen one through RevenueCat.
 * The static factory methods first store the entry point, entry arguments and offer type in static
 * fields shared by every instance. onCreateView then picks a layout by screen shape and decides
 * whether a second or third offer is in force, recording that offer in preferences. onViewCreated
 * loads strings, wires the plan and subscribe taps, and requests offerings with an
 * OfferingsCallback built on this fragment. The package-level static helpers below let that
 * callback and the purchase callback fill the packages, update prices, pick a plan and react to
 * results.
 */
package com.midavia.weatherapps.ui.onboarding.subscription;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.ProductType;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.utils.Utilities;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.concurrent.Executors;

import widget.WidgetConfigFragment;
import common.AppPrefs;
import ads.AdHelper;
import common.ErrorLogger;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class SubscriptionFragment extends Fragment {

    /**
     * Regular packages for each plan, null until a setter fills them. selectedPackage is what the
     * subscribe button buys, and only selectPlan assigns it.
     */
    private com.revenuecat.purchases.Package monthPackage = null, yearPackage = null, selectedPackage = null, lifetimePackage = null;

    /**
     * Sale counterparts of the regular packages. While a second or third offer is shown,
     * updatePriceLabels prices with them and selectPlan buys them.
     */
    private com.revenuecat.purchases.Package monthSalePackage, yearSalePackage, lifetimeSalePackage;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainerView;
    @BindView(R.id.textView824)
    RelativeLayout firstLayout;
    @BindView(R.id.lifetime_bottom)
    RelativeLayout lifetimeBottom;
    @BindView(R.id.lifetime_layout)
    RelativeLayout lifetimeContainer;
    @BindView(R.id.most_popular_lifetime_tv)
    AppCompatTextView lifetimeTopPromo;
    @BindView(R.id.month_bottom)
    RelativeLayout monthBottom;
    @BindView(R.id.month_layout)
    RelativeLayout monthContainer;
    @BindView(R.id.monthTopPromo)
    AppCompatTextView monthTopPromo;
    @BindView(R.id.textView_yearly_90_12)
    AppCompatTextView perMonthYear;
    @BindView(R.id.shuffle_icon)
    AppCompatImageView shuffleIcon;
    @BindView(R.id.subscribe_button)
    CardView subscribeButton;
    @BindView(R.id.subscribe_button_text)
    AppCompatTextView subscribeButtonText;
    @BindView(R.id.textView824Lifetime)
    RelativeLayout thirdLayout;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.toolbar_close)
    ImageView toolBarClose;
    @BindView(R.id.trial_layout)
    LinearLayout trialLayout;
    @BindView(R.id.trial_time_tv)
    AppCompatTextView trialTimeTv;
    @BindView(R.id.year_bottom)
    RelativeLayout yearBottom;
    @BindView(R.id.year_layout)
    RelativeLayout yearContainer;
    @BindView(R.id.most_popular_year_tv)
    AppCompatTextView yearTopPromo;

    FirebaseAnalytics analytics;
    @BindView(R.id.main_icon)
    ImageView mainIcon;
    @BindView(R.id.tv_lifetime_price)
    AppCompatTextView lifetimePriceTv;
    @BindView(R.id.tv_lifetime_sale_150_24)
    AppCompatTextView lifeTimeSalePrice;
    @BindView(R.id.tv_month_price)
    AppCompatTextView monthPriceTv;
    @BindView(R.id.tv_month_sale_150_24)
    AppCompatTextView monthSalePrice;
    @BindView(R.id.description_textview)
    AppCompatTextView descriptionTextview;
    @BindView(R.id.tv_year_price)
    AppCompatTextView yearPriceTv;
    @BindView(R.id.tv_year_sale_150_24)
    AppCompatTextView yearSalePrice;
    @BindView(R.id.chose_subscription)
    AppCompatTextView choseSubscriptionTv;
    @BindView(R.id.sub_title)
    AppCompatTextView subTitle;
    /**
     * Created on each subscribe tap while a purchase is in flight. It cannot be cancelled by the
     * user.
     */
    ProgressDialog progressDialog;
    static public final int DEFAULT_MODE = 0;
    /**
     * Read only by selectInitialPlan, which checks month first and then year. When both are false
     * it falls back to lifetime.
     */
    boolean isMonthSelected = false, isYearSelected = false, isLifetimeSelected = false;
    Context context;
    int primaryColor;
    int selectedPriceColor;
    /**
     * Filled in onViewCreated, so pricing, plan selection and dialogs must not run before that.
     * Otherwise the format strings are still null.
     */
    private String trialButtonText, monthPeriodUnit, yearPeriodUnit, lifetimePeriodUnit, trialUnitLabel, trialDescriptionFormat, pricePerMonthFormat,
            trialTitleFormat, priceDescriptionFormat, lifetimeTrialText, buyButtonText,
            dialogTitle, dialogMessage, positiveButtonText, negativeButtonText, successTitle, successMessage, savingsLabel;

    /**
     * The entry state is static, so the most recent factory call decides it for every instance.
     * onDialogDismiss reads it to choose where the user goes after a dialog.
     */
    private static int entryPoint = 1;
    private static int entryArgument = -1;
    private static int entryArgumentTwo = -1;
    private static boolean fromBannerFlow = false;
    /**
     * Offer type 1 means a normal paywall. Values 2 and 3 force the second or third offer styling
     * in onCreateView.
     */
    private static int offerType;
    /**
     * Set or reset in onCreateView on every view creation. They switch pricing and purchase to the
     * sale packages.
     */
    private static boolean secondOfferShown = false, thirdOfferShown = false;

    /**
     * Sets offerType 1 and clears the banner flag. entryArgumentTwo keeps whatever an earlier
     * factory call stored.
     */
    public static Fragment createWithEntry(int entry, int entryArg) {
        entryPoint = entry;
        entryArgument = entryArg;
        fromBannerFlow = false;
        offerType = 1;
        return new SubscriptionFragment();
    }

    /**
     * Same as createWithEntry, but also stores the bookmark passed on to WidgetConfigFragment for
     * entry point 3.
     */
    public static Fragment createWithEntryAndArgs(int entry, int entryArg, int currentBookmark) {
        entryPoint = entry;
        entryArgument = entryArg;
        entryArgumentTwo = currentBookmark;
        fromBannerFlow = false;
        offerType = 1;
        return new SubscriptionFragment();
    }

    /**
     * Lets the caller request a specific offer. Offer type 2 or 3 applies the offer look even when
     * isFromBannerFlow is false.
     */
    public static Fragment createWithOfferType(int entry, int entryArg, boolean isFromBannerFlow, int requestOfferType) {
        entryPoint = entry;
        entryArgument = entryArg;
        fromBannerFlow = isFromBannerFlow;
        offerType = requestOfferType;
        return new SubscriptionFragment();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before super so later code can use it. It is cast to AppCompatActivity
        // throughout, so the host must be one.
        this.context = context;
        super.onAttach(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Chooses the layout by width-to-height ratio. Dividing both sides by density cancels out,
        // so this is the pixel ratio. For example, 1080x1920 gives 0.5625 and the regular layout.
        // 1080x2400 gives 0.45 and the _sh layout.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        // This is the height in density-independent pixels, despite the variable name.
        float yInches = outSize.y / context.getResources().getDisplayMetrics().density;
        View view;
        if ((outSize.x / context.getResources().getDisplayMetrics().density) / yInches >= 0.55) {
            view = inflater.inflate(R.layout.fragment_2022_subscription_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_2022_subscription_layout_sh, container, false);
        }

        // All @BindView fields are null until this bind, so every view access must come after it.
        ButterKnife.bind(this, view);

        int launchCount = AppPrefs.getLaunchCount(requireContext());

        // Offer styling applies when the user arrives from the banner flow after more than four
        // launches, or when offer type 2 or 3 was requested explicitly.
        if((fromBannerFlow && launchCount > 4) || (offerType == 2 || offerType == 3)) {
            bannerContainerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.off_white));
            monthBottom.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.off_white));
            title.setTextColor(Color.WHITE);
            subTitle.setTextColor(Color.WHITE);
            toolBarClose.setColorFilter(Color.WHITE);
            subscribeButton.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.off_white));
            mainIcon.setImageResource(R.drawable.rabbit_flash);
            monthSalePrice.setVisibility(View.VISIBLE);
            // Strike-through marks these views as the old price. updatePriceLabels writes the
            // regular price into them while an offer is active.
            monthSalePrice.setPaintFlags(monthSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            yearSalePrice.setVisibility(View.VISIBLE);
            yearSalePrice.setPaintFlags(yearSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            lifeTimeSalePrice.setVisibility(View.VISIBLE);
            lifeTimeSalePrice.setPaintFlags(lifeTimeSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // An explicit offer type returns early. It skips the consumed-offer check below and
            // always marks that offer as consumed.
            if (offerType == 2) {
                // 2nd Offer IAP
                SharedPreferences.Editor editor = AppPrefs.getPreferences(requireContext()).edit();
                editor.putBoolean("consumed_second_offer", true);
                editor.apply();
                secondOfferShown = true;
                title.setText(getString(R.string.second_offer_title));
                subTitle.setText(getString(R.string.second_offer_message_2));
                return view;
            } else if (offerType == 3) {
                // 3rd Offer IAP
                thirdOfferShown = true;
                SharedPreferences.Editor editor = AppPrefs.getPreferences(requireContext()).edit();
                editor.putBoolean("consumed_third_offer", true);
                editor.apply();
                title.setText(getString(R.string.third_offer_title));
                subTitle.setText(getString(R.string.third_offer_message));
                return view;
            }
            // Banner-flow case without an explicit type. The first time shows the second offer and
            // records it. Every later time shows the third offer.
            boolean secondOfferConsumed = AppPrefs.getPreferences(requireContext())
                    .getBoolean("consumed_second_offer", false);
            if (!secondOfferConsumed) {
                // 2nd Offer IAP
                SharedPreferences.Editor editor = AppPrefs.getPreferences(requireContext()).edit();
                editor.putBoolean("consumed_second_offer", true);
                editor.apply();
                secondOfferShown = true;
                title.setText(getString(R.string.second_offer_title));
                subTitle.setText(getString(R.string.second_offer_message_2));
            } else {
                // 3rd Offer IAP
                thirdOfferShown = true;
                SharedPreferences.Editor editor = AppPrefs.getPreferences(requireContext()).edit();
                editor.putBoolean("consumed_third_offer", true);
                editor.apply();
                title.setText(getString(R.string.third_offer_title));
                subTitle.setText(getString(R.string.third_offer_message));
            }
        } else {
            // Needed because the flags are static. Without this reset, an offer from an earlier
            // instance would keep sale pricing active on a normal paywall.
            secondOfferShown = false;
            thirdOfferShown = false;
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Counterpart of the hide-banner-ad broadcast in onViewCreated. It lets the host show
            // its banner again once this screen is gone.
            Intent intent = new Intent("show-banner-ad");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Strings are resolved once here, because the static helpers and dialogs read them from
        // the fragment's fields.
        analytics = FirebaseAnalytics.getInstance(context);
        trialButtonText = requireContext().getString(R.string.start_my_free_trial);
        monthPeriodUnit = requireContext().getString(R.string.period_unit_month);
        yearPeriodUnit = requireContext().getString(R.string.period_year);
        lifetimePeriodUnit = requireContext().getString(R.string.period_unit_lifetime);
        trialUnitLabel = requireContext().getString(R.string.trial_label_default);
        trialDescriptionFormat = requireContext().getString(R.string.trial_description_format);
        pricePerMonthFormat = requireContext().getString(R.string.price_per_month_format);
        trialTitleFormat = requireContext().getString(R.string.trial_title_format);
        priceDescriptionFormat = requireContext().getString(R.string.price_description_format);
        lifetimeTrialText = requireContext().getString(R.string.lifetime_trial_label);
        buyButtonText = requireContext().getString(R.string.buy_button_label);
        dialogTitle = getString(R.string.subscription_error_title);
        dialogMessage = requireContext().getString(R.string.subscription_error_message);
        positiveButtonText = requireContext().getString(R.string.subscription_error_retry);
        negativeButtonText = requireContext().getString(R.string.subscription_error_cancel);
        successTitle = requireContext().getString(R.string.success_title);
        savingsLabel = requireContext().getString(R.string.savings_label);
        successMessage = requireContext().getString(R.string.success_message);

        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        selectedPriceColor = ContextCompat.getColor(requireContext(), R.color.green_color);

        // Closing pops the back stack directly. Any exception is swallowed, so a failed pop leaves
        // the screen in place silently.
        toolBarClose.setOnClickListener(v -> {
            try {
                ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
            } catch (Exception ex) {
            }
        });

        thirdLayout.setVisibility(View.GONE);
        shuffleIcon.setImageResource(R.drawable.shuffle_icon);

        monthContainer.setVisibility(View.VISIBLE);
        yearContainer.setVisibility(View.VISIBLE);
        lifetimeContainer.setVisibility(View.VISIBLE);

        // The request is asynchronous. Until the callback fills the packages, a tap on a plan
        // finds a null package and shows the error dialog.
        Purchases.getSharedInstance().getOfferings(new OfferingsCallback(this));

        monthContainer.setOnClickListener(v -> {
            selectPlan(monthTopPromo, monthBottom, monthPackage, monthSalePackage);
        });

        yearContainer.setOnClickListener(v -> {
            selectPlan(yearTopPromo, yearBottom, yearPackage, yearSalePackage);
        });

        lifetimeContainer.setOnClickListener(v -> {
            selectPlan(lifetimeTopPromo, lifetimeBottom, lifetimePackage, lifetimeSalePackage);
        });

        // With no plan picked yet, the tap shows the error dialog instead of starting a purchase.
        subscribeButton.setOnClickListener(v -> {
            if (selectedPackage != null) {
                // Indeterminate and not cancelable, with a transparent window behind the custom
                // layout. It blocks further taps while the purchase runs.
                progressDialog = ProgressDialog.show(context, null, null, true, false);
                progressDialog.setContentView(R.layout.load_progress);
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                progressDialog.setContentView(R.layout.load_progress);
                progressDialog.setCanceledOnTouchOutside(false);
                // The purchase result goes to PurchaseCallback, which holds this fragment.
                Purchases.getSharedInstance().purchasePackage((AppCompatActivity) context, selectedPackage, new PurchaseCallback(this));
            } else {
                showErrorDialog();
            }
        });


        // Records that the paywall has been seen, on every view creation, whatever the entry
        // point.
        SharedPreferences.Editor editor = AppPrefs.getPreferences(requireContext())
                .edit();
        editor.putBoolean("is_subscription_splash_viewed", true);
        editor.apply();

        try {
            Intent intent = new Intent("hide-banner-ad");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    private void showErrorDialog() {
        // The stored context is used when its activity is not finishing. If it is finishing, the
        // context is still used only when getActivity() is non-null and not finishing. Otherwise
        // no dialog is shown.
        Context dialogContext = ((Activity) context).isFinishing() ? (getActivity() == null || getActivity().isFinishing() ? null : context) : context;
        if (dialogContext == null) {
            return;
        }
        SweetAlertDialog errorDialog = new SweetAlertDialog(dialogContext, SweetAlertDialog.NORMAL_TYPE);
        errorDialog.setTitleText(dialogTitle);
        errorDialog.setContentText(dialogMessage);
        errorDialog.setConfirmText(positiveButtonText);
        errorDialog.setCancelText(negativeButtonText);
        // Retry only closes the dialog. Cancel goes through onDialogDismiss, which navigates
        // according to the entry point.
        errorDialog.setConfirmClickListener(Dialog::dismiss);
        errorDialog.setCancelClickListener(dialog -> onDialogDismiss(this, dialog));
        errorDialog.show();

        GradientDrawable bodyBackground = new GradientDrawable();
        bodyBackground.setColor(primaryColor);
        bodyBackground.setCornerRadius(15f);

        // Looked up after show(), because the dialog's views exist only once it is displayed. The
        // ids come from the SweetAlert layout.
        View body = errorDialog.findViewById(R.id.loading);
        body.setBackground(bodyBackground);

        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(primaryColor);
        buttonBackground.setCornerRadius(15f);

        Button confirmButton = errorDialog.findViewById(R.id.confirm_button);
        confirmButton.setBackground(buttonBackground);
        confirmButton.setAlpha(0.5f);
    }

    /**
     * Requires a non-null productPackage. Without an active offer or a sale package, it shows the
     * regular price and hides the sale view. With one, the struck-through view gets the regular
     * price and priceTv gets the sale price.
     */
    static void updatePriceLabels(SubscriptionFragment fragment, com.revenuecat.purchases.Package productPackage, com.revenuecat.purchases.Package strikeProductPackage, AppCompatTextView priceTv, AppCompatTextView salePrice, AppCompatTextView discount, AppCompatTextView perYear) {
        StoreProduct storeProduct = productPackage.getProduct();
        String price = storeProduct.getPrice().getFormatted();
        long priceMicros = storeProduct.getPriceAmountMicros();

        if(!(secondOfferShown || thirdOfferShown) || strikeProductPackage == null) {
            salePrice.setVisibility(View.GONE);
            priceTv.setText(price);
        } else {
            StoreProduct strikeStoreProduct = strikeProductPackage.getProduct();
            String strikePrice = strikeStoreProduct.getPrice().getFormatted();
            long strikePriceMicros = strikeStoreProduct.getPriceAmountMicros();
            salePrice.setText(price);
            priceTv.setText(strikePrice);
            // Percentage saved. For regular 9.99 and sale 6.99: 6.99/9.99 = 0.6997, giving 30.03,
            // which displays as "30%".
            double discountRate = 100 - (strikePriceMicros / 1000000d) / (priceMicros / 1000000d) * 100;
            // Values strictly between 28 and 30 are shown as 30. For regular 49.99 and sale 35.99
            // the rate is 28.006, so the label reads 30%.
            if(discountRate > 28 && discountRate < 30) {
                discountRate = 30d;
            }
            discount.setText(String.format(Locale.US, "%.0f%% %s", discountRate, fragment.savingsLabel));
            discount.setVisibility(View.VISIBLE);
            // From here the per-month figure is based on the sale price rather than the regular
            // one.
            priceMicros = strikePriceMicros;
        }

        // Identity comparison with yearPackage divides only the yearly price by 12. For example,
        // 35.99/12 = 2.9992, which formats as $3.00 in a US locale with USD. Other plans show
        // their full price in the same per-month format.
        if (perYear != null) {
            double monthlyPrice = priceMicros / 1000000d;
            if (productPackage == fragment.yearPackage) {
                monthlyPrice = monthlyPrice / 12;
            }

            NumberFormat storePriceFormatter = NumberFormat.getCurrencyInstance();
            storePriceFormatter.setMaximumFractionDigits(2);
            // The currency comes from the product's own code, while the number layout follows the
            // device's default locale.
            Currency currency = Currency.getInstance(storeProduct.getPriceCurrencyCode());
            storePriceFormatter.setCurrency(currency);
            perYear.setText(String.format(fragment.pricePerMonthFormat, storePriceFormatter.format(monthlyPrice)));
        }
    }

    /**
     * Rejects a missing regular package first. During an offer it then buys the sale package, so a
     * missing sale package is also rejected before any view changes.
     */
    private void selectPlan(AppCompatTextView promoView, RelativeLayout containerView, com.revenuecat.purchases.Package primaryPackage, com.revenuecat.purchases.Package salePackage) {
        if(primaryPackage == null) {
            showErrorDialog();
            return;
        }
        selectedPackage = (secondOfferShown || thirdOfferShown) ? salePackage : primaryPackage;
        if (selectedPackage == null) {
            showErrorDialog();
            return;
        }

        // Every card and promo label is reset before the chosen one is highlighted. This keeps
        // exactly one plan marked after each tap.
        monthBottom.setBackgroundResource(R.drawable.rounded_with_ripple);
        yearBottom.setBackgroundResource(R.drawable.rounded_with_ripple);
        lifetimeBottom.setBackgroundResource(R.drawable.rounded_with_ripple);

        lifetimeTopPromo.setBackgroundResource(R.drawable.rounded_border);
        monthTopPromo.setBackgroundResource(R.drawable.rounded_border);
        yearTopPromo.setBackgroundResource(R.drawable.rounded_border);

        perMonthYear.setTextColor(Color.DKGRAY);
        // The per-month text is green only when the yearly plan is chosen; otherwise it stays dark
        // gray.
        if (primaryPackage == yearPackage || primaryPackage == yearSalePackage) {
            perMonthYear.setTextColor(selectedPriceColor);
        }

        containerView.setBackgroundResource(R.drawable.green_bg_border);
        promoView.setBackgroundResource(R.drawable.rounded_top_border);

        // Offer screens replace the green highlight set just above with a blue one.
        if (secondOfferShown || thirdOfferShown) {
            containerView.setBackgroundResource(R.drawable.blue_bg_border);
        }

        StoreProduct storeProduct = selectedPackage.getProduct();
        String freeTrialPeriod = storeProduct.getFreeTrialPeriod();
        trialLayout.setVisibility(View.VISIBLE);

        // One-time products are treated as lifetime: fixed trial text, the description hidden and
        // a buy label. Subscriptions show their price per period instead.
        if (storeProduct.getType() == ProductType.INAPP) {
            trialTimeTv.setText(lifetimeTrialText);
            trialTimeTv.setVisibility(View.VISIBLE);
            descriptionTextview.setVisibility(View.INVISIBLE);
            subscribeButtonText.setText(buyButtonText);
        } else {
            String price = storeProduct.getPrice().getFormatted() + "/" + Utilities.formatPeriod(storeProduct.getSubscriptionPeriod(), monthPeriodUnit, yearPeriodUnit, lifetimePeriodUnit);
            // Without a free trial the description shows price/period, and the button reads as a
            // plain purchase.
            if (freeTrialPeriod == null || freeTrialPeriod.isEmpty()) {
                trialTimeTv.setVisibility(View.INVISIBLE);
                String monthDescription = String.format(priceDescriptionFormat, price);
                descriptionTextview.setText(monthDescription);
                descriptionTextview.setVisibility(View.VISIBLE);
                subscribeButtonText.setText(buyButtonText);
            } else {
                // Trial period in the form "P<digit><unit>"; weeks are shown as days
                String periodStr = storeProduct.getFreeTrialPeriod();
                // Reads the single character after 'P' as the count and the next character as the
                // unit. "P1W" gives 1 and W, so 7 days. "P3D" gives 3. Only weeks are converted.
                int num = Integer.parseInt(String.valueOf(periodStr.charAt(1)));
                String unit = String.valueOf(periodStr.charAt(2));
                if (unit.equalsIgnoreCase("W")) {
                    num = num * 7;
                }
                String numDays = String.format(Locale.getDefault(), "%d %s", num, trialUnitLabel);

                String yearDescription = String.format(trialDescriptionFormat, price);
                String trialDescription = String.format(trialTitleFormat, numDays);

                trialTimeTv.setText(trialDescription);
                trialTimeTv.setVisibility(View.VISIBLE);
                descriptionTextview.setText(yearDescription);
                descriptionTextview.setVisibility(View.VISIBLE);
                subscribeButtonText.setText(trialButtonText);
            }
        }
    }

    /**
     * Called once packages are available. It applies the default plan through selectPlan, so the
     * same null checks and error dialog apply.
     */
    static void selectInitialPlan(SubscriptionFragment fragment) {
        if (fragment.isMonthSelected) {
            fragment.selectPlan(fragment.monthTopPromo, fragment.monthBottom, fragment.monthPackage, fragment.monthSalePackage);
        } else if (fragment.isYearSelected) {
            fragment.selectPlan(fragment.yearTopPromo, fragment.yearBottom, fragment.yearPackage, fragment.yearSalePackage);
        } else {
            fragment.selectPlan(fragment.lifetimeTopPromo, fragment.lifetimeBottom, fragment.lifetimePackage, fragment.lifetimeSalePackage);
        }
    }

    static void onPurchaseSuccess(SubscriptionFragment fragment, StoreTransaction storeTransaction) {
        // Each call creates a new single-thread executor, so PurchaseSuccessRunnable runs off the
        // main thread.
        Executors.newSingleThreadExecutor().execute(new PurchaseSuccessRunnable(fragment, storeTransaction));

        try {
            // Tells the host to remove the banner ad after a purchase, unlike the show/hide pair
            // used by the view lifecycle.
            Intent intent = new Intent("remove-banner-ad");
            LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

        // Each ad tracker gets the event only when it is enabled and its stored id is non-empty.
        if (AdHelper.isPrimaryAdEnabled(fragment.getActivity())
                && !AppPrefs.getAdIdPrimary(fragment.requireContext()).isEmpty()) {
            AdHelper.trackAdEvent(
                    fragment.requireActivity(),
                    AppPrefs.getAdUnitPrimary(fragment.requireContext()),
                    "purchase success in app"
            );
        }

        if (AdHelper.isSecondaryAdEnabled(fragment.getActivity())
                && !AppPrefs.getAdIdSecondary(fragment.requireContext()).isEmpty()) {
            AdHelper.trackAdEvent(
                    fragment.requireActivity(),
                    AppPrefs.getAdUnitSecondary(fragment.requireContext()),
                    "purchase success in app"
            );
        }

        // Skipped while the activity finishes, to avoid showing a dialog on a closing window.
        // Confirming routes through onDialogDismiss.
        if (!((AppCompatActivity) fragment.context).isFinishing()) {
            SweetAlertDialog successDialog = new SweetAlertDialog(fragment.context, SweetAlertDialog.SUCCESS_TYPE);
            successDialog.setTitleText(fragment.successTitle);
            successDialog.setContentText(fragment.successMessage);
            successDialog.setConfirmClickListener(dialog -> onDialogDismiss(fragment, dialog));
            successDialog.show();
        }
    }

    /**
     * Entry points 1, 2 and 4 mark the subscription screen as shown and pop back. Entry point 3
     * swaps in the widget settings with the stored entry arguments. Any other value only closes the
     * dialog.
     */
    private static void onDialogDismiss(SubscriptionFragment fragment, SweetAlertDialog dialog) {
        // Dismissed first, so the dialog is closed even when the entry point matches no branch.
        dialog.dismiss();
        if (SubscriptionFragment.entryPoint == 1 || SubscriptionFragment.entryPoint == 2 || SubscriptionFragment.entryPoint == 4) {
            // Recorded before popping back, so the paywall is remembered as dismissed even if the
            // pop throws and is swallowed.
            AppPrefs.setPaywallDismissed(fragment.requireContext(), true);
            try {
                ((AppCompatActivity) fragment.context).getSupportFragmentManager().popBackStack();
            } catch (Exception ex) {
            }
        } else if ((SubscriptionFragment.entryPoint == 3) && !((AppCompatActivity) fragment.context).isFinishing()) {
            // commitNow replaces the container synchronously. It passes the stored entry
            // arguments, which may be left over from an earlier factory call.
            fragment.getParentFragmentManager().beginTransaction().replace(R.id.parent_fragment_container, WidgetConfigFragment.newInstance(SubscriptionFragment.entryArgument, SubscriptionFragment.entryArgumentTwo)).commitNow();
        }
    }

    /**
     * Static getters give other classes in the package access to the private package fields.
     */
    static com.revenuecat.purchases.Package getLifetimePackage(SubscriptionFragment fragment) {
        return fragment.lifetimePackage;
    }

    static com.revenuecat.purchases.Package getLifetimeSalePackage(SubscriptionFragment fragment) {
        return fragment.lifetimeSalePackage;
    }

    static com.revenuecat.purchases.Package getMonthSalePackage(SubscriptionFragment fragment) {
        return fragment.monthSalePackage;
    }

    static com.revenuecat.purchases.Package getMonthPackage(SubscriptionFragment fragment) {
        return fragment.monthPackage;
    }

    static com.revenuecat.purchases.Package getYearSalePackage(SubscriptionFragment fragment) {
        return fragment.yearSalePackage;
    }

    static com.revenuecat.purchases.Package getYearPackage(SubscriptionFragment fragment) {
        return fragment.yearPackage;
    }

    /**
     * Static setters through which the packages are filled in. Until they are called, selectPlan
     * and updatePriceLabels see null.
     */
    static void setLifetimePackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package lifetimePackage) {
        fragment.lifetimePackage = lifetimePackage;
    }

    static void setLifetimeSalePackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package lifetimeSalePackage) {
        fragment.lifetimeSalePackage = lifetimeSalePackage;
    }

    static void setMonthSalePackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package monthSalePackage) {
        fragment.monthSalePackage = monthSalePackage;
    }

    static void setMonthPackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package monthPackage) {
        fragment.monthPackage = monthPackage;
    }

    static void setYearSalePackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package yearSalePackage) {
        fragment.yearSalePackage = yearSalePackage;
    }

    static void setYearPackage(SubscriptionFragment fragment, com.revenuecat.purchases.Package yearPackage) {
        fragment.yearPackage = yearPackage;
    }

    /**
     * Package-level wrapper so callbacks can show the private error dialog.
     */
    static void showErrorDialogFor(SubscriptionFragment fragment) {
        fragment.showErrorDialog();
    }

    /**
     * Package-level wrapper around the private selectPlan, with the same null checks and
     * highlighting.
     */
    static void selectPlanFor(SubscriptionFragment fragment, AppCompatTextView promoView, RelativeLayout containerView,
            com.revenuecat.purchases.Package primaryPackage, com.revenuecat.purchases.Package salePackage) {
        fragment.selectPlan(promoView, containerView, primaryPackage, salePackage);
    }

    /**
     * Exposes the static offer flags set in onCreateView to the rest of the package.
     */
    static boolean isSecondOfferShown() {
        return secondOfferShown;
    }

    static boolean isThirdOfferShown() {
        return thirdOfferShown;
    }

}
