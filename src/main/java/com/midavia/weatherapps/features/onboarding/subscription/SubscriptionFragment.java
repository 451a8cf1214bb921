/*
 * Shows a paywall: it loads the current offering from the purchases SDK, lays out monthly, yearly
 * and lifetime plan tiles, and buys the selected package. Static fields written by the newInstance
 * overloads carry the origin, widget ids and paywall variant into the next instance. onCreateView
 * turns the variant into two tier flags, which loadOfferings, bindPlanPrices and selectPlan read
 * later. After onViewCreated loads the texts and colors, loadOfferings fills the package fields,
 * hides unavailable tiles, prices them and preselects a plan. onSubscribeClicked passes the
 * selected package to the SDK with a PurchaseListener, which calls back into dismissProgress and
 * handlePurchaseSuccess; that method saves a purchase record, sends banner broadcasts and routes
 * the user by origin.
 */
package com.midavia.weatherapps.features.onboarding.subscription;

import common.AppPrefs;
import common.ErrorLogger;

import widget.WidgetConfigFragment;

import ads.AdHelper;

import screens.Origin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.ProductType;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;
import com.midavia.weatherapps.DDBPurchase;
import com.midavia.weatherapps.GlobalV;
import com.midavia.weatherapps.R;
import com.midavia.weatherapps.features.home.HomeActivity;
import com.midavia.weatherapps.utils.Utilities;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class SubscriptionFragment extends Fragment {
    @BindView(R.id.description_sub)
    AppCompatTextView subTitle;
    @BindView(R.id.month_bottom)
    RelativeLayout monthBottom;
    @BindView(R.id.year_bottom)
    RelativeLayout yearBottom;
    @BindView(R.id.lifetime_bottom)
    RelativeLayout lifetimeBottom;
    @BindView(R.id.toolbar_close)
    ImageView toolBarClose;
    @BindView(R.id.subscribe_button)
    CardView subscribeButton;
    @BindView(R.id.main_icon)
    ImageView mainIcon;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.description_textview)
    AppCompatTextView descriptionTextview;
    @BindView(R.id.month_container)
    RelativeLayout monthContainer;
    @BindView(R.id.first_layout)
    RelativeLayout firstLayout;
    @BindView(R.id.year_container)
    RelativeLayout yearContainer;
    @BindView(R.id.third_layout)
    RelativeLayout thirdLayout;
    @BindView(R.id.lifetime_container)
    RelativeLayout lifetimeContainer;
    @BindView(R.id.month_top_promo)
    AppCompatTextView monthTopPromo;
    @BindView(R.id.year_top_promo)
    AppCompatTextView yearTopPromo;
    @BindView(R.id.lifetime_top_promo)
    AppCompatTextView lifetimeTopPromo;
    @BindView(R.id.chose_subscription_tv)
    AppCompatTextView choseSubscriptionTv;
    /**
     * Tier packages are filled only while the second or third variant is active, and in those
     * variants they, not the base packages, are what gets bought.
     */
    private Package yearTierPackage;
    private Package lifetimeTierPackage;
    private Package monthlyTierPackage;
    private String lifetimeTitle;
    private String lifetimeSubtitle;
    @BindView(R.id.month_price_tv)
    AppCompatTextView monthPriceTv;
    @BindView(R.id.year_price_tv)
    AppCompatTextView yearPriceTv;
    @BindView(R.id.lifetime_price_tv)
    AppCompatTextView lifetimePriceTv;
    @BindView(R.id.month_sale_price_textview)
    AppCompatTextView monthSalePrice;
    @BindView(R.id.year_sale_price_tv)
    AppCompatTextView yearSalePrice;
    @BindView(R.id.lifetime_sale_price_tv)
    AppCompatTextView lifeTimeSalePrice;
    @BindView(R.id.year_monthly_rate_textview)
    AppCompatTextView perMonthYear;
    @BindView(R.id.subtext)
    AppCompatTextView subscribeButtonText;
    @BindView(R.id.trial_time2)
    AppCompatTextView trialTimeTv;
    @BindView(R.id.trial_layout)
    LinearLayout trialLayout;
    @BindView(R.id.icon)
    AppCompatImageView shuffleIcon;
    @BindView(R.id.banner_container_view)
    LinearLayout bannerContainerView;

    /**
     * These statics are shared by every instance, and each newInstance call overwrites them before
     * constructing the fragment.
     */
    private static Origin origin = Origin.HOME;
    private static int widgetId = -1;
    private static int widgetExtra = -1;
    private static boolean fromWidgetFlow = false;

    /**
     * Set in onCreateView from variant; each assignment sets both flags together, so at most one
     * of them is ever true.
     */
    private static boolean secondVariantActive = false;

    private static boolean thirdVariantActive = false;

    Context context;
    private static PaywallVariant variant;

    /**
     * Base packages come from the standard ANNUAL, LIFETIME and MONTHLY package types; if two
     * packages share a type, the later one in the list replaces the earlier one.
     */
    private Package yearPackage = null;
    private Package lifetimePackage = null;
    private Package monthlyPackage = null;
    /**
     * The package onSubscribeClicked buys; only selectPlan assigns it, and it stays null until a
     * plan with a package to buy has been selected.
     */
    private Package selectedPackage = null;
    /**
     * loadOfferings sets these to true when a package of that type arrives, and it hides the tile
     * for any flag that is still false.
     */
    boolean monthAvailable = false;
    boolean yearAvailable = false;
    boolean lifetimeAvailable = false;
    /**
     * Pixel width of 120 dp, given to the single remaining tile when the offering holds exactly
     * one package.
     */
    private int containerWidth;
    private String thirdTitle;
    private String errorTitle;
    private String errorContent;
    private String closeLabel;
    private String retryLabel;
    private String successTitle;
    private String successConfirmText;
    private String subscribeLabel;
    private String trialSubscribeLabel;
    private String trialTimeText;
    private String trialPriceFormat;
    private String priceDescriptionFormat;
    private String priceFormat;
    private String trialTimeFormat;
    private String tagline;
    private String discountSuffix;
    int highlightColor;
    int accentColor;
    /**
     * Non-null only while a purchase is in progress; dismissProgress dismisses it and clears it.
     */
    ProgressDialog progressDialog;

    /**
     * Created in onViewCreated; PurchaseListener also logs purchase errors through this field.
     */
    FirebaseAnalytics analytics;

    /**
     * DEFAULT shows the base packages at their own prices; SECOND and THIRD switch on the offer
     * styling and use the matching tier packages.
     */
    public enum PaywallVariant {
        DEFAULT,
        SECOND,
        THIRD,
    }

    /**
     * Fallback selection in the order month, year, lifetime; when none is available it passes the
     * lifetime package, which is still null, so selectPlan shows the error dialog.
     */
    private void updatePromoStyles() {
        if (monthAvailable) {
            selectPlan(monthTopPromo, monthBottom, monthlyPackage, monthlyTierPackage);
        } else if (yearAvailable) {
            selectPlan(yearTopPromo, yearBottom, yearPackage, yearTierPackage);
        } else {
            selectPlan(lifetimeTopPromo, lifetimeBottom, lifetimePackage, lifetimeTierPackage);
        }
    }

    /**
     * Clearing the field makes a second call do nothing, since both PurchaseListener callbacks
     * call this.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs from the success dialog's confirm button and routes by origin; for any origin not
     * tested below it only dismisses the dialog.
     */
    private void onPurchaseDialogDone(SweetAlertDialog d) {
        d.dismiss();
        if (origin == Origin.HOME || origin == Origin.THEME || origin == Origin.ADDLOCATION) {
            AppPrefs.setPaywallDismissed(requireContext(), true);
            // Any exception from popping is swallowed; the dismissed flag is already stored by
            // then.
            try {
                ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
            } catch (Exception ignored) {
            }
        }

        // commitNow swaps in the widget configuration screen synchronously; the swap is skipped
        // when the activity is already finishing.
        if (origin == Origin.WIDGET && !((AppCompatActivity) context).isFinishing()) {
            getParentFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, WidgetConfigFragment.newInstance(widgetId, widgetExtra))
                    .commitNow();
        }

        if (origin == Origin.ONBOARDING) {
            FragmentManager fragmentManager = getParentFragmentManager();
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent manager's
            // stack, immediately rather than on a later frame.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            analytics.logEvent("ob_paywall_done", null);
            analytics.logEvent("ob_paywall_conversion", null);
        }
    }


    /**
     * Closes without buying: onboarding clears the parent manager's whole back stack and logs only
     * the done event; any other origin pops one entry from the activity's manager.
     */
    private void onCloseClicked(View v) {
        if (origin == Origin.ONBOARDING) {
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            analytics.logEvent("ob_paywall_done", null);
        } else {
            ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The three tile handlers only change the selection; nothing is bought until the subscribe
     * button is pressed.
     */
    private void onMonthlyClicked(View v) {
        selectPlan(monthTopPromo, monthBottom, monthlyPackage, monthlyTierPackage);
    }

    private void onYearlyClicked(View v) {
        selectPlan(yearTopPromo, yearBottom, yearPackage, yearTierPackage);
    }

    private void onLifetimeClicked(View v) {
        selectPlan(lifetimeTopPromo, lifetimeBottom, lifetimePackage, lifetimeTierPackage);
    }

    /**
     * The progress dialog goes up before the SDK call, and PurchaseListener closes it on either
     * outcome; with nothing selected, the error dialog with retry appears instead.
     */
    private void onSubscribeClicked(View v) {
        if (selectedPackage != null) {
            showProgressDialog();
            Purchases.getSharedInstance()
                    .purchasePackage((AppCompatActivity) context, selectedPackage, new PurchaseListener(this));
        } else {
            showPurchaseError();
        }
    }

    /**
     * Retry runs loadOfferings again, which repeats package sorting, pricing and preselection.
     */
    private void onErrorDialogRetry(SweetAlertDialog d) {
        d.dismiss();
        loadOfferings();
    }

    /**
     * The first two overloads force the DEFAULT variant and clear the widget-flow flag, while the
     * third takes both from the caller; only the second sets widgetExtra.
     */
    public static Fragment newInstance(Origin from, int id) {
        origin = from;
        widgetId = id;
        fromWidgetFlow = false;
        variant = PaywallVariant.DEFAULT;
        return new SubscriptionFragment();
    }

    public static Fragment newInstance(Origin from, int appWidgetId, int extra) {
        origin = from;
        widgetId = appWidgetId;
        widgetExtra = extra;
        fromWidgetFlow = false;
        variant = PaywallVariant.DEFAULT;
        return new SubscriptionFragment();
    }

    public static Fragment newInstance(Origin from, int appWidgetId, boolean fromWidget, PaywallVariant variant) {
        // Calling name() makes a null variant throw NullPointerException here, before any static
        // field has been changed.
        variant.name();
        origin = from;
        widgetId = appWidgetId;
        fromWidgetFlow = fromWidget;
        // The class-qualified name is needed because the parameter shadows the static field.
        SubscriptionFragment.variant = variant;
        return new SubscriptionFragment();
    }

    /**
     * Called by PurchaseListener after the premium flags are stored. The record save moves onto
     * the application's executor, so the broadcasts, ad tracking and success dialog below do not
     * wait for it.
     */
    void handlePurchaseSuccess(StoreTransaction transaction) {
        ((GlobalV) getActivity().getApplication()).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Any exception while building or saving the record is only logged, so a failed
                // save does not interrupt the success flow.
                try {
                    DDBPurchase purchase = new DDBPurchase();
                    purchase.setUserId(Utilities.getUserId(getActivity()));
                    purchase.setAdIdType("AAID");
                    purchase.setCountry(getResources().getConfiguration().locale.getCountry());
                    purchase.setDate(Calendar.getInstance().getTime());
                    // Seconds since the epoch, from milliseconds divided by 1000.
                    purchase.setTimestamp(System.currentTimeMillis() / 1000);
                    purchase.setAppKey("boo");
                    purchase.setOrderId(transaction.getOrderId());
                    purchase.setPayload(transaction.getPurchaseToken());
                    // getSkus() returns a list, so the stored product id is its toString form; a
                    // single sku x is stored as [x].
                    purchase.setProductId(transaction.getSkus().toString());
                    purchase.setToken(transaction.getPurchaseToken());
                    purchase.setStore("Google Play");
                    purchase.setIsRestore(false);
                    HomeActivity.getPurchaseDao(getActivity()).save(purchase);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });

        try {
            // The action string alone carries the message; no extras are attached.
            Intent intent = new Intent("remove-banner-ad");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        // Each ad provider receives the purchase event only when it is enabled and has a non-empty
        // ad id stored.
        if (AdHelper.isPrimaryAdEnabled(getActivity()) &&
                !AppPrefs.getAdIdPrimary(requireContext()).isEmpty()) {
            AdHelper.trackAdEvent(requireActivity(), AppPrefs.getAdUnitPrimary(requireContext()), "purchase success in app");
        }
        if (AdHelper.isSecondaryAdEnabled(getActivity()) &&
                !AppPrefs.getAdIdSecondary(requireContext()).isEmpty()) {
            AdHelper.trackAdEvent(requireActivity(), AppPrefs.getAdUnitSecondary(requireContext()), "purchase success in app");
        }
        // The success dialog is skipped while the activity is finishing; otherwise its confirm
        // button leads to the origin routing in onPurchaseDialogDone.
        if (!((AppCompatActivity) context).isFinishing()) {
            new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(successTitle)
                    .setContentText(successConfirmText)
                    .setConfirmClickListener(this::onPurchaseDialogDone)
                    .show();
        }
    }

    /**
     * Requests the offerings and does all plan setup in the callback, in this order: sort packages
     * into base and tier slots, hide tiles with no base package, fill prices, collapse to a single
     * tile when there is only one package, then preselect a plan.
     */
    private void loadOfferings() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(Offerings offerings) {
                Offering offering = offerings.getCurrent();
                // A missing current offering and an empty package list both end in the error
                // dialog, and the tiles stay as onViewCreated left them.
                if (offering == null) {
                    showPurchaseError();
                    return;
                }

                List<Package> packages = offering.getAvailablePackages();
                if (packages.size() == 0) {
                    showPurchaseError();
                    return;
                }

                for (Package aPackage : packages) {
                    // Packages are matched on the name of the package type constant, ignoring
                    // case.
                    String pkgType = aPackage.getPackageType().name();
                    if (pkgType.equalsIgnoreCase("ANNUAL")) {
                        yearPackage = aPackage;
                        yearAvailable = true;
                        continue;
                    }
                    if (pkgType.equalsIgnoreCase("LIFETIME")) {
                        lifetimePackage = aPackage;
                        lifetimeAvailable = true;
                        continue;
                    }
                    if (pkgType.equalsIgnoreCase("MONTHLY")) {
                        monthlyPackage = aPackage;
                        monthAvailable = true;
                        continue;
                    }
                    // Tiered packages are only picked up for the matching paywall variant
                    if (pkgType.equalsIgnoreCase("CUSTOM")) {
                        // Identifiers are also compared ignoring case; a custom identifier outside
                        // the six listed is skipped, and a listed one is skipped too when its
                        // variant is not active.
                        String identifier = aPackage.getIdentifier();
                        if (identifier.equalsIgnoreCase("MONTHLY TIER 2")) {
                            if (secondVariantActive) {
                                monthlyTierPackage = aPackage;
                            }
                        } else if (identifier.equalsIgnoreCase("MONTHLY TIER 3")) {
                            if (thirdVariantActive) {
                                monthlyTierPackage = aPackage;
                            }
                        } else if (identifier.equalsIgnoreCase("ANNUAL TIER 2")) {
                            if (secondVariantActive) {
                                yearTierPackage = aPackage;
                            }
                        } else if (identifier.equalsIgnoreCase("ANNUAL TIER 3")) {
                            if (thirdVariantActive) {
                                yearTierPackage = aPackage;
                            }
                        } else if (identifier.equalsIgnoreCase("LIFETIME TIER 2")) {
                            if (secondVariantActive) {
                                lifetimeTierPackage = aPackage;
                            }
                        } else if (identifier.equalsIgnoreCase("LIFETIME TIER 3")) {
                            if (thirdVariantActive) {
                                lifetimeTierPackage = aPackage;
                            }
                        }
                    }
                }
                // Only a missing base package hides a tile; a tier package on its own does not
                // keep a tile visible.
                if (!monthAvailable) {
                    monthContainer.setVisibility(View.GONE);
                } else {
                    bindPlanPrices(monthlyPackage, monthlyTierPackage,
                            monthPriceTv, monthSalePrice, monthTopPromo, null);
                }

                if (!yearAvailable) {
                    yearContainer.setVisibility(View.GONE);
                } else {
                    // Only the yearly tile passes a per-month view, so only that tile shows a
                    // per-month rate.
                    bindPlanPrices(yearPackage, yearTierPackage,
                            yearPriceTv, yearSalePrice, yearTopPromo, perMonthYear);
                }
                if (!lifetimeAvailable) {
                    lifetimeContainer.setVisibility(View.GONE);
                } else {
                    bindPlanPrices(lifetimePackage, lifetimeTierPackage,
                            lifetimePriceTv, lifeTimeSalePrice, lifetimeTopPromo, null);
                }
                // The count includes custom tier packages, so one MONTHLY package plus one custom
                // package gives 2 and skips this collapse, even though only one tile is visible.
                if (packages.size() == 1) {
                    lifetimeTopPromo.setVisibility(View.GONE);
                    monthTopPromo.setVisibility(View.GONE);
                    choseSubscriptionTv.setVisibility(View.GONE);
                    if (monthAvailable) {
                        // The cast requires the tile's parent to be a LinearLayout; the width
                        // becomes containerWidth.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthContainer.getLayoutParams();
                        params.width = containerWidth;
                        monthContainer.setLayoutParams(params);
                        monthContainer.requestLayout();
                    } else if (yearAvailable) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) yearContainer.getLayoutParams();
                        params.width = containerWidth;
                        yearContainer.setLayoutParams(params);
                        yearContainer.requestLayout();
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lifetimeContainer.getLayoutParams();
                        params.width = containerWidth;
                        lifetimeContainer.setLayoutParams(params);
                        lifetimeContainer.requestLayout();
                    }
                }
                // The yearly plan is preselected whenever it exists; otherwise updatePromoStyles
                // picks month, then lifetime.
                if (yearAvailable) {
                    selectPlan(yearTopPromo, yearBottom, yearPackage, yearTierPackage);
                } else {
                    updatePromoStyles();
                }
            }

            @Override
            public void onError(PurchasesError error) {
                Bundle data = new Bundle();
                data.putString("error_description", error.getMessage());
                data.putString("screen", "subscription");
                analytics.logEvent("rev_cat_get_error", data);
                showPurchaseError();
            }
        });
    }

    /**
     * In a variant with a tier package, priceTv shows the tier price, secondPriceTv shows the base
     * price (struck through by onCreateView), and promoTv shows the discount. In every other case
     * secondPriceTv is hidden and priceTv shows the base price.
     */
    private void bindPlanPrices(Package pkg,
                                Package tierPkg,
                                AppCompatTextView priceTv,
                                AppCompatTextView secondPriceTv,
                                AppCompatTextView promoTv,
                                AppCompatTextView perMonthTv) {
        StoreProduct product = pkg.getProduct();
        String price = product.getPrice().getFormatted();
        long priceAmountMicros = product.getPrice().getAmountMicros();
        long secondPriceAmountMicros = priceAmountMicros;
        if (secondVariantActive || thirdVariantActive) {
            if (tierPkg != null) {
                StoreProduct secondProduct = tierPkg.getProduct();
                String secondPrice = secondProduct.getPrice().getFormatted();
                secondPriceAmountMicros = secondProduct.getPrice().getAmountMicros();
                secondPriceTv.setText(price);
                priceTv.setText(secondPrice);
                // Amounts come in micros, millionths of the currency unit, so 9990000 becomes
                // 9.99.
                double first = priceAmountMicros / 1000000.0;
                double second = secondPriceAmountMicros / 1000000.0;

                // The discount is the percentage saved by the tier price: base 9.99 and tier 6.99
                // give 100 - 69.97 = 30.03, which %.0f prints as 30.
                double discount = 100 - (second / first * 100);
                // A discount just under 30% is shown as 30%
                if (discount > 28.0 && discount < 30.0) {
                    // For example, base 10.00 and tier 7.15 give 28.5, which becomes 30.0; values
                    // of exactly 28.0 or 30.0 are not changed.
                    discount = 30.0;
                }
                // Locale.US fixes the digits used for the percentage whatever the device locale
                // is.
                promoTv.setText(String.format(Locale.US, "%.0f%% %s", discount, discountSuffix));
                promoTv.setVisibility(View.VISIBLE);
            } else {
                secondPriceTv.setVisibility(View.GONE);
                priceTv.setText(price);
            }
        } else {
            secondPriceTv.setVisibility(View.GONE);
            priceTv.setText(price);
        }
        // The per-month figure uses the tier price when one was read, and the base price
        // otherwise.
        if (perMonthTv != null) {
            double base = secondPriceAmountMicros / 1000000.0;
            if (pkg == yearPackage) {
                // For example, 23990000 micros gives 23.99 / 12 = 1.999..., which the
                // two-fraction-digit currency format rounds to 2.00.
                base = base / 12;
            }
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            numberFormat.setMaximumFractionDigits(2);
            // The currency comes from the product's currency code, while the symbol and separators
            // follow the device's default locale.
            numberFormat.setCurrency(Currency.getInstance(product.getPrice().getCurrencyCode()));
            perMonthTv.setText(String.format(priceFormat,
                    numberFormat.format(base)));
        }
    }

    /**
     * The dialog is shown when the activity from onAttach is not finishing, or when it is
     * finishing but getActivity() is non-null and not finishing. In every other case the method
     * returns without showing anything.
     */
    private void showPurchaseError() {
        Context context;
        if (((Activity) this.context).isFinishing()) {
            if (getActivity() == null || getActivity().isFinishing()) {
                context = null;
            } else {
                context = this.context;
            }
        } else {
            context = this.context;
        }

        if (context == null) {
            return;
        }

        // Confirm carries the close label and only dismisses; cancel carries the retry label and
        // calls onErrorDialogRetry.
        SweetAlertDialog refreshDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        refreshDialog.setTitleText(errorTitle);
        refreshDialog.setContentText(errorContent);
        refreshDialog.setConfirmText(closeLabel);
        refreshDialog.setCancelText(retryLabel);
        refreshDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
        refreshDialog.setCancelClickListener(this::onErrorDialogRetry);
        refreshDialog.show();

        // Styling runs after show() because show() creates the dialog and its content views;
        // looking them up earlier could return null.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(accentColor);
        gradientDrawable.setCornerRadius(15);
        View view = refreshDialog.findViewById(R.id.loading);
        view.setBackground(gradientDrawable);

        GradientDrawable closeButtonRect = new GradientDrawable();
        closeButtonRect.setColor(accentColor);
        closeButtonRect.setCornerRadius(15);
        Button closeButton = refreshDialog.findViewById(R.id.confirm_button);
        closeButton.setBackground(closeButtonRect);
        closeButton.setAlpha(0.5F);
    }

    /**
     * The dialog is indeterminate and not cancelable, so back cannot close it; only
     * dismissProgress does. The transparent window background leaves just the dialog_progress
     * layout visible.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.show(context, null, null, true, false);
        progressDialog.setContentView(R.layout.dialog_progress);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Marks one tile as selected and fills the trial, description and button texts for the package
     * that would be bought. In a variant the tier package is the one selected, so a tile with a
     * base package but no tier package shows the error dialog.
     */
    private void selectPlan(AppCompatTextView topPromoText,
                            RelativeLayout bottom,
                            Package pkg,
                            Package tierPkg) {
        if (pkg == null) {
            showPurchaseError();
            return;
        }
        if (secondVariantActive || thirdVariantActive) {
            selectedPackage = tierPkg;
        } else {
            selectedPackage = pkg;
        }
        if (selectedPackage == null) {
            showPurchaseError();
            return;
        }
        // All three tiles and promos are reset first, so only the chosen one ends up highlighted.
        monthBottom.setBackgroundResource(R.drawable.plan_tile);
        yearBottom.setBackgroundResource(R.drawable.plan_tile);
        lifetimeBottom.setBackgroundResource(R.drawable.plan_tile);
        lifetimeTopPromo.setBackgroundResource(R.drawable.plan_promo);
        monthTopPromo.setBackgroundResource(R.drawable.plan_promo);
        yearTopPromo.setBackgroundResource(R.drawable.plan_promo);
        perMonthYear.setTextColor(Color.DKGRAY);
        // The per-month rate takes the highlight color only when the yearly tile is chosen;
        // otherwise it stays dark gray.
        if (pkg == yearPackage || pkg == yearTierPackage) {
            perMonthYear.setTextColor(highlightColor);
        }

        bottom.setBackgroundResource(R.drawable.plan_tile_selected);
        topPromoText.setBackgroundResource(R.drawable.plan_promo_selected);
        // In a variant, the offer background replaces the selected background set just above.
        if (secondVariantActive || thirdVariantActive) {
            bottom.setBackgroundResource(R.drawable.plan_tile_selected_offer);
        }
        StoreProduct product = selectedPackage.getProduct();
        trialLayout.setVisibility(View.VISIBLE);
        // Texts come from the selected package's product, which is the tier product in a variant.
        // One-time purchases show the fixed one-time text and hide the description, while
        // subscriptions describe the price per period and any free trial.
        if (product.getType() == ProductType.INAPP) {
            trialTimeTv.setText(trialTimeText);
            trialTimeTv.setVisibility(View.VISIBLE);
            descriptionTextview.setVisibility(View.INVISIBLE);
            subscribeButtonText.setText(subscribeLabel);
        } else {
            String priceSuffix = Utilities.toDisplayName(product.getPeriod().getUnit().name());
            // priceText is the formatted price, a slash, and the display name of the billing
            // period unit.
            String priceText = product.getPrice().getFormatted() + "/" + priceSuffix;
            if (product.getSubscriptionOptions().getFreeTrial() != null) {
                // The trial length is the free phase's billing period value followed by its unit's
                // display name, for example 7 and the display name of DAY.
                String trialPeriod = String.format(Locale.getDefault(), "%d %s",
                        product.getSubscriptionOptions().getFreeTrial().getFreePhase().getBillingPeriod().getValue(),
                        Utilities.toDisplayName(product.getSubscriptionOptions().getFreeTrial().getFreePhase().getBillingPeriod().getUnit().name())
                );
                String thenText = String.format(trialPriceFormat, priceText);
                trialTimeTv.setText(String.format(trialTimeFormat, trialPeriod));
                trialTimeTv.setVisibility(View.VISIBLE);
                descriptionTextview.setText(thenText);
                descriptionTextview.setVisibility(View.VISIBLE);
                subscribeButtonText.setText(trialSubscribeLabel);
            } else {
                trialTimeTv.setVisibility(View.INVISIBLE);
                String thenText = String.format(priceDescriptionFormat, priceText);
                descriptionTextview.setText(thenText);
                descriptionTextview.setVisibility(View.VISIBLE);
                subscribeButtonText.setText(subscribeLabel);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context activityContext) {
        // The stored context is cast to AppCompatActivity and Activity throughout the class, so
        // the host must be an AppCompatActivity.
        context = activityContext;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is chosen by the width-to-height ratio in dp: a ratio of 0.55 or more uses
        // fragment_subscription, and a narrower or taller screen uses fragment_subscription_long.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double aspectRatio = Utilities.pxToDp(context, size.x) / Utilities.pxToDp(context, size.y);
        View view;
        if (aspectRatio >= 0.55) {
            view = inflater.inflate(R.layout.fragment_subscription, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_subscription_long, container, false);
        }
        // Binding must come before the variant styling, which uses the bound views.
        ButterKnife.bind(this, view);
        // Here the static variant becomes the tier flags read later; a null variant gets the offer
        // styling but leaves both flags as the previous instance set them.
        if (variant == PaywallVariant.DEFAULT) {
            secondVariantActive = false;
            thirdVariantActive = false;
        } else {
            bannerContainerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.paywall_offer_background));
            monthBottom.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.paywall_offer_background));
            title.setTextColor(Color.WHITE);
            subTitle.setTextColor(Color.WHITE);
            toolBarClose.setColorFilter(Color.WHITE);
            subscribeButton.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.paywall_offer_background));
            mainIcon.setImageResource(R.drawable.premium_offer_icon);
            // These struck-through views later show the base price beside the tier price.
            monthSalePrice.setVisibility(View.VISIBLE);
            monthSalePrice.setPaintFlags(monthSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            yearSalePrice.setVisibility(View.VISIBLE);
            yearSalePrice.setPaintFlags(yearSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            lifeTimeSalePrice.setVisibility(View.VISIBLE);
            lifeTimeSalePrice.setPaintFlags(lifeTimeSalePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (variant == PaywallVariant.SECOND) {
                // Each variant records that it was seen before setting its own title and subtitle.
                AppPrefs.markSecondVariantSeen(requireContext());
                secondVariantActive = true;
                thirdVariantActive = false;
                title.setText(getString(R.string.paywall_second_title));
                subTitle.setText(getString(R.string.paywall_second_subtitle));
            } else if (variant == PaywallVariant.THIRD) {
                secondVariantActive = false;
                thirdVariantActive = true;
                AppPrefs.markThirdVariantSeen(requireContext());
                title.setText(getString(R.string.paywall_third_title));
                subTitle.setText(getString(R.string.paywall_third_subtitle));
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Intent intent = new Intent("show-banner-ad");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Texts and colors are loaded before loadOfferings, because its callback and the dialogs
        // use them.
        analytics = FirebaseAnalytics.getInstance(context);
        trialSubscribeLabel = requireContext().getString(R.string.paywall_trial_subscribe);
        thirdTitle = requireContext().getString(R.string.paywall_best_offer);
        lifetimeTitle = requireContext().getString(R.string.paywall_lifetime_title);
        lifetimeSubtitle = requireContext().getString(R.string.paywall_lifetime_subtitle);
        tagline = requireContext().getString(R.string.paywall_tagline);
        trialPriceFormat = requireContext().getString(R.string.paywall_trial_price_format);
        priceFormat = requireContext().getString(R.string.paywall_per_month_format);
        trialTimeFormat = requireContext().getString(R.string.paywall_trial_time_format);
        priceDescriptionFormat = requireContext().getString(R.string.paywall_price_description_format);
        trialTimeText = requireContext().getString(R.string.paywall_one_time_text);
        subscribeLabel = requireContext().getString(R.string.paywall_subscribe);

        errorTitle = getString(R.string.paywall_error_title);
        errorContent = requireContext().getString(R.string.paywall_error_content);
        closeLabel = requireContext().getString(R.string.paywall_error_close);
        retryLabel = requireContext().getString(R.string.paywall_error_retry);
        successTitle = requireContext().getString(R.string.paywall_success_title);
        discountSuffix = requireContext().getString(R.string.paywall_discount_suffix);
        successConfirmText = requireContext().getString(R.string.paywall_success_content);
        accentColor = ContextCompat.getColor(context, R.color.app_background);
        highlightColor = ContextCompat.getColor(requireContext(), R.color.paywall_highlight);
        // Pixel width used for a lone plan tile.
        containerWidth = Utilities.dpToPx(120.0F, requireContext());
        toolBarClose.setOnClickListener(this::onCloseClicked);
        thirdLayout.setVisibility(View.GONE);
        shuffleIcon.setImageResource(R.drawable.ic_shuffle);
        // All tiles start visible, and loadOfferings hides those without a base package.
        monthContainer.setVisibility(View.VISIBLE);
        yearContainer.setVisibility(View.VISIBLE);
        lifetimeContainer.setVisibility(View.VISIBLE);
        loadOfferings();
        // Listeners are attached after the request has started; a tap before offerings arrive
        // finds null packages and shows the error dialog.
        monthContainer.setOnClickListener(this::onMonthlyClicked);
        yearContainer.setOnClickListener(this::onYearlyClicked);
        lifetimeContainer.setOnClickListener(this::onLifetimeClicked);
        subscribeButton.setOnClickListener(this::onSubscribeClicked);
        // The paywall counts as shown as soon as its view exists, whether or not the offerings
        // load.
        AppPrefs.setPaywallShown(requireContext(), true);

        try {
            Intent intent = new Intent("hide-banner-ad");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        // This event is logged on every view creation, whatever the origin.
        FirebaseAnalytics.getInstance(requireActivity()).logEvent("ob_paywall_v1", null);
    }
}
