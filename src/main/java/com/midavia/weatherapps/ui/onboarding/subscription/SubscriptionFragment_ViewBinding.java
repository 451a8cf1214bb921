/*
 * Binds the subscription screen's views into a SubscriptionFragment. The constructor looks up each
 * view by resource id inside the given root view and casts it to the widget type of the matching
 * field, all in one pass. Butter Knife's Utils.findRequiredView and castView fail with the quoted
 * field description if an id is missing or the view has another class, so the layout must contain
 * every id listed here with a matching class. unbind() does no work, so the fields keep their
 * views after it is called.
 */
package com.midavia.weatherapps.ui.onboarding.subscription;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.midavia.weatherapps.R;

/**
 * Implements Unbinder, so a holder can call unbind() without knowing which fragment type was
 * bound.
 */
public class SubscriptionFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the main thread and only after the fragment's layout has been inflated into
   * source, since every field is read from source. When it returns normally, none of the fields
   * assigned here is null, because each lookup is a required one.
   */
  @UiThread
  public SubscriptionFragment_ViewBinding(SubscriptionFragment target, View source) {
    // The three plan containers for month, year and lifetime; the layout must define each of them
    // as a RelativeLayout, or its cast fails.
    target.monthContainer = Utils.castView(Utils.findRequiredView(source, R.id.month_layout, "field 'monthContainer'"), R.id.month_layout, "field 'monthContainer'", RelativeLayout.class);
    target.yearContainer = Utils.castView(Utils.findRequiredView(source, R.id.year_layout, "field 'yearContainer'"), R.id.year_layout, "field 'yearContainer'", RelativeLayout.class);
    target.lifetimeContainer = Utils.castView(Utils.findRequiredView(source, R.id.lifetime_layout, "field 'lifetimeContainer'"), R.id.lifetime_layout, "field 'lifetimeContainer'", RelativeLayout.class);
    target.monthBottom = Utils.castView(Utils.findRequiredView(source, R.id.month_bottom, "field 'monthBottom'"), R.id.month_bottom, "field 'monthBottom'", RelativeLayout.class);
    target.yearBottom = Utils.castView(Utils.findRequiredView(source, R.id.year_bottom, "field 'yearBottom'"), R.id.year_bottom, "field 'yearBottom'", RelativeLayout.class);
    target.lifetimeBottom = Utils.castView(Utils.findRequiredView(source, R.id.lifetime_bottom, "field 'lifetimeBottom'"), R.id.lifetime_bottom, "field 'lifetimeBottom'", RelativeLayout.class);
    // Price labels for the three plans, each of which must be an AppCompatTextView.
    target.monthPriceTv = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_price, "field 'monthPriceTv'"), R.id.tv_month_price, "field 'monthPriceTv'", AppCompatTextView.class);
    target.yearPriceTv = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_price, "field 'yearPriceTv'"), R.id.tv_year_price, "field 'yearPriceTv'", AppCompatTextView.class);
    target.lifetimePriceTv = Utils.castView(Utils.findRequiredView(source, R.id.tv_lifetime_price, "field 'lifetimePriceTv'"), R.id.tv_lifetime_price, "field 'lifetimePriceTv'", AppCompatTextView.class);
    target.trialTimeTv = Utils.castView(Utils.findRequiredView(source, R.id.trial_time_tv, "field 'trialTimeTv'"), R.id.trial_time_tv, "field 'trialTimeTv'", AppCompatTextView.class);
    target.subscribeButtonText = Utils.castView(Utils.findRequiredView(source, R.id.subscribe_button_text, "field 'subscribeButtonText'"), R.id.subscribe_button_text, "field 'subscribeButtonText'", AppCompatTextView.class);
    target.descriptionTextview = Utils.castView(Utils.findRequiredView(source, R.id.description_textview, "field 'descriptionTextview'"), R.id.description_textview, "field 'descriptionTextview'", AppCompatTextView.class);
    // The close button and the shuffle icon are bound as different image classes, ImageView and
    // AppCompatImageView, and each cast checks only for its own class.
    target.toolBarClose = Utils.castView(Utils.findRequiredView(source, R.id.toolbar_close, "field 'toolBarClose'"), R.id.toolbar_close, "field 'toolBarClose'", ImageView.class);
    target.shuffleIcon = Utils.castView(Utils.findRequiredView(source, R.id.shuffle_icon, "field 'shuffleIcon'"), R.id.shuffle_icon, "field 'shuffleIcon'", AppCompatImageView.class);
    // The subscribe button is bound as its CardView container, separately from its label, which is
    // bound to subscribeButtonText on the line above.
    target.subscribeButton = Utils.castView(Utils.findRequiredView(source, R.id.subscribe_button, "field 'subscribeButton'"), R.id.subscribe_button, "field 'subscribeButton'", CardView.class);
    target.trialLayout = Utils.castView(Utils.findRequiredView(source, R.id.trial_layout, "field 'trialLayout'"), R.id.trial_layout, "field 'trialLayout'", LinearLayout.class);
    // Field names and ids differ here: firstLayout reads textView824 and thirdLayout reads
    // textView824Lifetime. Renaming one of these layout ids means editing both the id constant and
    // the description string on the same line.
    target.firstLayout = Utils.castView(Utils.findRequiredView(source, R.id.textView824, "field 'firstLayout'"), R.id.textView824, "field 'firstLayout'", RelativeLayout.class);
    target.thirdLayout = Utils.castView(Utils.findRequiredView(source, R.id.textView824Lifetime, "field 'thirdLayout'"), R.id.textView824Lifetime, "field 'thirdLayout'", RelativeLayout.class);
    target.choseSubscriptionTv = Utils.castView(Utils.findRequiredView(source, R.id.chose_subscription, "field 'choseSubscriptionTv'"), R.id.chose_subscription, "field 'choseSubscriptionTv'", AppCompatTextView.class);
    // Promo labels over each plan. Each lookup reads source on its own, so the order of these
    // assignments does not depend on the layout's order.
    target.monthTopPromo = Utils.castView(Utils.findRequiredView(source, R.id.most_popular_month_tv, "field 'monthTopPromo'"), R.id.most_popular_month_tv, "field 'monthTopPromo'", AppCompatTextView.class);
    target.lifetimeTopPromo = Utils.castView(Utils.findRequiredView(source, R.id.most_popular_lifetime_tv, "field 'lifetimeTopPromo'"), R.id.most_popular_lifetime_tv, "field 'lifetimeTopPromo'", AppCompatTextView.class);
    target.yearTopPromo = Utils.castView(Utils.findRequiredView(source, R.id.most_popular_year_tv, "field 'yearTopPromo'"), R.id.most_popular_year_tv, "field 'yearTopPromo'", AppCompatTextView.class);
    target.bannerContainerView = Utils.castView(Utils.findRequiredView(source, R.id.banner_container, "field 'bannerContainerView'"), R.id.banner_container, "field 'bannerContainerView'", LinearLayout.class);
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'", AppCompatTextView.class);
    target.subTitle = Utils.castView(Utils.findRequiredView(source, R.id.sub_title, "field 'subTitle'"), R.id.sub_title, "field 'subTitle'", AppCompatTextView.class);
    target.mainIcon = Utils.castView(Utils.findRequiredView(source, R.id.main_icon, "field 'mainIcon'"), R.id.main_icon, "field 'mainIcon'", ImageView.class);
    // Sale price labels for the three plans, looked up by their own ids in the same way as the
    // regular prices above.
    target.monthSalePrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_month_sale_150_24, "field 'monthSalePrice'"), R.id.tv_month_sale_150_24, "field 'monthSalePrice'", AppCompatTextView.class);
    target.yearSalePrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_year_sale_150_24, "field 'yearSalePrice'"), R.id.tv_year_sale_150_24, "field 'yearSalePrice'", AppCompatTextView.class);
    target.lifeTimeSalePrice = Utils.castView(Utils.findRequiredView(source, R.id.tv_lifetime_sale_150_24, "field 'lifeTimeSalePrice'"), R.id.tv_lifetime_sale_150_24, "field 'lifeTimeSalePrice'", AppCompatTextView.class);
    // perMonthYear is the last required view. If any lookup above throws, the target keeps only
    // the fields that were assigned before that lookup.
    target.perMonthYear = Utils.castView(Utils.findRequiredView(source, R.id.textView_yearly_90_12, "field 'perMonthYear'"), R.id.textView_yearly_90_12, "field 'perMonthYear'", AppCompatTextView.class);
  }

  /**
   * Releases nothing and clears no field, so the views stay reachable from the fragment after
   * unbind().
   */
  @Override
  public void unbind() {
  }
}
