/*
 * Binds the views of the subscription screen layout to fields of a SubscriptionFragment and later
 * releases them. The constructor looks up each view by id in the given root view, checks its type
 * and stores it in the matching fragment field. unbind sets the same fields back to null and drops
 * the fragment reference. The constructor must run first, and unbind works once per instance; a
 * second call throws.
 */
package com.midavia.weatherapps.features.onboarding.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

/**
 * Holds the binding between one fragment and one inflated view tree, so the fragment's view fields
 * stay valid until unbind is called.
 */
public class SubscriptionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings were
   * already cleared.
   */
  private SubscriptionFragment target;

  /**
   * Runs on the UI thread. Each Utils.findRequiredViewAsType call throws if the id is absent from
   * source or the view is not of the requested class, and the quoted field text goes into that
   * error message. So the layout must contain every id listed here, or binding fails as a whole.
   */
  @UiThread
  public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
    this.target = target;

    target.monthContainer = Utils.findRequiredViewAsType(source, R.id.month_container, "field 'monthContainer'", RelativeLayout.class);
    target.yearContainer = Utils.findRequiredViewAsType(source, R.id.year_container, "field 'yearContainer'", RelativeLayout.class);
    target.lifetimeContainer = Utils.findRequiredViewAsType(source, R.id.lifetime_container, "field 'lifetimeContainer'", RelativeLayout.class);
    target.monthBottom = Utils.findRequiredViewAsType(source, R.id.month_bottom, "field 'monthBottom'", RelativeLayout.class);
    target.yearBottom = Utils.findRequiredViewAsType(source, R.id.year_bottom, "field 'yearBottom'", RelativeLayout.class);
    target.lifetimeBottom = Utils.findRequiredViewAsType(source, R.id.lifetime_bottom, "field 'lifetimeBottom'", RelativeLayout.class);
    target.monthPriceTv = Utils.findRequiredViewAsType(source, R.id.month_price_tv, "field 'monthPriceTv'", AppCompatTextView.class);
    target.yearPriceTv = Utils.findRequiredViewAsType(source, R.id.year_price_tv, "field 'yearPriceTv'", AppCompatTextView.class);
    target.lifetimePriceTv = Utils.findRequiredViewAsType(source, R.id.lifetime_price_tv, "field 'lifetimePriceTv'", AppCompatTextView.class);
    // The field name and the layout id differ here (trialTimeTv is read from trial_time2), so
    // renaming either side means editing this line by hand.
    target.trialTimeTv = Utils.findRequiredViewAsType(source, R.id.trial_time2, "field 'trialTimeTv'", AppCompatTextView.class);
    // subscribeButtonText comes from the id subtext, not from an id named after the field.
    target.subscribeButtonText = Utils.findRequiredViewAsType(source, R.id.subtext, "field 'subscribeButtonText'", AppCompatTextView.class);
    target.descriptionTextview = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descriptionTextview'", AppCompatTextView.class);
    target.toolBarClose = Utils.findRequiredViewAsType(source, R.id.toolbar_close, "field 'toolBarClose'", ImageView.class);
    // shuffleIcon is bound to the generic id icon. A second view with that id higher in the tree
    // would be the one found.
    target.shuffleIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'shuffleIcon'", AppCompatImageView.class);
    target.subscribeButton = Utils.findRequiredViewAsType(source, R.id.subscribe_button, "field 'subscribeButton'", CardView.class);
    target.trialLayout = Utils.findRequiredViewAsType(source, R.id.trial_layout, "field 'trialLayout'", LinearLayout.class);
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstLayout'", RelativeLayout.class);
    target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.third_layout, "field 'thirdLayout'", RelativeLayout.class);
    target.choseSubscriptionTv = Utils.findRequiredViewAsType(source, R.id.chose_subscription_tv, "field 'choseSubscriptionTv'", AppCompatTextView.class);
    target.monthTopPromo = Utils.findRequiredViewAsType(source, R.id.month_top_promo, "field 'monthTopPromo'", AppCompatTextView.class);
    target.lifetimeTopPromo = Utils.findRequiredViewAsType(source, R.id.lifetime_top_promo, "field 'lifetimeTopPromo'", AppCompatTextView.class);
    target.yearTopPromo = Utils.findRequiredViewAsType(source, R.id.year_top_promo, "field 'yearTopPromo'", AppCompatTextView.class);
    target.bannerContainerView = Utils.findRequiredViewAsType(source, R.id.banner_container_view, "field 'bannerContainerView'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    // subTitle reads description_sub, which is separate from description_textview bound above to
    // descriptionTextview.
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.description_sub, "field 'subTitle'", AppCompatTextView.class);
    target.mainIcon = Utils.findRequiredViewAsType(source, R.id.main_icon, "field 'mainIcon'", ImageView.class);
    target.monthSalePrice = Utils.findRequiredViewAsType(source, R.id.month_sale_price_textview, "field 'monthSalePrice'", AppCompatTextView.class);
    target.yearSalePrice = Utils.findRequiredViewAsType(source, R.id.year_sale_price_tv, "field 'yearSalePrice'", AppCompatTextView.class);
    target.lifeTimeSalePrice = Utils.findRequiredViewAsType(source, R.id.lifetime_sale_price_tv, "field 'lifeTimeSalePrice'", AppCompatTextView.class);
    // perMonthYear is the year plan's monthly-rate text view, read from
    // year_monthly_rate_textview.
    target.perMonthYear = Utils.findRequiredViewAsType(source, R.id.year_monthly_rate_textview, "field 'perMonthYear'", AppCompatTextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubscriptionFragment target = this.target;
    // A second unbind, or an unbind after the reference was dropped, fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the instance is marked as cleared
    // even if a later step fails.
    this.target = null;

    // Each field assigned in the constructor is cleared here, so the fragment no longer holds the
    // old view tree after its view is destroyed. A field added to the constructor must also be
    // added to this list.
    target.monthContainer = null;
    target.yearContainer = null;
    target.lifetimeContainer = null;
    target.monthBottom = null;
    target.yearBottom = null;
    target.lifetimeBottom = null;
    target.monthPriceTv = null;
    target.yearPriceTv = null;
    target.lifetimePriceTv = null;
    target.trialTimeTv = null;
    target.subscribeButtonText = null;
    target.descriptionTextview = null;
    target.toolBarClose = null;
    target.shuffleIcon = null;
    target.subscribeButton = null;
    target.trialLayout = null;
    target.firstLayout = null;
    target.thirdLayout = null;
    target.choseSubscriptionTv = null;
    target.monthTopPromo = null;
    target.lifetimeTopPromo = null;
    target.yearTopPromo = null;
    target.bannerContainerView = null;
    target.title = null;
    target.subTitle = null;
    target.mainIcon = null;
    target.monthSalePrice = null;
    target.yearSalePrice = null;
    target.lifeTimeSalePrice = null;
    target.perMonthYear = null;
  }
}
