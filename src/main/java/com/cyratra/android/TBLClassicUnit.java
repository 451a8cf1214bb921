/*
 * Hosts a web-view-based content unit inside a FrameLayout. It creates a TBLWebView or takes over
 * a preloaded one, wraps it in a TBLWebPage web unit, and forwards that unit's render, resize,
 * click and event callbacks to an optional TBLClassicListener. Settings arrive through setters,
 * XML attributes and extra properties, and each is usually reconciled with the config manager
 * under the current placement, so the placement should be set first. fetchContent either pushes
 * commands to a preloaded web view or queues the unit with the fetch manager. managedFetch
 * registers a result callback and loads the template, and the first of success, failure or timeout
 * is reported once. Height follows resize messages from the web content and is capped in
 * resizeWidget and onMeasure by a limit built from the screen height and a GPU size shared by all
 * units; when third-party demand wins, a native layout replaces the unit's children.
 */
package com.cyratra.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdError;
import com.cyratra.android.annotations.TBL_EXCLUDE_REASON;
import com.cyratra.android.demand_view.TBLDemandViewManager;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.configuration.TBLPropertyResolver;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.requests.kusto.TBLAdFailedKustoReport;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.listeners.TBLClassicListener;
import com.cyratra.android.listeners.TBLWebListener;
import com.cyratra.android.tblweb.TBLWebPage;
import com.cyratra.android.tblweb.TBLWebUnit;
import com.cyratra.android.tblweb.TBLWebViewManager;
import com.cyratra.android.tblweb.TBLWebViewPreloader;
import com.cyratra.android.tblweb.ml_events.MLEvent;
import com.cyratra.android.utils.LayoutParamsUtil;
import com.cyratra.android.utils.TBLAssetUtil;
import com.cyratra.android.utils.TBLBorderStyleProperties;
import com.cyratra.android.utils.TBLCcpaUtil;
import com.cyratra.android.utils.TBLDemandAdType;
import com.cyratra.android.utils.TBLDemandLayoutName;
import com.cyratra.android.utils.TBLExtraProperty;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLMonitorUtils;
import com.cyratra.android.utils.TBLSdkDetailsHelper;
import com.cyratra.android.utils.TBLStringUtil;
import com.cyratra.android.utils.TBLVisibilityUtil;
import com.cyratra.android.utils.WebViewErrorChecker;
import com.cyratra.android.utils.style_properties.TBLUiStyleProperties;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@Keep
public class TBLClassicUnit extends FrameLayout implements TBLUnit {
    /**
     * Sentinel stored in mInitialHeight when the unit has no layout params at its first fetch; any
     * negative initial height makes resizeWidget apply every height it receives.
     */
    public static final int INVALID_HEIGHT = -3;
    /**
     * Temporary height in pixels given to a unit whose initial height is negative, so it starts
     * nearly collapsed and grows once the content reports its size.
     */
    public static final int DUMMY_HEIGHT = 2;
    /**
     * Matches the platform configuration's undefined orientation, so setting mOrientation to it
     * makes the next calculateWidgetMaxHeight see a change and recompute.
     */
    public static final int ORIENTATION_UNDEFINED = 0;
    /**
     * Loaded by clearWebView to blank the page.
     */
    public static final String ABOUT_BLANK_URL = "about:blank";
    /**
     * Base URL for the offline template; loadWebView may append a query parameter carrying the
     * allocated test group.
     */
    static final String HTML_TEMPLATE_FILE_ENDPOINT = "https://cdn.sdk-widgets.example/mobile-sdk/init/";
    /**
     * Asset read by loadWebView and filled with String.format; its placeholders must match the
     * eleven arguments passed there.
     */
    static final String HTML_TEMPLATE_FILE_NAME = "template.html";
    /**
     * Same value as the serial number onAttachedToWindow sends with the initial feed height.
     */
    static final int INITIAL_HEIGHT_SERIAL_NUMBER = 0;
    private static final String TAG = TBLClassicUnit.class.getSimpleName();
    /**
     * Error string passed to onAdReceiveFail when the web view cannot be constructed.
     */
    private static final String WEBVIEW_ERROR = "WEBVIEW_ERROR";
    /**
     * GPU-derived maximum widget size, shared by every unit in the process. 0 means not yet
     * resolved, and resizeWidget then postpones its work. Once one unit sets it, updateMaxGPUSize
     * in later units skips the query.
     */
    static int sMaxWidgetSizeGpu;
    /**
     * Web unit built by initTBLWebUnit around mTBLWebView. clear() sets it to null, and
     * onAttachedToWindow or onOrientationChange rebuild it. Public methods that need it check it
     * through areWebComponentsValid first.
     */
    @Nullable
    TBLWebUnit mTBLWebUnit;
    /**
     * A map of unrecognized extra properties to be sent to the mobile loader.
     */
    private HashMap<String, String> mUnrecognizedExtraProperties;
    /**
     * Placement name. It is also the key under which config manager values are read and written,
     * so extra properties set before it are stored under the earlier placement value.
     */
    String mPlacement;
    String mMode;
    @Nullable
    String mMediatedVia;
    /**
     * Height cap in pixels used by resizeWidget and onMeasure. Once the GPU size is known it is
     * the smaller of that size and twice the display height; before that it is the display height,
     * and 500 if resolution threw.
     */
    int mWidgetMaxHeight;
    /**
     * Display height in pixels set by updateMaxGPUSize and doubled whenever
     * calculateWidgetMaxHeight sees a new orientation; onMeasure falls back to it when
     * mWidgetMaxHeight is not positive.
     */
    int mScreenMaxHeight;
    /**
     * Last orientation seen by calculateWidgetMaxHeight; it starts at 0, so the first call always
     * recomputes.
     */
    int mOrientation;
    boolean mForceHeightMode;
    String mPageType;
    /**
     * Info for Mobile Loader template
     */
    String mPageId;
    /**
     * Info for Mobile Loader template
     */
    String mPageUrl;
    /**
     * Set by setViewId, at most 18 characters; passed to the template and to the web unit.
     */
    String mViewId;
    /**
     * Main-looper handler created lazily by startInvalidationOnScrollEvents for the delayed
     * redraws.
     */
    Handler mInvalidationHandler;
    /**
     * Guards dispatchLoadSuccessful and dispatchLoadFailed so only the first outcome of a load is
     * reported; reset to false right before each load or reload.
     */
    boolean mHasDispatchedLoadEvent;
    /**
     * Configuration property: When set to "true" click-events will always be handled by the mobile-loader.
     * This configuration is relevant only for UI WebViews.
     * When set to "false", the mobile-loader may choose to route click-events to external browsers
     * (or external capable apps) per the default Taboola behavior for organic clicks.
     */
    boolean mShouldAllowNonOrganicClickOverride;
    /**
     * Configuration property for  Web ui.
     * When TRUE we keep on resolving web ui's only in the SDK level.
     * When FALSE we do not keep any dependencies.
     */
    boolean mShouldKeepDependencies;
    /**
     * When true, resizeWidget checks whether the new height exceeds the drawing cache limit. If it
     * does, the web view's layer type is set to none and content is fetched again, and this flag
     * is cleared so that happens at most once.
     */
    boolean shouldCheckCacheSize;
    /**
     * Read by the demand callback when it builds the native ad wrapper; set by the DARK_MODE extra
     * property.
     */
    boolean mIsDarkModeEnabled;
    /**
     * Initial height of the widget, set before the first fetch.
     * A negative value (-3) means the widget is in auto resize mode.
     */
    Integer mInitialHeight;
    String mPublisherName;
    /**
     * Hex string made from a non-white color; stays null until one is set.
     */
    String mProgressBarColor;
    /**
     * Negative means unset; the value is passed into the online template URL.
     */
    float mProgressBarDuration;
    boolean shouldIgnoreScrollEvents;
    /**
     * Receives every extra property key and value given to setUnitExtraProperties.
     * notifyMonitorFetchContent later adds fetch settings to the same map and sends it to the
     * monitor.
     */
    HashMap<String, String> mFetchContentParams;
    /**
     * The serial number of the latest resize
     */
    private int mSerialHeightNumber;
    /**
     * A callback to notify the consumer regarding click-events that occurred within the widget
     */
    @Nullable
    TBLClassicListener mTBLClassicListener;
    TBLAdvertisingIdInfo mTBLAdvertisingIdInfo;
    @Nullable
    TBLWebView mTBLWebView;
    TBLPublisherInfo mTBLPublisherInfo;
    TBLMonitorHelper mTBLMonitorHelper;
    String mTargetType;
    /**
     * Placement type read by the resize and measure logic; adjustUnitToType lists the meaning of 0
     * to 3.
     */
    private int mPlacementType;
    String mWidgetStyle;
    String mUserId;
    String mFramework;
    /**
     * Boxed so that null can mean undecided, which adjustUnitToType treats as the type's default.
     */
    Boolean mIsAutoResizeHeight;
    boolean mIsScrollEnabled;
    /**
     * Initial actions added by setAction and serialized to JSON by initJsExtraProperties.
     */
    List<Map> mPassedActionList;
    /**
     * Main-looper handler that runs the fetch timeout and the view work posted from the demand
     * reset and from initializeFeatures.
     */
    Handler mUIHandler;
    /**
     * Created once and reused, so it can be removed from mScrollChangedListenerImpl before it is
     * added again.
     */
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    TBLOnScrollChangedListenerImpl mScrollChangedListenerImpl;
    /**
     * Non-null once webViewAttachedToWindow has registered it, which prevents a second
     * registration.
     */
    OnAttachStateChangeListenerImpl mOnAttachStateChangeListener;
    /**
     * Pending retry posted by scheduleResizeWidget; removed before every new schedule and at the
     * start of a real resize.
     */
    Runnable mRedoResizeForGpu;
    @Nullable
    TBLDemandViewManager mTBLDemandViewManager;
    /**
     * Created in initWidgetSettings, bound on attach and unbound on detach.
     */
    private TBLCCTabHandler mCCTabHandler;

    /**
     * Non-null while a queued fetch awaits its outcome, and fetchContent refuses a second fetch
     * meanwhile. Whichever outcome comes first (success 0, failure 1, timeout 2) sets it back to
     * null, so the callback receives exactly one result.
     */
    @Nullable
    private TBLFetchOnQueueResult mTBLFetchOnQueueResult;

    /**
     * Posted by setFetchOnQueueResultCallback with the fetch manager's dedup timeout. Both
     * dispatch methods remove it, so it runs only when neither outcome arrived in time.
     */
    private final Runnable mTimeOutRunnableTask = new Runnable() {
        @Override
        public void run() {
            // mTBLFetchOnQueueResult is not null if reached time out
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(2);
                mTBLFetchOnQueueResult = null;
            }
        }
    };

    private final WebViewErrorChecker mWebViewErrorChecker = new WebViewErrorChecker();
    /**
     * Controls whether the SDK handles the organic content click.
     * If set to true (default), the SDK will handle the click, otherwise, The SDK won't handle the click and will just notify it happened.
     */
    private boolean mDoesTaboolaHandleOrganicItemClick = true;
    /**
     * Set from the hideScrollingBars configuration. When true both scroll bars stay off, and
     * updateScrollBehaviour leaves the vertical bar alone.
     */
    private boolean mShouldHideScrollBars;
    private FrameLayout.LayoutParams mWebViewParams;
    /**
     * Extra configuration property: When set to TRUE the WebView is allowed to access files.
     * By default, set to FALSE.
     */
    private boolean mShouldAllowFileAccessInWebView;
    /**
     * Extra configuration property: When set to TRUE exposes new widget error codes
     * By default, set to TRUE.
     */
    private boolean mShouldMobileLoaderUseNewErrorCodeSystem;
    /**
     * Contains the latest time the method executed was called.
     * This parameter is used for reporting the analytics of the (first) execute, in case there are multiple retries.
     */
    long mLastExecuteTimeForAnalytics;
    /**
     * Queue that fetchContent hands the unit to. The XML constructors leave it unset, so
     * setClassicFetchManager must be called before a queued fetch.
     */
    private TBLClassicFetchManager mTBLClassicFetchManager;
    private TBLSessionHolder mTBLSessionHolder;
    private boolean mDisableLocationCollection;
    private boolean mShouldAutoCollapseOnError;
    /**
     * Defaults to true; sent to the mobile loader as an extra property.
     */
    private boolean mCheckHiddenWidget;
    private boolean mIsStoriesEnabled;
    /**
     * For placement types 0 and 1 this skips the height cap in onMeasure; in resizeWidget it stops
     * feed units from being clamped.
     */
    private boolean mIsWidgetHeightLimitationDisabled;
    private TBLConfigManager mTBLConfigManager;
    private TBLNetworkManager mTBLNetworkManager;
    @Nullable
    private TBLARAHandler mTBLARAHandler;
    @Nullable
    private TBLABTestAllocator mTBLABTestAllocator;
    /**
     * Builds the online template URL and carries extra query parameters added for demand debugging
     * and for the test group.
     */
    private TemplateJS mTemplateJS;
    private TBLWebViewPreloader mTBLWebViewPreloader;
    /**
     * Runs when the preloaded web view resets; this field is set to null once a native demand
     * layout replaces the web view.
     */
    private TBLPreloadedWebViewResetCallbacks mTBLPreloadedWebViewResetCallbacks;
    /**
     * The default text zoom (100%)
     */
    private static final int DEFAULT_TEXT_ZOOM = 100;
    /**
     * Set by setAddedToPage; fetchContent does nothing until it is true.
     */
    private boolean mIsAddedToPage;
    /**
     * CCPA value for the placement, passed as the "cdns" extra property only when it is not empty.
     */
    @Nullable
    private String mCcpaOptout;
    /**
     * Copied from the global SDK setting. When false, resizeWidget simply applies the given
     * height, and both updateMaxGPUSize and the onMeasure cap are skipped.
     */
    private boolean mIsScrollSwitchEnabled;
    /**
     * When true, managedFetch reloads an existing online page instead of loading it afresh, and
     * refresh(false) calls updateContent.
     */
    private boolean mShouldKeepViewId;
    /**
     * Parsed from the border-style extra property. The border is added after a successful render
     * and removed when a queued fetch starts.
     */
    private TBLBorderStyleProperties mTBLBorderStyleProperties;
    /**
     * Assigned by setDemandViewCallbacks in both construction paths. Its methods delegate to
     * mTBLDemandViewManager and tolerate that manager being null.
     */
    @Nullable
    ITBLDemand mITBLDemand;
    /**
     * Set by the placement-id extra property; third-party demand counts as enabled only while it
     * is not empty.
     */
    @Nullable
    private String mAudienceNetworkPlacementId;
    private TBLDemandViewCallback mTBLDemandViewCallback;
    /**
     * Feature flag read at construction. When true, clicks go to the listener's void click method,
     * and the result handed back to the web unit comes from mDoesTaboolaHandleOrganicItemClick.
     */
    private boolean mIsClassicClickWithoutReturnValueSupported = false;
    /**
     * True when createWebView took a preloaded web view; fetchContent then pushes commands to it
     * instead of queuing a fetch.
     */
    private boolean mUsingPreloadedWebview = false;
    private boolean mIsComposableUnit = false;

    // Native customization flags
    TBLUiStyleProperties[] mUiStyleProperties;
    /**
     * Layout used for the native demand view; only setNativeUI with a recognized name changes it.
     */
    TBLDemandLayoutName mNativeLayoutName = TBLDemandLayoutName.DEFAULT;
    /**
     * Compared with "won" in isDemandWon; reset to "unknown" before every fetch while third-party
     * demand is enabled.
     */
    String mMetaDemandStatus = "unknown";
    /**
     * Its prefix is put in front of the placement id only while demand debug mode is enabled.
     */
    private TBLDemandAdType mTBLDemandAdType = TBLDemandAdType.IMAGE_LINK;

    {
        // Runs before either constructor body, so these defaults are in place when setWebView
        // calls initWidgetSettings and initTBLWebUnit.
        mCCTabHandler = null;
        mHasDispatchedLoadEvent = false;
        mShouldAllowNonOrganicClickOverride = false;
        mShouldKeepDependencies = false;
        shouldCheckCacheSize = false;
        mIsDarkModeEnabled = false;
        mProgressBarDuration = -1.0F;
        shouldIgnoreScrollEvents = false;
        mFetchContentParams = new HashMap<>();
        mShouldAllowFileAccessInWebView = false;
        mShouldMobileLoaderUseNewErrorCodeSystem = true;
        mShouldAutoCollapseOnError = false;
        mCheckHiddenWidget = true;
        mIsStoriesEnabled = false;
        mIsWidgetHeightLimitationDisabled = false;
        mSerialHeightNumber = 0;
        mIsAddedToPage = false;
        mLastExecuteTimeForAnalytics = 0;
        mIsScrollSwitchEnabled = false;
    }

    /**
     * Used when the SDK supplies every collaborator. setDemandViewCallbacks must run before the
     * web view is set, because initWidgetSettings and initTBLWebUnit both read mITBLDemand.
     */
    TBLClassicUnit(Context context, TBLClassicFetchManager tblClassicFetchManager,
                   TBLClassicListener tblClassicListener, TBLNetworkManager tblNetworkManager, TBLConfigManager tblConfigManager,
                   TBLPublisherInfo tblPublisherInfo, TBLAdvertisingIdInfo tblAdvertisingIdInfo, TBLMonitorHelper tblMonitorHelper,
                   TBLSessionHolder sessionHolder, @Nullable TBLDemandViewManager tblDemandViewManager,
                   @Nullable TBLARAHandler araHandler, @Nullable TBLABTestAllocator abTestAllocator,
                   @Nullable TBLWebViewPreloader tblWebViewPreloader, boolean isComposableUnit) {
        super(context);
        // Initialize all GlobalComponents as they are passed in ctor (when internal SDK creates instance of the widget)
        this.mTBLMonitorHelper = tblMonitorHelper;
        this.mTBLNetworkManager = tblNetworkManager;
        this.mTBLConfigManager = tblConfigManager;
        this.mTBLPublisherInfo = tblPublisherInfo;
        this.mTBLAdvertisingIdInfo = tblAdvertisingIdInfo;
        this.mTBLClassicListener = tblClassicListener;
        this.mTBLClassicFetchManager = tblClassicFetchManager;
        this.mTemplateJS = new TemplateJS();
        this.mUIHandler = new Handler(Looper.getMainLooper());
        this.mTBLSessionHolder = sessionHolder;
        this.mTBLDemandViewManager = tblDemandViewManager;
        this.mTBLARAHandler = araHandler;
        this.mTBLABTestAllocator = abTestAllocator;
        // Decides which click method of the listener receives the web unit's clicks.
        mIsClassicClickWithoutReturnValueSupported = Taboola.getTBLImpl().getTBLCommonFeatures().isFeatureEnabled("useClassicClickListenerWithoutReturnValue");
        mTBLWebViewPreloader = tblWebViewPreloader;
        mIsComposableUnit = isComposableUnit;
        setDemandViewCallbacks();
        mIsScrollSwitchEnabled = Taboola.getTBLImpl().getIsScrollSwitchEnabled();
        // A null result means creation failed and onAdReceiveFail has already been sent. The unit
        // then has no web view, and most methods log and return.
        TBLWebView createdWebView = createWebView();
        if (createdWebView != null) {
            setWebView(createdWebView);
        } else {
            TBLLogger.d(TAG, "Unable to set created webView to classicUnit because it is null");
        }
    }

    //just for the consumer init (only attrs can be added on xml flow)
    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructXMLCommon(context, attrs);
    }

    public TBLClassicUnit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructXMLCommon(context, attrs);
    }

    /**
     * Shared by both XML constructors: collaborators come from the global SDK instance, then the
     * web view is created. Attributes are parsed only after setWebView, because setWebView runs
     * setDefaultValues, which would otherwise overwrite them, and because several setters need the
     * web view.
     */
    private void constructXMLCommon(Context context, AttributeSet attrs) {
        // Update Global components variables (this is the consumer init)
        getGlobalComponentsStatically();
        mTemplateJS = new TemplateJS();
        this.mUIHandler = new Handler(Looper.getMainLooper());
        mIsScrollSwitchEnabled = Taboola.getTBLImpl().getIsScrollSwitchEnabled();
        ITBLImpl tblImpl = Taboola.getTBLImpl();
        mIsClassicClickWithoutReturnValueSupported = tblImpl.getTBLCommonFeatures().isFeatureEnabled("useClassicClickListenerWithoutReturnValue");
        TBLWebView createdWebView = createWebView();
        if (createdWebView != null) {
            setWebView(createdWebView);
            parseXmlAttributes(context, attrs);
            TBLLogger.d(TAG, "initialized basic components");
        } else {
            TBLLogger.d(TAG, "Unable to set created webView to classicUnit because it is null");
        }
    }

    /**
     * Also installs the demand callbacks, as the SDK constructor does.
     */
    private void getGlobalComponentsStatically() {
        // Take components from Taboola instance
        this.mTBLPublisherInfo = Taboola.getTBLImpl().getPublisherInfo();
        this.mTBLAdvertisingIdInfo = Taboola.getTBLImpl().getAdvertisingIdInfo();
        this.mTBLMonitorHelper = Taboola.getTBLImpl().getMonitorHelper();
        this.mTBLNetworkManager = Taboola.getTBLImpl().getNetworkManager();
        this.mTBLConfigManager = Taboola.getTBLImpl().loadAndGetConfigManager();
        this.mTBLSessionHolder = Taboola.getTBLImpl().getSessionHolder();
        this.mTBLDemandViewManager = Taboola.getTBLImpl().getDemandViewManager();
        this.mTBLARAHandler = Taboola.getTBLImpl().getARAHandler();
        this.mTBLABTestAllocator = Taboola.getTBLImpl().getABTestAllocator();
        this.mTBLWebViewPreloader = Taboola.getTBLImpl().getWebViewPreloader();
        this.setDemandViewCallbacks();
    }

    /**
     * Prefers a preloaded web view when the preloader has one, binds it to this unit and marks
     * mUsingPreloadedWebview; otherwise constructs a new one. If construction throws, the error is
     * reported, the unit is optionally collapsed to 0 by 0 and hidden, onAdReceiveFail is sent,
     * and null is returned.
     */
    @Nullable TBLWebView createWebView() {
        TBLWebView preloadedWebView = this.mTBLWebViewPreloader != null ? this.mTBLWebViewPreloader.getPreloadedWebView() : null;
        if (preloadedWebView != null) {
            preloadedWebView.setTBLClassicUnit(this);
            // On reset the preloaded view receives the page and placement commands again. This
            // happens only once the unit has been fetched or updated, so
            // mLastExecuteTimeForAnalytics is non-zero, and only while it still has a web unit.
            mTBLPreloadedWebViewResetCallbacks = () -> {
                if (mTBLWebUnit != null && mLastExecuteTimeForAnalytics != 0) {
                    mTBLWebViewPreloader.sendPushCommandsToPreloadedWebView(
                            mTBLWebUnit.getWebViewManager(), mPageType, mPageId, mPageUrl, mMode, mPlacement, mTargetType
                    );
                    preloadedWebView.setVisibility(VISIBLE);
                }
            };
            preloadedWebView.setTBLPreloadedWebViewResetCallbacks(mTBLPreloadedWebViewResetCallbacks);
            mUsingPreloadedWebview = true;
            return preloadedWebView;
        }
        else {
            try {
                return new TBLWebView(getContext(), this);
            } catch (Throwable e) {
                String errorLog = "Unable to create webView " + e.getLocalizedMessage();
                TBLLogger.e(TAG, WEBVIEW_ERROR + " - " + errorLog);
                sendLoadAdFailEventToKusto(errorLog);
                // The collapse happens only if this flag already holds true at the moment creation
                // fails.
                if (mShouldAutoCollapseOnError) {
                    TBLLogger.d(TAG, "Failed to create TBLWebView and shouldAutoCollapseOnError is true, so we making this view gone");
                    setUnitLayoutParams(new ViewGroup.LayoutParams(0, 0));
                    setVisibility(GONE);
                }
                if (mTBLClassicListener != null) {
                    TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                            " onAdReceiveFail() error - " + WEBVIEW_ERROR);
                    mTBLClassicListener.onAdReceiveFail(WEBVIEW_ERROR);
                }
                return null;
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initTBLWebUnit() {
        CookieManager.getInstance().setAcceptCookie(true);
        updateScrollBehaviour();
        mTBLWebUnit = new TBLWebPage(mTBLNetworkManager, mTBLConfigManager, mTBLAdvertisingIdInfo, mTBLMonitorHelper, true,
                                     mTBLSessionHolder, this.mITBLDemand, this.mTBLARAHandler, this.mTBLABTestAllocator,
                                     this.mTBLWebViewPreloader, this.mIsComposableUnit)
                .build(mTBLWebView, new TBLWebListener() {
                    @Override
                    public void onRenderSuccessful(String message, int heightDP) {
                        // if border properties were set and the web view should get a border then set border properties
                        if (mTBLBorderStyleProperties != null && mTBLBorderStyleProperties.shouldAddBorderToWebView(
                                mTBLWebView)) {
                            mTBLBorderStyleProperties.addBorderToWebView(mTBLWebView);
                        }
                        TBLLogger.d(TAG, "onRenderSuccessful: " + message);
                        // load success event is dispatched only once per load
                        dispatchLoadSuccessful();
                    }

                    @Override
                    public void onRenderFailed(String url, String errorMessage) {
                        TBLLogger.e(TAG, "onRenderFailed: " + url + " " + errorMessage);
                        dispatchLoadFailed(errorMessage);
                    }

                    @Override
                    public void onResize(String data, int height) {
                        // Counted even for stories units, so serial numbers keep rising across all
                        // resize events.
                        mSerialHeightNumber++;
                        // stories units (type 3) are not resized
                        if (mPlacementType != 3) {
                            // The page reports CSS pixels, while resizeWidget works in device
                            // pixels.
                            int heightPixels = TBLVisibilityUtil.convertCssPixelToPixel(height);
                            resizeWidget(mSerialHeightNumber, heightPixels);
                            if (mTBLClassicListener != null) {
                                TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                                        " onResize() height - " + height);
                                // resizeWidget may already have reported the applied pixel height.
                                // Here the listener also receives the CSS height from the page,
                                // and a corrected-size listener receives it together with the
                                // serial number.
                                mTBLClassicListener.onResize(height);
                                sendHeightToRn(mSerialHeightNumber, height);
                            }
                        }
                    }

                    @Override
                    public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean organic, String customData) {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                                    " onItemClick() placementName - " + placementName +
                                    " itemid = " + itemId + " clickUrl = " + clickUrl + " isOrganic = " + organic
                                    + " customData = " + customData);

                            if (mIsClassicClickWithoutReturnValueSupported) {
                                mTBLClassicListener.onClassicItemClick(placementName, itemId, clickUrl, organic, customData);
                                // Example: after overrideOrganicContentClick() this returns false;
                                // otherwise it returns true.
                                return mDoesTaboolaHandleOrganicItemClick;
                            }

                            return mTBLClassicListener.onItemClick(placementName, itemId, clickUrl, organic, customData);
                        }
                        return true;
                    }

                    @Override
                    public void onEvent(int eventType, String data) {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                                    " onEvent() actionType = " + eventType + " data = " + data);
                            mTBLClassicListener.onEvent(eventType, data);
                        }
                    }

                    @Override
                    public void onOrientationChange(int cssPixels) {
                        final int pixels = TBLVisibilityUtil.convertCssPixelToPixel(cssPixels);
                        // Converted to device pixels before the unit's own orientation handling
                        // runs.
                        TBLClassicUnit.this.onOrientationChange(pixels);
                    }

                    @Override
                    public void onUpdateContentCompleted() {
                        if (mTBLClassicListener != null) {
                            TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                                    " onUpdateContentCompleted()");
                            mTBLClassicListener.onUpdateContentCompleted();
                        }
                    }
                });
        // Gives the new web unit the view id the unit already holds.
        if (mTBLWebUnit != null) {
            mTBLWebUnit.setViewId(mViewId);
        }
    }

    // This allow us to validate developer inputs and avoid unnecessary checks for NullPointerException
    private String areWebComponentsValid() {
        // A non-empty result is a format string with one %s for the caller's method name. The
        // empty string at the end means both the web unit and the web view exist.
        if (mTBLWebUnit == null) {
            return "Unable to perform %s because tblWebUnit is null";
        }
        if (mTBLWebView == null) {
            return "Unable to perform %s because tblWebView is null";
        }
        return "";
    }

    /**
     * Every layout change of the unit goes through here. When third-party demand has won, the
     * given params are ignored and wrap-content params matching the parent's type are used
     * instead. Otherwise null params leave the layout untouched.
     */
    final void setUnitLayoutParams(ViewGroup.LayoutParams params) {
        if (isDemandWon()) {
            setLayoutParams(LayoutParamsUtil.createWrapContentLayoutParamsBasedOnParentView(getParent()));
        } else {
            if (params != null) {
                setLayoutParams(params);
            }
        }
    }

    /**
     * Counts as won only when demand is enabled for this placement and the status string is
     * exactly "won".
     */
    private boolean isDemandWon() {
        // The literal is used as receiver of equals() to avoid a NullPointerException
        return mITBLDemand != null && mITBLDemand.isThirdPartyDemandEnabledForPlacement() && "won".equals(mMetaDemandStatus);

    }

    /**
     * Before each fetch with third-party demand enabled, this forgets the previous outcome. On the
     * main thread it then removes any native layout and hides the web view until new content
     * arrives.
     */
    private void resetDataAndViewForNewDemandFetch() {
        if (mITBLDemand != null && mITBLDemand.isThirdPartyDemandEnabledForPlacement()) {
            mMetaDemandStatus = "unknown";
            mUIHandler.post(() -> {
                if (mTBLDemandViewManager != null) {
                    mTBLDemandViewManager.removeMetaLayout(TBLClassicUnit.this);
                }
                if (mTBLWebView != null) {
                    mTBLWebView.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * Copies the sizes of the measure specs into the web view's layout params on every measure, so
     * the child always matches the unit's possibly capped height.
     */
    private void setWebViewDimensions(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTBLWebView != null) {
            mWebViewParams.height = MeasureSpec.getSize(heightMeasureSpec);
            mWebViewParams.width = MeasureSpec.getSize(widthMeasureSpec);
            mTBLWebView.setLayoutParams(mWebViewParams);
        }
    }

    /**
     * Only page-middle (0) and page-bottom (1) units may skip the cap.
     */
    private boolean shouldDisableWidgetHeightLimitation() {
        return mIsWidgetHeightLimitationDisabled && (mPlacementType == 0 || mPlacementType == 1);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mCCTabHandler != null && mCCTabHandler.isChromeTabLaunched()) {
            if (visibility == VISIBLE) {
                mCCTabHandler.setChromeTabLaunched(false);
            }
        }
    }

    /**
     * Sets a new view id for the unit.
     *
     * @param viewId - a new viewId to set
     */
    @Deprecated
    public void overrideViewId(String viewId) {
        this.setViewId(viewId);
    }

    /**
     * Same as refresh(false), which updates content only when the view id is kept.
     */
    @Deprecated
    public void refresh() {
        TBLLogger.d("TaboolaSDK", "API:" + TBLClassicUnit.class.getSimpleName() + "refresh()");
        refresh(false);
    }

    /**
     * Restores the default values and loads a blank page into the WebView.
     */
    public TBLClassicUnit reset() {
        // Demand entries are keyed by the web view's hashCode. setDefaultValues empties mode,
        // placement and page type, so a later fetch fails hasMinimalAttributes until they are set
        // again.
        if (mTBLWebView != null) {
            if (mTBLDemandViewManager != null) {
                mTBLDemandViewManager.removeUnitFromDemandManager(mTBLWebView.hashCode());
                mTBLDemandViewManager.removeMetaLayout(this);
            }
            setDefaultValues();
            clearWebView();
        } else {
            TBLLogger.d(TAG, "Unable to reset because tblWebView is null");
        }
        return this;
    }

    /**
     * Asks the web unit to update its content.
     */
    public void updateContent() {
        // Stamps the execute time, which also lets the preloaded web view's reset callback resend
        // its commands.
        String webUnitValidation = areWebComponentsValid();
        if (!TextUtils.isEmpty(webUnitValidation)) {
            TBLLogger.d(TAG, String.format(webUnitValidation, "updateContent()"));
            return;
        }
        mLastExecuteTimeForAnalytics = System.currentTimeMillis();
        mTBLWebUnit.updateContent();
    }

    // An empty viewId is replaced by the current time in milliseconds
    TBLClassicUnit setViewId(String viewId) {
        // Example: an 18-character id is accepted, while a 19-character one is rejected and the
        // old id is kept.
        if (null != viewId && viewId.length() > 18) {
            TBLLogger.e(TAG, "Please set a shorter than 18 characters viewId.");
            return this;
        }
        // Example: null or "" becomes the current time in milliseconds as a decimal string.
        this.mViewId = TextUtils.isEmpty(viewId) ?  Long.toString(System.currentTimeMillis()) : viewId;
        TBLWebUnit webUnit = mTBLWebUnit;
        if (webUnit != null) {
            webUnit.setViewId(this.mViewId);
        }
        return this;
    }

    public Boolean getAutoResizeHeight() {
        return mIsAutoResizeHeight;
    }

    public TBLClassicUnit setAutoResizeHeight(Boolean enabled) {
        this.mIsAutoResizeHeight = enabled;
        return this;
    }

    public boolean getScrollEnabled() {
        return mIsScrollEnabled;
    }

    /**
     * Also shows or hides the vertical scroll bar, unless the configuration hides the bars.
     */
    public TBLClassicUnit setScrollEnabled(boolean enabled) {
        TBLLogger.d("TaboolaSDK", "API:" + TBLClassicUnit.class.getSimpleName() + "setScrollEnabled() isScrollEnabled = " + enabled);
        mIsScrollEnabled = enabled;
        updateScrollBehaviour();
        return this;
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        if (mTBLWebView != null) {
            mTBLWebView.setFocusable(isFocusable);
        }
        else {
            TBLLogger.d(TAG, "Unable to setFocusable, mTBLWebView is null");
        }
    }

    public String getPageType() {
        return mPageType;
    }

    /**
     * Null or empty keeps the current value, and the setters for mode, target type, page URL and
     * page id follow the same rule.
     */
    public TBLClassicUnit setPageType(String pageType) {
        if (null != pageType && !pageType.isEmpty())
            this.mPageType = pageType;
        return this;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public void setFramework(String framework) {
        this.mFramework = framework;
    }

    public String getFramework() {
        return mFramework;
    }

    public String getMode() {
        return mMode;
    }

    public String getTargetType() {
        return mTargetType;
    }

    public TBLClassicUnit setTargetType(String mTargetType) {
        if (null != mTargetType && !mTargetType.isEmpty())
            this.mTargetType = mTargetType;
        return this;
    }

    public TemplateJS getTemplateJS() {
        return mTemplateJS;
    }

    public void setTemplateJS(TemplateJS mTemplateJS) {
        this.mTemplateJS = mTemplateJS;
    }

    TBLClassicFetchManager getTBLClassicFetchManager() {
        return mTBLClassicFetchManager;
    }

    HashMap<String, String> getUnrecognizedExtraProperties() {
        return mUnrecognizedExtraProperties;
    }

    /**
     * Will return the text zoom of the webView
     *
     * @return the text zoom in percent, or the default (100) when the webView is null
     */
    public int getTextZoom() {
        int textZoom = DEFAULT_TEXT_ZOOM;
        if (mTBLWebView != null) {
            textZoom =  mTBLWebView.getSettings().getTextZoom();
        }
        return textZoom;
    }

    /**
     * Will set the text zoom of the webView
     *
     * @param zoom the text zoom in percent
     */
    public TBLClassicUnit setTextZoom(int zoom) {
        if (mTBLWebView != null) {
            mTBLWebView.getSettings().setTextZoom(zoom);
        }
        return this;
    }

    public TBLClassicUnit setMode(String mode) {
        if (null != mode && !mode.isEmpty())
            this.mMode = mode;
        return this;
    }

    public String getOptionalWidgetStyle() {
        return mWidgetStyle;
    }

    public TBLClassicUnit setOptionalWidgetStyle(String widgetStyle) {
        this.mWidgetStyle = widgetStyle;
        return this;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public int getPlacementType() {
        return mPlacementType;
    }

    public void setPlacementType(int mPlacementType) {
        this.mPlacementType = mPlacementType;
    }

    public TBLClassicUnit setPlacement(String placement) {
        // Requires the web view because initializeFeatures writes several of its settings.
        // Example: setPlacement("") keeps the old placement and reads no configuration.
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setPlacement because tblWebView is null");
            return this;
        }
        if (!TextUtils.isEmpty(placement)) {
            mPlacement = placement;
            initializeFeatures(placement);
        }
        return this;
    }

    public Boolean getProgressBarEnabled() {
        Boolean progressBarEnabled = null;
        if (mTBLWebView != null) {
            progressBarEnabled = mTBLWebView.getProgressBarEnabled();
        }
        return progressBarEnabled;
    }

    /**
     * Sets the ProgressBar color.
     * White is reserved and means no color, i.e. the color is left unchanged.
     *
     * @param color The color of the ProgressBar.
     */
    public TBLClassicUnit setProgressBarColor(@ColorInt int color) {
        // Because white is the sentinel, parseXmlAttributes can pass it as the default and leave
        // mProgressBarColor null when the attribute is missing.
        if (color != Color.WHITE) {
            mProgressBarColor = TBLStringUtil.colorToHexString(color);
        }
        return this;
    }

    public TBLClassicUnit setProgressBarDuration(float duration) {
        // Zero is accepted; the default stays at -1.0 from the instance initializer.
        if (duration >= 0) {
            mProgressBarDuration = duration;
        } else {
            TBLLogger.w(TAG, "setProgressBarDuration | Duration cannot be negative. Using default duration: " + mProgressBarDuration);
        }
        return this;
    }

    public TBLClassicUnit setProgressBarEnabled(Boolean enabled) {
        if (mTBLWebView != null) {
            mTBLWebView.setProgressBarEnabled(enabled);
        }
        return this;
    }

    void setClassicFetchManager(TBLClassicFetchManager tblClassicFetchManager) {
        this.mTBLClassicFetchManager = tblClassicFetchManager;
    }

    public boolean getShouldKeepViewId() {
        return mShouldKeepViewId;
    }

    /**
     * The lookup uses the current placement, so the placement should be set before this call.
     */
    TBLClassicUnit setShouldKeepViewId(boolean shouldKeepViewId) {
        // only pass the value if the placement has the property, otherwise use the value from builder
        this.mShouldKeepViewId = mTBLConfigManager.getConfigValue(mPlacement,
                TBLPropertyResolver.resolve(TBLExtraProperty.KEEP_VIEW_ID), shouldKeepViewId);
        return this;
    }

    public TBLClassicUnit setPublisherName(String publisherName) {
        // A valid name also starts loading remote configuration for that publisher; null or empty
        // is ignored.
        if (null != publisherName && !publisherName.isEmpty()) {
            this.mPublisherName = publisherName;
            // load configuration object for known publisher
            mTBLConfigManager.setConfigDataFromRemoteWithPublisher(publisherName);
        }
        return this;
    }

    /**
     * Turning interception on forces auto-resize off and scrolling on; turning it off changes
     * neither setting.
     */
    public void setInterceptScroll(boolean intercept) {
        TBLLogger.d("TaboolaSDK", "API:" + TBLClassicUnit.class.getSimpleName() +
                "setInterceptScroll() interceptScroll = " + intercept);
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setInterceptScroll because tblWebView is null");
            return;
        }
        mTBLWebView.setShouldInterceptScroll(intercept);
        if (mTBLWebView.isShouldInterceptScroll()) {
            setAutoResizeHeight(false);
            setScrollEnabled(true);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean isScrolling = false;
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to canScrollVertically because tblWebView is null, return false");
        } else {
            isScrolling = mTBLWebView.canScrollVertically(direction);
        }
        return isScrolling;
    }

    public boolean isScrolledToTop() {
        if (mTBLWebView != null) {
            return mTBLWebView.isScrolledToTop();
        }
        TBLLogger.e(TAG, "Returning isScrolledToTop default false, because webView is null");
        return false;
    }

    public boolean getInterceptScroll() {
        boolean interceptScrollFlag = false;
        if (mTBLWebView != null) {
            interceptScrollFlag = mTBLWebView.isShouldInterceptScroll();
        }
        return interceptScrollFlag;
    }

    /**
     * The passed value for each key is first recorded in mFetchContentParams. Known keys then
     * update fields, usually with the placement's config value taking the passed value as
     * fallback, and write the result back. A known key with a non-null value is done there.
     * Unknown keys, DARK_MODE and null values also go through the generic config store at the end.
     * mUnrecognizedExtraProperties, which receives the keys forwarded to the mobile loader, exists
     * once setWebView has run, as the web view check below ensures.
     */
    public TBLClassicUnit setUnitExtraProperties(HashMap<String, String> extraProperties) {
        TBLLogger.d("TaboolaSDK", "API:" + TBLClassicUnit.class.getSimpleName() +
                "setUnitExtraProperties() - extraProperties = " + extraProperties + " placement = " + mPlacement);
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to setUnitExtraProperties because tblWebView is null");
            return this;
        }
        if (extraProperties == null || extraProperties.isEmpty()) {
            return this;
        }

        for (String key : extraProperties.keySet()) {
            String value = extraProperties.get(key);
            boolean isKeyPairTaken = false;
            boolean hasValue = value != null;
            mFetchContentParams.put(key, value);
            switch (TBLExtraProperty.getExtraProperty(key)) {
                case ALLOW_NON_ORGANIC_OVERRIDE_PROP:
                    mShouldAllowNonOrganicClickOverride = mTBLConfigManager.getConfigValue(mPlacement,
                            "allowNonOrganicClickOverride",
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAllowNonOrganicClickOverride);
                    // A null value still runs the branch above, but the key is then also stored by
                    // the generic step below.
                    isKeyPairTaken = hasValue;
                    break;

                case USE_ONLINE_TEMPLATE:
                    mTBLWebView.setOnline(mTBLConfigManager.getConfigValue(mPlacement,
                            "useOnlineTemplate",
                            Boolean.parseBoolean(value)));
                    mTBLConfigManager.set(mPlacement, key, mTBLWebView.isOnline());
                    isKeyPairTaken = hasValue;
                    break;

                case KEEP_DEPENDENCIES_PROP:
                    mShouldKeepDependencies = mTBLConfigManager.getConfigValue(mPlacement,
                            "keepDependencies",
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldKeepDependencies);
                    isKeyPairTaken = hasValue;
                    break;
                case ENABLE_HORIZONTAL_SCROLL_PROP:
                    mTBLWebView.setEnableHorizontalScroll(mTBLConfigManager.getConfigValue(mPlacement,
                            "enableHorizontalScroll",
                            Boolean.parseBoolean(value)));
                    mTBLConfigManager.set(mPlacement, key, mTBLWebView.isEnableHorizontalScroll());
                    isKeyPairTaken = hasValue;
                    break;
                case HIDE_SCROLLING_BARS:
                    mShouldHideScrollBars = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldHideScrollBars);
                    syncScrollBarsWithFlag();
                    isKeyPairTaken = hasValue;
                    break;
                case ALLOW_FILE_ACCESS:
                    mShouldAllowFileAccessInWebView = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAllowFileAccessInWebView);
                    if (mTBLWebView != null) {
                        mTBLWebView.getSettings().setAllowFileAccess(mShouldAllowFileAccessInWebView);
                    } else {
                        TBLLogger.e(TAG, "Failed to set allow file access, because tblWebView is null");
                    }
                    isKeyPairTaken = hasValue;
                    break;
                case CCPA_DNS:
                    String ccpaVal = (TBLCcpaUtil.validateAndReturnCcpaValue(value));
                    mCcpaOptout = mTBLConfigManager.getConfigValue(mPlacement, key, ccpaVal);
                    mTBLConfigManager.set(mPlacement, key, mCcpaOptout);
                    isKeyPairTaken = hasValue;
                    break;
                case DISABLE_LOCATION_COLLECTION:
                    mDisableLocationCollection = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mDisableLocationCollection);
                    // Also forwarded to the mobile loader as text, for example "true".
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mDisableLocationCollection));
                    isKeyPairTaken = hasValue;
                    break;
                case DETAILED_ERROR_CODES:
                    mShouldMobileLoaderUseNewErrorCodeSystem = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldMobileLoaderUseNewErrorCodeSystem);
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mShouldMobileLoaderUseNewErrorCodeSystem));
                    isKeyPairTaken = hasValue;
                    break;
                case AUTO_COLLAPSE_ON_ERROR:
                    mShouldAutoCollapseOnError = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mShouldAutoCollapseOnError);
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mShouldAutoCollapseOnError));
                    isKeyPairTaken = hasValue;
                    break;
                case VISIBLE_CHECK_HIDDEN_WIDGET:
                    mCheckHiddenWidget = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mTBLConfigManager.set(mPlacement, key, mCheckHiddenWidget);
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mCheckHiddenWidget));
                    isKeyPairTaken = hasValue;
                    break;
                case ENABLE_STORIES:
                    mIsStoriesEnabled = mTBLConfigManager.getConfigValue(mPlacement,
                            key,
                            Boolean.parseBoolean(value));
                    mUnrecognizedExtraProperties.put(key, String.valueOf(mIsStoriesEnabled));
                    isKeyPairTaken = hasValue;
                    break;
                case DISABLE_WIDGET_HEIGHT_LIMITATION:
                    // Read directly, without consulting the config manager.
                    mIsWidgetHeightLimitationDisabled = Boolean.parseBoolean(value);
                    isKeyPairTaken = hasValue;
                    break;
                case PBLOB:
                    mUnrecognizedExtraProperties.put(key, value);
                    TBLLogger.d(TAG, String.format("placement: [%s], mode: [%s], sent pblob: [%s] to ML",
                            getPlacement(), getMode(), value));
                    isKeyPairTaken = hasValue;
                    break;
                case ENABLE_BORDER_STYLE:
                    mTBLBorderStyleProperties = TBLBorderStyleProperties.parseBorderProperties(value);
                    isKeyPairTaken = hasValue;
                    break;
                case AUDIENCE_NETWORK_PLACEMENT_ID:
                    if (mITBLDemand != null && value != null) {
                        // The web view's hashCode identifies this unit to the demand manager.
                        Integer unitHashCode = mTBLWebView.hashCode();
                        mAudienceNetworkPlacementId = value;
                        if (mTBLDemandViewManager != null) {
                            mTBLDemandViewManager.setTBLDemandAdLoadedListener(unitHashCode, mTBLDemandViewCallback);
                        }
                    }
                    isKeyPairTaken = hasValue;
                    break;
                case ENABLE_META_DEMAND_DEBUG:
                    if (Boolean.parseBoolean(value) && mTBLDemandViewManager != null) {
                        mTBLDemandViewManager.enableThirdPartyDemandDebugMode();
                    }
                    isKeyPairTaken = hasValue;
                    break;
                case ENABLE_META_AD_FEED_LOGO:
                    if (mTBLDemandViewManager != null && value != null) {
                        mTBLDemandViewManager.toggleFeedVisibility(Boolean.parseBoolean(value));
                    }
                    isKeyPairTaken = hasValue;
                    break;
                case OPEN_ML_UNCAUGHT_CLICKS_IN_CCTAB:
                    if (mTBLDemandViewManager != null && value != null) {
                        // Looked up without a placement, unlike the other keys.
                        if (mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value))) {
                            mTBLDemandViewManager.enableOpeningUncaughtMLClicksInCCTab();
                        }
                    }
                    isKeyPairTaken = hasValue;
                    break;
                case DARK_MODE:
                    // No break follows: the flag is set, then the key falls into the default
                    // branch. It is therefore also forwarded to the mobile loader and, since it is
                    // not marked taken, stored in the config manager.
                    mIsDarkModeEnabled = Boolean.parseBoolean(value);
                default:
                    TBLLogger.d(TAG, "setExtraProperties key = " + key + " will be sent to rbox");
                    mUnrecognizedExtraProperties.put(key, value);
                    break;
            }

            // Properties that were not taken above are stored in the config manager as they are
            if (!isKeyPairTaken) {
                // The config manager's value for this placement wins when present; the passed
                // value is the fallback.
                String val = mTBLConfigManager.getConfigValue(mPlacement, key, value);
                mTBLConfigManager.set(mPlacement, key, val);
            }
        }

        // initJsExtraProperties puts the same flag again before each fetch.
        mUnrecognizedExtraProperties.put("isUsedInTaboolaWidget", "true");

        return this;
    }

    /**
     * Takes effect only on the void click path enabled by the feature flag; the other path returns
     * whatever the listener returns.
     */
    public void overrideOrganicContentClick() {
        mDoesTaboolaHandleOrganicItemClick = false;
    }

    /**
     * sets a user id of the device
     *
     * @param userId the unique id of the device
     */
    public TBLClassicUnit setUserId(String userId) {
        String webUnitValidation = areWebComponentsValid();
        if (!TextUtils.isEmpty(webUnitValidation)) {
            TBLLogger.d(TAG, String.format(webUnitValidation, "setUserId()"));
            return this;
        }
        this.mUserId = userId;
        mTBLWebUnit.setUserId(userId);
        return this;
    }

    /**
     * Reads the placement's configuration values into the unit
     *
     * @param placement
     */
    private void initializeFeatures(String placement) {
        // Each value is read with the current field as fallback, so configuration for this
        // placement overrides earlier settings while missing entries keep them. The CCPA value has
        // a null fallback, so it is cleared when the placement has none.
        if (!TextUtils.isEmpty(placement)) {
            mShouldAllowNonOrganicClickOverride = mTBLConfigManager.getConfigValue(placement,
                    "allowNonOrganicClickOverride", mShouldAllowNonOrganicClickOverride);
            mTBLWebView.setOnline(mTBLConfigManager.getConfigValue(placement, "useOnlineTemplate", mTBLWebView.isOnline()));
            mShouldKeepDependencies = mTBLConfigManager.getConfigValue(placement, "keepDependencies", mShouldKeepDependencies);
            mTBLWebView.setEnableHorizontalScroll(mTBLConfigManager.getConfigValue(placement,
                    "enableHorizontalScroll",
                    mTBLWebView.isEnableHorizontalScroll()));
            mShouldHideScrollBars = mTBLConfigManager.getConfigValue(placement, "hideScrollingBars", mShouldHideScrollBars);
            syncScrollBarsWithFlag();
            mDisableLocationCollection = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.DISABLE_LOCATION_COLLECTION),
                    mDisableLocationCollection);
            mCcpaOptout = mTBLConfigManager.getConfigValue(placement, "cdns", null);
            mShouldAllowFileAccessInWebView = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.ALLOW_FILE_ACCESS),
                    mShouldAllowFileAccessInWebView);
            // Posted through the main-looper handler, so the web setting changes later on the UI
            // thread while the fields are already updated.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTBLWebView != null) {
                        mTBLWebView.getSettings().setAllowFileAccess(mShouldAllowFileAccessInWebView);
                    }
                    else {
                        TBLLogger.e(TAG, "Failed to set allow file access, because tblWebView is null");
                    }
                }
            });
            mShouldAutoCollapseOnError = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.AUTO_COLLAPSE_ON_ERROR),
                    mShouldAutoCollapseOnError);
            mShouldMobileLoaderUseNewErrorCodeSystem = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.DETAILED_ERROR_CODES),
                    mShouldMobileLoaderUseNewErrorCodeSystem);
            mCheckHiddenWidget = mTBLConfigManager.getConfigValue(placement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.VISIBLE_CHECK_HIDDEN_WIDGET),
                    mCheckHiddenWidget);
            // Reads under mPlacement; setPlacement assigns it before calling here, so it equals
            // placement.
            mIsStoriesEnabled = mTBLConfigManager.getConfigValue(mPlacement,
                    TBLPropertyResolver.resolve(TBLExtraProperty.ENABLE_STORIES),
                    mIsStoriesEnabled);
        } else {
            TBLLogger.e(TAG, "initializeFeatures called with empty or null placement.");
        }
    }

    /**
     * Takes device pixels. mOrientation is reset so the height cap is recomputed for the new
     * orientation before resizing. On the next frame the unit redraws, rebuilds the web unit if it
     * was cleared, and scrolls both the content and any scroll-view parent to the top.
     */
    protected void onOrientationChange(int height) {
        mSerialHeightNumber++;
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to handle onOrientationChange because tblWebView is null");
            return;
        }
        TBLLogger.d(TAG, "onOrientationChange() called with: heightPx = [" + height + "]");
        mOrientation = ORIENTATION_UNDEFINED;
        calculateWidgetMaxHeight();
        resizeWidget(mSerialHeightNumber, height);
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                if (mTBLWebUnit == null) {
                    initTBLWebUnit();
                }
                mTBLWebUnit.scrollToTop();
                if (TBLClassicUnit.this.mTBLWebView.getScrollviewParent() != null) {
                    mTBLWebView.getScrollviewParent().scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Passes an updated action to the web unit.
     */
    public void updateAction(final int key, final String data) {
        String webUnitValidation = areWebComponentsValid();
        if (!TextUtils.isEmpty(webUnitValidation)) {
            TBLLogger.d(TAG, String.format(webUnitValidation, "updateAction()"));
            return;
        }
        mTBLWebUnit.updatePassedAction(key, data);
    }

    /**
     * Adds a new action to the list of initial actions to be passed to the web view
     *
     * @param actionKey
     * @param actionData
     * @return the unit
     */
    public TBLClassicUnit setAction(final int actionKey, final String actionData) {
        // Both values are stored as strings. Example: setAction(5, "x") adds a map with action "5"
        // and data "x", which is later serialized under initActions.
        Map map = new HashMap();
        map.put("action", String.valueOf(actionKey));
        map.put("data", actionData);
        if (mPassedActionList == null)
            mPassedActionList = new ArrayList<>();
        mPassedActionList.add(map);
        return this;
    }

    /**
     * @return the Unit webView
     */
    public TBLWebView getTBLWebView() {
        return this.mTBLWebView;
    }

    public TBLClassicUnit setTBLClassicListener(TBLClassicListener tblClassicListener) {
        // The web view receives the listener too, and setWebView re-applies it whenever the web
        // view changes.
        if (mTBLWebView != null) {
            mTBLWebView.setTBLClassicListener(tblClassicListener);
        }
        this.mTBLClassicListener = tblClassicListener;
        return this;
    }

    void setTBLWebUnit(TBLWebUnit tblWebUnit) {
        this.mTBLWebUnit = tblWebUnit;
    }

    /**
     * Will attempt to set the tag on the web-unit
     *
     * @param tag tag to set on the web-unit
     * @return the unit; if the web components are missing the tag is not set and a log is written
     */
    public TBLClassicUnit setTag(@NonNull String tag) {
        String webUnitValidation = areWebComponentsValid();
        if (!TextUtils.isEmpty(webUnitValidation)) {
            TBLLogger.d(TAG, String.format(webUnitValidation, "setTag()"));
            return this;
        }
        mTBLWebUnit.setTag(tag);
        return this;
    }

    /**
     * Throttles redraws while scrolling. The first scroll change sets shouldIgnoreScrollEvents and
     * posts one redraw after 500 ms, which also clears the flag, and a second redraw after 5000
     * ms. Changes in between are ignored. Example: scrolls at 0, 100 and 400 ms give redraws at
     * 500 and 5000 ms, and a scroll at 600 ms starts a new pair.
     */
    void startInvalidationOnScrollEvents(final TBLWebView tblWebView) {
        if (mInvalidationHandler == null) {
            mInvalidationHandler = new Handler(Looper.getMainLooper());
        }

        final Runnable shortScrollRunnable = new Runnable() {
            @Override
            public void run() {
                shouldIgnoreScrollEvents = false;
                invalidateWebView(tblWebView);
            }
        };

        final Runnable longScrollRunnable = new Runnable() {
            @Override
            public void run() {
                invalidateWebView(tblWebView);
            }
        };

        // The listener is removed before it is added again, so repeated calls do not register it
        // twice.
        if (mScrollChangedListenerImpl == null) {
            mScrollChangedListenerImpl = new TBLOnScrollChangedListenerImpl(mTBLWebView);
        } else {
            mScrollChangedListenerImpl.removeListener(mOnScrollChangedListener);
        }

        if (mOnScrollChangedListener == null) {
            mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (!shouldIgnoreScrollEvents) {
                        shouldIgnoreScrollEvents = true;
                        if (mInvalidationHandler != null) {
                            mInvalidationHandler.postDelayed(shortScrollRunnable, 500);
                            mInvalidationHandler.postDelayed(longScrollRunnable, 5000);
                        }
                    }
                }
            };
        }
        mScrollChangedListenerImpl.addListener(mOnScrollChangedListener);
    }

    /**
     * Posted so the invalidation runs on the UI thread after current work; a null view is ignored.
     */
    public void invalidateWebView(final WebView webView) {
        post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.invalidate();
                    TBLLogger.d(TAG, "invalidateWebView executed");
                }
            }
        });
    }

    /**
     * Registers only once, and only while a web view exists. Setting mShouldKeepDependencies keeps
     * onDetachedFromWindow from clearing the unit. The registered listener clears the unit when
     * the watched view detaches while that flag is false.
     */
    public void webViewAttachedToWindow(View view) {
        if (mTBLWebView != null && view != null && mOnAttachStateChangeListener == null) {
            mOnAttachStateChangeListener = new OnAttachStateChangeListenerImpl(this);
            view.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
            mShouldKeepDependencies = true;
        }
    }

    /**
     * Called from setWebView before initTBLWebUnit. mUnrecognizedExtraProperties is replaced with
     * an empty map, so extra properties set before a web view change are dropped, and the public
     * settings return to their defaults.
     */
    void initWidgetSettings() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to set settings, mTBLWebView is null");
            return;
        }

        mCCTabHandler = new TBLCCTabHandler(getContext());
        ITBLImpl baseTaboolaImplementation = Taboola.getTBLImpl();
        mTBLMonitorHelper = baseTaboolaImplementation.getMonitorHelper();
        mUnrecognizedExtraProperties = new HashMap<>();
        mTBLConfigManager = baseTaboolaImplementation.loadAndGetConfigManager();
        Taboola.setLogLevel(TBLLogger.getLogLevel());
        updateMaxGPUSize();
        setDefaultValues();
        if (this.mITBLDemand != null) {
            this.mITBLDemand.addAdXRelatedConfigurationsToWebView(mTBLWebView);
        }
        TBLLogger.d(TAG, "initWebView :: initialized WebView");
    }

    /**
     * The publisher comes from the global publisher info. Every other field a fetch needs starts
     * empty, so hasMinimalAttributes fails until mode, placement, page type and page URL are set.
     */
    void setDefaultValues() {
        if (mTBLPublisherInfo != null) {
            mPublisherName = mTBLPublisherInfo.getPublisherName();
        } else {
            mPublisherName = "";
            TBLLogger.e(TAG, "You are about to use TBLClassicUnit without PublisherInfo, verify you have called Taboola.init() with publisher information before creating any Page or Unit");
        }
        mMode = "";
        mPlacement = "";
        mPageType = "";
        mTargetType = "mix";
        mPageId = "auto";
        mPageUrl = "";
        mWidgetStyle = "";
        mFramework = "mobile-sdk";
        mIsScrollEnabled = false;
        mIsAutoResizeHeight = true;
        TBLLogger.d(TAG, "setDefaultValues :: initialize fields with default values");
    }

    /**
     * Each attribute falls back to the current value. Auto-resize and scroll each have two
     * spellings; the later read wins when both are present. The publisher is set before the
     * placement, so remote configuration is requested before placement values are read.
     */
    void parseXmlAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TBLClassicUnit, 0, 0);
        setAutoResizeHeight(typedArray.getBoolean(R.styleable.TBLClassicUnit_autoResizeHeight, mIsAutoResizeHeight));
        setScrollEnabled(typedArray.getBoolean(R.styleable.TBLClassicUnit_scrollEnabled, mIsScrollEnabled));
        Boolean progressBarEnabled = mTBLWebView != null ? mTBLWebView.getProgressBarEnabled() : null;
        setProgressBarEnabled(typedArray.getBoolean(R.styleable.TBLClassicUnit_progressBarEnabled,
                progressBarEnabled != null ? progressBarEnabled : false));
        setProgressBarColor(typedArray.getColor(R.styleable.TBLClassicUnit_progressBarColor, Color.WHITE));
        setProgressBarDuration(typedArray.getFloat(R.styleable.TBLClassicUnit_progressBarDuration, mProgressBarDuration));
        setAutoResizeHeight(typedArray.getBoolean(R.styleable.TBLClassicUnit_auto_resize_height,
                mIsAutoResizeHeight != null ? mIsAutoResizeHeight : true));
        setScrollEnabled(typedArray.getBoolean(R.styleable.TBLClassicUnit_scroll_enabled, mIsScrollEnabled));
        String publisher = typedArray.getString(R.styleable.TBLClassicUnit_tb_publisher);
        String mode = typedArray.getString(R.styleable.TBLClassicUnit_tb_mode);
        String placement = typedArray.getString(R.styleable.TBLClassicUnit_tb_placement);
        String pageType = typedArray.getString(R.styleable.TBLClassicUnit_tb_page_type);
        String targetType = typedArray.getString(R.styleable.TBLClassicUnit_tb_target_type);
        String pageUrl = typedArray.getString(R.styleable.TBLClassicUnit_tb_url);
        if (publisher != null) {
            setPublisherName(publisher);
        }
        if (mode != null) {
            setMode(mode);
        }
        if (placement != null) {
            setPlacement(placement);
        }
        if (pageType != null) {
            setPageType(pageType);
        }
        if (targetType != null) {
            setTargetType(targetType);
        }
        if (pageUrl != null) {
            setPageUrl(pageUrl);
        }
        typedArray.recycle();
    }

    /**
     * Estimates the bytes needed to cache the content as width times height times 4 bytes per
     * pixel and compares them with the platform's maximum drawing cache size. Example: 1080 by
     * 3000 px needs 12,960,000 bytes. From API 30 the width excludes system bar insets; earlier
     * versions use the display metrics width. Returns false when no window manager is available.
     */
    private boolean isCacheTooSmall(int contentHeight) {
        WindowManager utility = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (utility != null) {
            int availableWidth;
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = utility.getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                availableWidth = windowMetrics.getBounds().width() - insets.left
                        - insets.right;
            } else {
                utility.getDefaultDisplay().getMetrics(metrics);
                availableWidth = metrics.widthPixels;
            }

            int byteSize = 4;
            long contentCacheSize = availableWidth * contentHeight * byteSize;
            long cacheSize = ViewConfiguration.get(getContext()).getScaledMaximumDrawingCacheSize();
            return contentCacheSize > cacheSize;
        }
        return false;
    }

    // placement types: 0 - page middle, 1 - page bottom, 2 - feed, 3 - stories
    protected void adjustUnitToType(int placementType, boolean firstResize) {
        // Applies per-type defaults, with firstResize true when the mobile loader changes the
        // type. Type 0 keeps the user's auto-resize choice but turns interception and scrolling
        // off. Types 1 and 2 intercept and scroll, and a first resize forces the progress bar on.
        // Type 2 always turns auto-resize off, type 1 forces it on for a first resize, and type 3
        // only hides the progress bar.
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to adjustUnitToType because tblWebView is null");
            return;
        }
        switch (placementType) {
            case 0:
                // setInterceptScroll(false) changes neither auto-resize nor scrolling, so both are
                // set explicitly after it.
                setInterceptScroll(false);
                setScrollEnabled(false);
                if (mTBLWebView.getProgressBarEnabled() == null) {
                    setProgressBarEnabled(false);
                }
                setAutoResizeHeight(mIsAutoResizeHeight != null ? mIsAutoResizeHeight : true);
                break;
            case 2:
                // Set on the web view directly, so setInterceptScroll's own auto-resize change is
                // not triggered.
                mTBLWebView.setShouldInterceptScroll(true);
                setScrollEnabled(true);
                if (firstResize || mTBLWebView.getProgressBarEnabled() == null) {
                    setProgressBarEnabled(true);
                }
                else {
                    setProgressBarEnabled(mTBLWebView.getProgressBarEnabled());
                }
                if (null != mIsAutoResizeHeight && mIsAutoResizeHeight)
                    TBLLogger.e(TAG, "Feed type widget should never have AutoResizeHeight set to true. Setting it to false.");
                setAutoResizeHeight(false);
                break;
            case 1:
                mTBLWebView.setShouldInterceptScroll(true);
                setScrollEnabled(true);
                if (firstResize || mTBLWebView.getProgressBarEnabled() == null) {
                    setProgressBarEnabled(true);
                }
                else {
                    setProgressBarEnabled(mTBLWebView.getProgressBarEnabled());
                }
                if (firstResize || mIsAutoResizeHeight == null) {
                    setAutoResizeHeight(true);
                }
                else {
                    setAutoResizeHeight(mIsAutoResizeHeight);
                }
                break;
            case 3:
                setProgressBarEnabled(false);
                break;
        }
    }

    /**
     * Units of type 0 (page middle) or 3 (stories) never change, nor does a request for the
     * current type; the serial number grows even when a request is rejected. Example: a feed unit
     * asked for type 1 becomes page bottom and takes the given height, while a page-bottom unit
     * asked for type 2 becomes a feed sized to mWidgetMaxHeight. Other accepted types only adjust
     * settings.
     */
    public void mlRequestsUnitTypeChange(int placementType, String placement, int height) {
        mSerialHeightNumber++;
        if (mPlacementType == 0) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, TBLClassicUnit is set currently set to page middle.");
            return;
        }
        if (mPlacementType == 3) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, TBLClassicUnit is set currently set to page stories.");
            return;
        }
        if (mPlacementType == placementType) {
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | can't set Unit Type, TBLClassicUnit is already of requested type (" + placementType + ").");
            return;
        }
        setPlacementType(placementType);
        setPlacement(placement);
        adjustUnitToType(placementType, true);
        if (placementType == 1) {
            resizeWidget(mSerialHeightNumber, height);
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | MobileLoader requested a change to Unit type PAGE_BOTTOM.");
        } else if (placementType == 2) {
            resizeWidget(mSerialHeightNumber, mWidgetMaxHeight);
            TBLLogger.d(TAG, "mlRequestsUnitTypeChange | MobileLoader requested a change to Unit type FEED.");
        }
    }

    /**
     * This method gets a height in pixels and executes a resize of the widget.
     */
    public void resizeWidget(int serialHeightNumber, int height) {
        TBLLogger.d(TAG, "resizeWidget(" + height + ")");

        // Without the scroll switch, no cap or auto-resize rule applies: the given height is set
        // directly when layout params exist.
        if (!mIsScrollSwitchEnabled) {
            ViewGroup.LayoutParams webViewParams = getLayoutParams();
            if (webViewParams != null) {
                webViewParams.height = height;
                setUnitLayoutParams(webViewParams);
            }
            return;
        }

        // 0 means the GPU size is not known yet, so the same resize is retried every 500 ms until
        // it is.
        if (sMaxWidgetSizeGpu == 0) {
            TBLLogger.d(TAG, "resizeWidget: postponing resizing until max widget size is resolved");

            scheduleResizeWidget(serialHeightNumber, height);
            return;
        }

        // Clear scheduled runnable (For edge cases)
        removeCallbacks(mRedoResizeForGpu);

        ViewGroup.LayoutParams webViewParams = getLayoutParams();

        // A negative initial height means auto resize mode, in which the height is always applied
        boolean shouldApplyHeight = false;
        Integer targetHeight;
        if (mInitialHeight != null && mInitialHeight < 0) {
            targetHeight = mInitialHeight;
            shouldApplyHeight = true;
        } else if (webViewParams != null) {
            targetHeight = webViewParams.height;
        } else {
            targetHeight = null;
        }

        // Example: with params height 3000 and mWidgetMaxHeight 4096, finalHeight is 3000. A
        // negative or missing target leaves finalHeight at mWidgetMaxHeight.
        int finalHeight = mWidgetMaxHeight;

        if (targetHeight != null && targetHeight > 0) {
            finalHeight = Math.min(targetHeight, mWidgetMaxHeight);
        }

        // Only feed units are clamped. Example: a reported 5000 px with finalHeight 3000 becomes
        // 3000 and turns scrolling on.
        if (height > finalHeight && !mIsWidgetHeightLimitationDisabled && mPlacementType == 2) {
            setScrollEnabled(true);
            shouldApplyHeight = true;
            height = finalHeight;
        }

        // Heights are applied when forced above or when auto-resize is on; otherwise the layout
        // stays as it is.
        if (!shouldApplyHeight && !getAutoResizeHeight()) {
            // Do nothing
        } else {
            final int currentHeight = webViewParams != null ? webViewParams.height : 0;
            // An unchanged height returns before the listener is notified and before the cache
            // check.
            if (height == currentHeight) {
                TBLLogger.d(TAG, String.format("resizeWidget() for placement \"%s\" is same height as before: %d",
                        TBLStringUtil.getSafeString(getPlacement()), height));
                return;
            }

            TBLLogger.d(TAG, "resized widget height to " + height + " px, was before " + (webViewParams != null ? webViewParams.height : "no param"));
            if (webViewParams != null)
                webViewParams.height = height;
            else
                webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            setUnitLayoutParams(webViewParams);
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                        " onResize() height - " + height);
                mTBLClassicListener.onResize(height);
                // The corrected-size listener receives CSS pixels together with the serial number
                // of this resize.
                sendHeightToRn(serialHeightNumber, TBLVisibilityUtil.convertToCssPixel(height));
            }
        }

        // Runs at most once: the flag is cleared, the web view's layer type is set to none, and
        // content is fetched again.
        if (shouldCheckCacheSize && isCacheTooSmall(height)) {
            if (mTBLWebView != null) {
                mTBLWebView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            shouldCheckCacheSize = false;
            fetchContent();
        }
    }

    /**
     * Keeps at most one pending retry; the posted runnable is stored so that a later real resize
     * can cancel it.
     */
    private void scheduleResizeWidget(final int serialHeightNumber, final int heightPixels) {
        // Remove previous if pending, so scheduled tasks don't accumulate
        removeCallbacks(mRedoResizeForGpu);

        postDelayed(mRedoResizeForGpu = new Runnable() {
            @Override
            public void run() {
                resizeWidget(serialHeightNumber, heightPixels);
            }
        }, 500);
    }

    /**
     * This function sets a new classic fetch ad listener with result code when fetch completed
     *
     * @param tblFetchOnQueueResult
     */
    private void setFetchOnQueueResultCallback(@Nullable TBLFetchOnQueueResult tblFetchOnQueueResult) {
        // The timeout is posted even for a null callback; in that case it does nothing when it
        // fires.
        mTBLFetchOnQueueResult = tblFetchOnQueueResult;
        mUIHandler.postDelayed(mTimeOutRunnableTask, mTBLClassicFetchManager.getDedupTimeoutMillis());
    }

    // Reports about 10% of the failures
    final void sendLoadAdFailEventToKusto(String errorMessage) {
        // Math.random() lies in [0, 1), so the report is sent when ten times the value is at most
        // 1. Example: 0.05 gives 0.5 and reports, while 0.3 gives 3 and returns.
        if (Math.random() * 10.0 > 1.0) {
            return;
        }
        TBLAdFailedKustoReport report = new TBLAdFailedKustoReport(errorMessage);
        mTBLNetworkManager.getKustoHandler().sendEventToKusto(report, null);
    }

    /**
     * The first outcome wins: a sampled failure report is sent, the listener is told, the timeout
     * is cancelled, and a waiting queue callback receives result code 1.
     */
    void dispatchLoadFailed(String errorMessage) {
        if (!mHasDispatchedLoadEvent) {
            mHasDispatchedLoadEvent = true;
            sendLoadAdFailEventToKusto(errorMessage);
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() +
                        " onAdReceiveFail() error - " + errorMessage);
                mTBLClassicListener.onAdReceiveFail(errorMessage);
            }
            if (mUIHandler != null) {
                mUIHandler.removeCallbacks(mTimeOutRunnableTask);
            }
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(1);
                mTBLFetchOnQueueResult = null;
            }
        }
    }

    /**
     * Counterpart of dispatchLoadFailed: result code 0 and no report.
     */
    void dispatchLoadSuccessful() {
        if (!mHasDispatchedLoadEvent) {
            mHasDispatchedLoadEvent = true;
            if (mTBLClassicListener != null) {
                TBLLogger.d("TaboolaSDK", "CALLBACK: " + TBLClassicUnit.class.getSimpleName() + " onAdReceiveSuccess()");
                mTBLClassicListener.onAdReceiveSuccess();
            }
            if (mUIHandler != null) {
                mUIHandler.removeCallbacks(mTimeOutRunnableTask);
            }
            if (mTBLFetchOnQueueResult != null) {
                mTBLFetchOnQueueResult.onResult(0);
                mTBLFetchOnQueueResult = null;
            }
        }
    }

    /**
     * The demand state is reset and the test timing stamped even when the checks below then stop
     * the fetch. A kill-switched placement fails with INTERNAL_1, while a unit not yet added to a
     * page, or one whose queued fetch is still pending, returns silently. A preloaded web view
     * that was not reset receives its settings and commands directly; otherwise the unit is queued
     * with the fetch manager.
     */
    public TBLClassicUnit fetchContent() {
        if (mTBLABTestAllocator != null && mTBLABTestAllocator.getIsAllocationEnabled() && mTBLWebUnit != null) {
            TBLWebViewManager webViewManager = mTBLWebUnit.getWebViewManager();
            if (webViewManager != null) {
                webViewManager.setFetchRequestStartTime(System.currentTimeMillis());
            }
        }
        resetDataAndViewForNewDemandFetch();
        TBLLogger.d("TaboolaSDK", "API:" + TBLClassicUnit.class.getSimpleName() + "fetchContent()");
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to fetchContent because tblWebView is null");
            return this;
        }
        mLastExecuteTimeForAnalytics = System.currentTimeMillis();
        // Checked before the page and queue checks, so a killed placement reports failure even for
        // a unit not yet on a page.
        if (Taboola.getTBLImpl().isKillSwitchEnabled(getPlacement())) {
            dispatchLoadFailed("INTERNAL_1");
            TBLLogger.e(TAG, "fetchContent | INTERNAL_1");
            return this;
        }
        if (!mIsAddedToPage) {
            TBLLogger.d(TAG, "The Unit's Page is null, if you added the Unit using XML, please create a Page and make sure you add the Unit to it using TBLClassicPage.addUnitToPage(<Unit>);.");
            return this;
        }
        if (mTBLFetchOnQueueResult != null) {
            TBLLogger.d(TAG, "This Unit is already waiting for a fetch. Not asking another fetch.");
            return this;
        }
        // With third-party demand enabled, debug and matching parameters are added to the
        // template's query before the load.
        if (mITBLDemand != null && mTBLDemandViewManager != null && mITBLDemand.isThirdPartyDemandEnabledForPlacement()) {
            TemplateJS templateJS = getTemplateJS();
            if (mTBLDemandViewManager.isThirdPartyDemandDebugModeEnabled()) {
                templateJS.addCustomQueryParams(mTBLDemandViewManager.getThirdPartyDemandDebugParameters(mPublisherName));
            }
            if (mTBLDemandViewManager.shouldAddMeteTrcDebugParametersToFetchRequest(mTBLMonitorHelper)) {
                templateJS.setTrcDebugMode(true);
                templateJS.addCustomQueryParams(mTBLDemandViewManager.getThirdPartyDemandRtbTagKey(mPublisherName));
            }
            if (mTBLDemandViewManager.shouldAddRtbTagKeyToFetchRequest(mTBLMonitorHelper)) {
                templateJS.addCustomQueryParams(mTBLDemandViewManager.getThirdPartyDemandRtbMatchKey());
            }
        }
        // The preloaded path prepares size and properties as managedFetch does. It then reloads if
        // the web view reports a fetch already happened, or else pushes the page commands and
        // shows the view. No queue result callback is registered here, so no timeout runs.
        if (mUsingPreloadedWebview && mTBLWebUnit != null && !mTBLWebView.wasWebViewReset()) {
            configureUnitDimensionsBeforeFetch();
            initJsExtraProperties();
            notifyMonitorFetchContent();
            if (mTBLWebView != null && mTBLWebView.wasFetchAlreadyCalled(mHasDispatchedLoadEvent, mShouldKeepViewId)) {
                mTBLWebView.reload();
                return this;
            }
            mTBLWebViewPreloader.sendPushCommandsToPreloadedWebView(mTBLWebUnit.getWebViewManager(), mPageType,
                    mPageId, mPageUrl, mMode, mPlacement, mTargetType);
            mTBLWebView.setVisibility(VISIBLE);
            return this;
        }
        mTBLClassicFetchManager.addFetchRequest(this);
        // Any border from the previous render is removed; onRenderSuccessful adds it back.
        if (mTBLBorderStyleProperties != null) {
            mTBLBorderStyleProperties.removeBorderFromWebView(mTBLWebView);
        }
        return this;
    }

    /**
     * Creates two adapters over the shared demand view manager. mITBLDemand is queried by the web
     * page and the settings code, and mTBLDemandViewCallback is registered per unit through the
     * placement-id extra property. Each method checks the manager for null and returns an empty
     * string or false without it.
     */
    void setDemandViewCallbacks() {
        this.mITBLDemand = new ITBLDemand() {

            @Override
            public void addAdXRelatedConfigurationsToWebView(TBLWebView view) {
                if (mTBLDemandViewManager != null) {
                    mTBLDemandViewManager.addAdXRelatedConfigurationsToWebView(view);
                }
            }

            @Override
            public boolean isThirdPartyDemandEnabledForPlacement() {
                // Demand requires the manager, a placement id from the extra properties, and the
                // manager's own enable flag.
                return mTBLDemandViewManager != null && !TextUtils.isEmpty(mAudienceNetworkPlacementId) && mTBLDemandViewManager.isThirdPartyDemandEnabledForPlacement();
            }

            @Override
            public String getAudienceNetworkApplicationId() {
                return mTBLDemandViewManager != null ? mTBLDemandViewManager.getAudienceNetworkApplicationId() : "";
            }

            @Override
            public String getAudienceNetworkPlacementId() {
                if (mTBLDemandViewManager != null) {
                    // In debug mode the selected ad type's prefix is prepended to the placement
                    // id; otherwise the id is returned unchanged.
                    return mTBLDemandViewManager.isThirdPartyDemandDebugModeEnabled() ?
                            TBLDemandAdType.getAdTypePrefix(mTBLDemandAdType) + mAudienceNetworkPlacementId :
                            mAudienceNetworkPlacementId;
                }
                return "";
            }

            @Override
            public String getAudienceNetworkBiddingToken(Context context) {
                return mTBLDemandViewManager != null ? mTBLDemandViewManager.getAudienceNetworkBiddingToken(context) : "";
            }

            @Override
            public void loadAd(WebView view, TBLWebViewManager webViewManager, String diId) {
                if (mTBLDemandViewManager != null) {
                    mTBLDemandViewManager.loadAd(view, webViewManager, diId, getAudienceNetworkPlacementId());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoadingForThirdPartyDemand(WebView view, WebResourceRequest request) {
                // The URL load is taken over only when opening uncaught clicks in custom tabs was
                // enabled and a web view manager exists to open it.
                boolean shouldOverride = mTBLDemandViewManager == null ? false : mTBLDemandViewManager.getShouldEnableOpeningUncaughtMLClicksInCCTab();
                if (shouldOverride) {
                    String url = request.getUrl().toString();
                    if (mTBLWebUnit != null) {
                        TBLWebViewManager webViewManager = mTBLWebUnit.getWebViewManager();
                        if (webViewManager != null) {
                            webViewManager.openGoogleAdXClickUrl(url);
                            return true;
                        }
                    }
                }
                return false;

            }
        };

        mTBLDemandViewCallback = new TBLDemandViewCallback() {

            // Created in onTaboolaAdLoaded; onAdLoaded does nothing until it exists.
            @Nullable
            private TBLAudienceNetworkWrapper mTBLAudienceNetworkWrapper;

            @Override
            public void onAdLoaded(View inlineAdView, String diId) {
                if (mTBLAudienceNetworkWrapper != null) {
                    TBLLogger.d(TAG, "performance | onAdLoaded | layout drawn");
                    mTBLAudienceNetworkWrapper.performAudienceNetworkAdInject(inlineAdView, diId);
                }
            }

            @Override
            public void onTaboolaAdLoaded(View inlineAdView, String diId) {
                if (mTBLWebUnit != null) {
                    TBLWebViewManager webViewManager = mTBLWebUnit.getWebViewManager();
                    if (webViewManager != null && mTBLDemandViewManager != null) {
                        mTBLWebUnit.markAdMetaDemandAsWon();
                        mTBLAudienceNetworkWrapper = new TBLAudienceNetworkWrapper(webViewManager, mTBLClassicListener, mIsDarkModeEnabled);
                        View layout = mTBLDemandViewManager.createOrUpdateMetaLayout(TBLClassicUnit.this,
                                mNativeLayoutName, mUiStyleProperties, mTBLAudienceNetworkWrapper,
                                mTBLWebUnit.getItemId(), diId);
                        if (null != layout) {
                            // reset TBL parent views
                            TBLClassicUnit.this.removeAllViews();
                            mTBLWebView.removeAllViews();
                            mTBLPreloadedWebViewResetCallbacks = null;
                            // add new view we want
                            TBLClassicUnit.this.addView(layout);
                            if (mTBLWebView != null) {
                                mTBLWebView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(AdError adError) {
                TBLLogger.e(TAG, "onError | " + adError.getErrorMessage());
            }
        };
    }

    /**
     * Loads the template into the web view. Online, the URL comes from TemplateJS; offline, the
     * bundled template is filled and loaded with the endpoint as base URL. With A/B allocation
     * enabled, the content-update flag is reset, an offline allocation switches the web view
     * offline before the choice below, and the allocated group is added to the request or base
     * URL.
     */
    void loadWebView() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to loadWebView tblWebView is null");
            return;
        }
        String allocatedTestUserGroup = null;
        if (mTBLABTestAllocator != null && mTBLABTestAllocator.getIsAllocationEnabled() && mTBLWebUnit != null && mTBLWebUnit.getWebViewManager() != null) {
            mTBLWebUnit.getWebViewManager().setDidSendOnWebViewContentUpdateEventForUnit(false);
            boolean isAllocatedToUseOffline = mTBLABTestAllocator.isUserAllocatedToUseOfflineTemplate();
            allocatedTestUserGroup = mTBLABTestAllocator.getAllocatedUserGroup();
            if (isAllocatedToUseOffline) {
                mTBLWebView.setOnline(false);
            }
        }
        if (mTBLWebView.isOnline()) {
            mHasDispatchedLoadEvent = false;
            if (mTBLABTestAllocator != null && mTBLABTestAllocator.getIsAllocationEnabled()) {
                mTBLABTestAllocator.addAllocatedUserGroupToRequest(getTemplateJS());
            }
            mTBLWebView.loadUrl(
                    mTemplateJS.getUrl(mPageType, mPageId, mPublisherName, mTargetType,
                            mWidgetStyle, mViewId, mPageUrl, mPlacement, mMode,
                            mTBLWebView.getProgressBarEnabled(), mProgressBarColor, mProgressBarDuration));
        } else {
            // Example: with group "B" the base URL gains the query trc_evi=B; without a group it
            // is the plain endpoint.
            String url = allocatedTestUserGroup != null ?
                    String.format("%s?%s=%s", HTML_TEMPLATE_FILE_ENDPOINT, "trc_evi", allocatedTestUserGroup) : HTML_TEMPLATE_FILE_ENDPOINT;
            final String htmlTemplateFileContent = TBLAssetUtil.getHtmlTemplateFileContent(getContext(), HTML_TEMPLATE_FILE_NAME);
            // The arguments are positional and the publisher name appears twice; the template's
            // placeholders must follow this order.
            final String html = String.format(htmlTemplateFileContent, mPublisherName, mWidgetStyle,
                    mPageType, mPageId, mPageUrl, mMode, mPlacement, mFramework, mTargetType,
                    mPublisherName, mViewId);
            TBLLogger.d(TAG, "loadWebView html:\n" + html);
            mHasDispatchedLoadEvent = false;
            mTBLWebView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
        }
    }

    /**
     * Sets the demand ad type used while third-party demand debug mode is enabled.
     *
     * @param adTypeToLoad name of one of the {@link TBLDemandAdType} values.
     */
    public void setAdTypeForDebug(@NonNull String adTypeToLoad) {
        if (adTypeToLoad.isEmpty()) {
            TBLLogger.w(TAG, "weren't able to set ad Type because provided adType is empty string");
        } else {
            // Unknown names are logged and the previous type is kept.
            TBLDemandAdType adType = TBLDemandAdType.getMatchingAdType(adTypeToLoad);
            if (adType != null) {
                this.mTBLDemandAdType = adType;
            } else {
                TBLLogger.e(TAG, "setAdType: adType " + adTypeToLoad + " is not a valid option or mITBLDemand is null");
            }
        }
    }

    /**
     * Recalculates the maximum widget height when the orientation changed
     */
    void calculateWidgetMaxHeight() {
        // Recomputes only when the orientation changed, so repeated measures stay cheap. Example:
        // a 2400 px display gives mScreenMaxHeight 4800, and a GPU size of 4096 makes the cap
        // 4096. If the GPU size is still unknown, mWidgetMaxHeight keeps its earlier value.
        int newOrientation = getResources().getConfiguration().orientation;
        if (mOrientation != newOrientation) {
            mOrientation = newOrientation;
            mScreenMaxHeight = TBLSdkDetailsHelper.getDisplayHeight(getContext()) * 2;

            TBLLogger.d(TAG, "calculateWidgetMaxHeight() called, mScreenMaxHeight = [" + mScreenMaxHeight + "]");

            if (sMaxWidgetSizeGpu > 0) {
                mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, mScreenMaxHeight);
                TBLLogger.d(TAG, "calculateWidgetMaxHeight() called, mWidgetMaxHeight = [" + mWidgetMaxHeight + "]");
            }
        }
    }

    /**
     * Same as clear().
     */
    public void onDestroy() {
        clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        // When dependencies are kept, detaching does not clear the unit, so it can be reattached
        // with its web unit intact.
        if (!mShouldKeepDependencies) {
            clear();
        }
        TBLLogger.d(TAG, "onDetachedFromWindow");
        if (mCCTabHandler != null) {
            mCCTabHandler.unbindCustomTabsService();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        // If clear() dropped the web unit on an earlier detach, it is rebuilt below and asked to
        // report its height again.
        super.onAttachedToWindow();
        TBLLogger.d(TAG, "onAttachedToWindow");

        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to handle onAttachedToWindow because tblWebView is null");
            return;
        }

        if (mTBLWebUnit == null) {
            initTBLWebUnit();
        }
        mTBLWebUnit.notifyUpdateHeight();

        if (mCCTabHandler != null) {
            mCCTabHandler.bindCustomTabsService();
        }
        if (mIsScrollSwitchEnabled) {
            calculateWidgetMaxHeight();
        }
        // Feed units start at twice the display height, so a 2400 px display gives 4800 px, which
        // is reported in CSS pixels with serial 0.
        if (mPlacementType == 2) {
            getLayoutParams().height = TBLSdkDetailsHelper.getDisplayHeight(getContext()) * 2;
            sendHeightToRn(0, TBLVisibilityUtil.convertToCssPixel(getLayoutParams().height));
        }

        // Re-applies wrap content layout params when third-party demand won
        setUnitLayoutParams(null);
    }

    /**
     * configure the size before fetching the content
     */
    private void configureUnitDimensionsBeforeFetch() {
        // mInitialHeight is recorded only on the first fetch. MATCH_PARENT (-1), WRAP_CONTENT (-2)
        // and missing params (-3) are all negative, so the unit is shrunk to DUMMY_HEIGHT, and
        // resizeWidget later applies every reported height.
        if (mInitialHeight == null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            boolean isExistingLayout = layoutParams != null;
            mInitialHeight = isExistingLayout ? layoutParams.height : INVALID_HEIGHT;
            if (mInitialHeight < 0) {
                if (isExistingLayout) {
                    layoutParams.height = DUMMY_HEIGHT;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DUMMY_HEIGHT);
                }
                setUnitLayoutParams(layoutParams);
            }
        }

        // With the SDK monitor on, its widget size overrides both width and height.
        if (mTBLMonitorHelper.isSdkMonitorEnabled()) {
            TBLMonitorHelper monitorHelper = mTBLMonitorHelper;
            Point size = monitorHelper.getWidgetMonitorSize();
            if (size != null) {
                int height = size.y;
                int width = size.x;

                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = height;
                    layoutParams.width = width;
                } else {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                }
                setUnitLayoutParams(layoutParams);
            }
        }

        TBLLogger.d(TAG, "publisher[" + mPublisherName + "] mode[" + mMode + "] placement[" + mPlacement + "]" +
                " pageType[" + mPageType + "] pageUrl[" + mPageUrl + "] viewID[" + mViewId + "]");
    }

    /**
     * Updates the maximum widget height to be supported by the largest size the GPU allows to render.
     * Falls back to 500 px if it can't be resolved.
     */
    private void updateMaxGPUSize() {
        // Nothing to do without the scroll switch, since the cap is unused then.
        if (!mIsScrollSwitchEnabled)
            return;
        TBLLogger.d(TAG, "updateMaxGPUSize :: called");
        try {
            if (mScreenMaxHeight == 0) {
                mScreenMaxHeight = TBLSdkDetailsHelper.getDisplayHeight(getContext());
                TBLLogger.d(TAG, "mScreenMaxHeight " + mScreenMaxHeight);
            }

            // Generate a temporary widget height until the actual maximum widget height is resolved
            mWidgetMaxHeight = mScreenMaxHeight;

            // Queried only while no unit has resolved the size. A cached value is used directly.
            // Otherwise a redraw is requested and the size is obtained asynchronously through the
            // web view, with mWidgetMaxHeight staying at the display height until the callback.
            if (sMaxWidgetSizeGpu == 0) {
                sMaxWidgetSizeGpu = TBLGLHelper.getCachedMaxWidgetSize(getContext());
                if (sMaxWidgetSizeGpu != 0) {
                    // Maximum widget height is no more than twice the screen height
                    mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, TBLSdkDetailsHelper.getDisplayHeight(getContext()) * 2);
                    return;
                }

                invalidateWebView(mTBLWebView);

                if (mTBLWebView != null) {
                    TBLGLHelper.getMaxWidgetSize(mTBLWebView, new TBLGLHelper.onMaxWidgetSizeRetrievedCallback() {
                        @Override
                        public void onMaxWidgetSizeRetrieved(int maxSize) {
                            sMaxWidgetSizeGpu = maxSize;

                            // Maximum widget height is no more than twice the screen height
                            mWidgetMaxHeight = Math.min(sMaxWidgetSizeGpu, TBLSdkDetailsHelper.getDisplayHeight(getContext()) * 2);

                            TBLLogger.d(TAG, "onMaxWidgetSizeRetrieved(): mWidgetMaxHeight = [" + mWidgetMaxHeight + "], sMaxWidgetSizeGpu = [" + sMaxWidgetSizeGpu + "]");

                        }
                    });
                }
            }

        } catch (Exception e) {
            mWidgetMaxHeight = 500;
            TBLLogger.e(TAG, "updateMaxGPUSize: " + e.getMessage());
        }
    }

    /**
     * Assembles the properties the mobile loader receives before each fetch, on top of those from
     * setUnitExtraProperties, and hands them with the placement to the web unit. Fixed keys are
     * overwritten with the current field values, but the location key is written only when no
     * extra property has already supplied it.
     */
    void initJsExtraProperties() {
        mUnrecognizedExtraProperties.put("isUsedInTaboolaWidget", "true");
        mUnrecognizedExtraProperties.put("mediatedVia", mMediatedVia);
        mUnrecognizedExtraProperties.put("allowNonOrganicClickOverride", mShouldAllowNonOrganicClickOverride ? "true" : "false");
        if (!TextUtils.isEmpty(mCcpaOptout)) {
            mUnrecognizedExtraProperties.put("cdns", mCcpaOptout);
        }
        if (mTBLWebView.isEnableHorizontalScroll()) {
            mUnrecognizedExtraProperties.put("enableHorizontalScroll", "true");
        }
        try {
            if (mPassedActionList != null) {
                // Each action map becomes a JSON object, for example [{"action":"5","data":"x"}],
                // with no fixed key order.
                JSONArray actions = new JSONArray(mPassedActionList);
                mUnrecognizedExtraProperties.put("initActions", actions.toString());
            }
        } catch (Exception e) {
            TBLLogger.e(TAG, "unable to pass actions", e);
        }
        String disableLocationCollectionKey = TBLPropertyResolver.resolve(TBLExtraProperty.DISABLE_LOCATION_COLLECTION);
        if (!mUnrecognizedExtraProperties.containsKey(disableLocationCollectionKey)) {
            mUnrecognizedExtraProperties.put(disableLocationCollectionKey, String.valueOf(mDisableLocationCollection));
        }
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.AUTO_COLLAPSE_ON_ERROR),
                String.valueOf(mShouldAutoCollapseOnError));
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.DETAILED_ERROR_CODES),
                String.valueOf(mShouldMobileLoaderUseNewErrorCodeSystem));
        mUnrecognizedExtraProperties.put(TBLPropertyResolver.resolve(TBLExtraProperty.VISIBLE_CHECK_HIDDEN_WIDGET),
                String.valueOf(mCheckHiddenWidget));
        if (mTBLWebUnit != null) {
            mTBLWebUnit.setPlacement(getPlacement());
            mTBLWebUnit.setUnitExtraProperties(mUnrecognizedExtraProperties);
        }
    }

    /**
     * Sends the fetch content parameters to the SDK monitor, when it is enabled.
     */
    void notifyMonitorFetchContent() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to notifyMonitorFetchContent because tblWebView is null");
            return;
        }
        // Writes into mFetchContentParams itself, so the monitor receives the extra properties
        // plus these fetch settings, and the same map keeps growing across fetches.
        if (mTBLMonitorHelper.isSdkMonitorEnabled()) {
            HashMap<String, String> params = mFetchContentParams;
            params.put("publisher", mPublisherName);
            params.put("mode", mMode);
            params.put("placement", mPlacement);
            params.put("pageType", mPageType);
            params.put("targetType", mTargetType);
            params.put("pageId", mPageId);
            params.put("pageUrl", mPageUrl);
            params.put("viewID", mViewId);
            params.put("framework", mFramework);
            // mCCTabHandler is created in initWidgetSettings, which setWebView runs, so it exists
            // whenever a web view does.
            params.put("customTabsSupported", String.valueOf(mCCTabHandler.isCustomTabsSupported()));
            params.put("progressBarColor", mProgressBarColor);
            params.put("progressBarEnabled", String.valueOf(mTBLWebView.getProgressBarEnabled()));
            View scrollviewParent = mTBLWebView.getScrollviewParent();
            if (scrollviewParent != null)
                params.put("scrollviewParent", scrollviewParent.getClass().getSimpleName());
            params.put("shouldInterceptScroll", String.valueOf(mTBLWebView.isShouldInterceptScroll()));
            params.put("enableHorizontalScroll", String.valueOf(mTBLWebView.isEnableHorizontalScroll()));
            params.put("getAutoResizeHeight", String.valueOf(mIsAutoResizeHeight));
            params.put("maxScreenHeight", String.valueOf(mScreenMaxHeight));
            params.put("maxWidgetSizeGpu", String.valueOf(sMaxWidgetSizeGpu));
            params.put("getScrollEnabled", String.valueOf(mIsScrollEnabled));

            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                String sdkParamsLayout = layoutParams.getClass().getCanonicalName() + "= { width=" + TBLMonitorUtils.sizeToString(layoutParams.width)
                        + ", height=" + TBLMonitorUtils.sizeToString(layoutParams.height) + " }";
                params.put("layoutParams", sdkParamsLayout);
            }

            if (mUserId != null)
                params.put("unified_id", mUserId);

            mTBLMonitorHelper.sendFetchContentParamsToMonitor(mTBLWebUnit.getWebViewManager(), mPlacement, params);
        }
    }

    /**
     * Measures the GLSurfaceView child of the webView, so the widget height can be limited
     * to what the GPU can render.
     *
     * @param widthMeasureSpec  {@link #onMeasure(int, int)}
     * @param heightMeasureSpec {@link #onMeasure(int, int)}
     * @return [0] is width, [1] is height
     */
    @NonNull int[] calculateMeasureSize(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;
        int childCount = getChildCount();

        // Children are measured first so their measured sizes are current. Each loop pass inspects
        // the web view's first child, so the result is that child's extent when it is a visible
        // GLSurfaceView and 0 otherwise.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < childCount; i++) {
            View childView;
            int childWidth = 0;
            int childHeight = 0;

            if (mTBLWebView != null) {
                childView = mTBLWebView.getChildAt(0);
            } else {
                TBLLogger.d(TAG, "Unable to calculate GLSurfaceView, because tblWebView is null");
                continue;
            }

            if (childView != null && childView.getVisibility() != View.GONE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (childView instanceof GLSurfaceView) {
                        AbsoluteLayout.LayoutParams childParam =
                                (AbsoluteLayout.LayoutParams) childView.getLayoutParams();

                        // Below API 30 the child's position from its absolute layout params is
                        // added. Example: y 200 plus a measured height of 3000 gives 3200.
                        childWidth = childParam.x + childView.getMeasuredWidth();
                        childHeight = childParam.y + childView.getMeasuredHeight();
                        widthSize = Math.max(widthSize, childWidth);
                        heightSize = Math.max(heightSize, childHeight);
                    } else {
                        TBLLogger.d(TAG, "Found child which isn't GLSurfaceView on OS under R");
                    }
                } else {
                    if (childView instanceof GLSurfaceView) {
                        childWidth = childView.getMeasuredWidth();
                        childHeight = childView.getMeasuredHeight();
                        widthSize = Math.max(widthSize, childWidth);
                        heightSize = Math.max(heightSize, childHeight);
                    } else {
                        TBLLogger.d(TAG, "Found child which isn't GLSurfaceView");
                    }
                }
            }
        }

        int[] size = new int[2];
        widthSize += getPaddingLeft() + getPaddingRight();
        heightSize += getPaddingTop() + getPaddingBottom();
        heightSize = Math.max(heightSize, getSuggestedMinimumHeight());
        widthSize = Math.max(widthSize, getSuggestedMinimumWidth());
        // resolveSizeAndState follows the spec mode: EXACTLY returns the spec size, and AT_MOST
        // caps the result at it.
        size[0] = resolveSizeAndState(widthSize, widthMeasureSpec, 0);
        size[1] = resolveSizeAndState(heightSize, heightMeasureSpec, 0);
        return size;
    }

    /**
     * With the scroll switch, the measured height is capped at mWidgetMaxHeight, or at
     * mScreenMaxHeight while that is not positive. The height spec is then rebuilt with the cap,
     * so both the web view and the FrameLayout pass use it. Example: a limit of 4096 and a
     * measured 5000 give a 4096 spec in the same mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Exempt units measure with the unchanged specs.
        if (shouldDisableWidgetHeightLimitation()) {
            setWebViewDimensions(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (mIsScrollSwitchEnabled) {
            calculateWidgetMaxHeight();

            int[] size = calculateMeasureSize(widthMeasureSpec, heightMeasureSpec);

            int heightLimit = mWidgetMaxHeight > 0 ? mWidgetMaxHeight : mScreenMaxHeight;
            int measuredHeightPixels = size[1];

            if (measuredHeightPixels > heightLimit) {
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

                TBLLogger.d(TAG, "onMeasure() called before with: " +
                        "heightMeasureSpec = [" + heightMeasureSpec + "], " +
                        "heightSpecMode = " + TBLMonitorUtils.measureSpecToString(heightSpecMode) + "], " +
                        "heightLimit = [" + heightLimit + "], " +
                        "measuredHeightPixels = [" + measuredHeightPixels + "]");

                setMeasuredDimension(size[0], heightLimit);

                TBLLogger.d(TAG, "onMeasure(): setMeasuredDimension called with: " +
                        "measuredWidth = [" + size[0] + "], " +
                        "measuredHeight = [" + heightLimit + "]");


                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightLimit, heightSpecMode);
            }
        }

        setWebViewDimensions(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isHorizontalScrollBarEnabled() {
        if (mTBLWebView != null) {
            return mTBLWebView.isHorizontalScrollBarEnabled();
        }
        return false;
    }

    public TBLClassicUnit setPageUrl(String pageUrl) {
        if (null != pageUrl && !pageUrl.isEmpty())
            this.mPageUrl = pageUrl;
        return this;
    }

    /**
     * The consumer can provide a pageId which will help in tracking the users flow through the publisher's app.
     * @param pageId Any string value that can be set by the consumer.
     *               According to this ID the users flow will be tracked in the publisher's system.
     * @return The Unit.
     */
    public TBLClassicUnit setPageId(String pageId) {
        if (null != pageId && !pageId.isEmpty())
            this.mPageId = pageId;
        return this;
    }

    public void setNativeUI(@NonNull String layoutName) {
        // Empty or unknown names keep the current layout.
        if (layoutName.isEmpty()) {
            return;
        }
        TBLDemandLayoutName matchingLayoutName = TBLDemandLayoutName.getMatchingLayoutName(layoutName);
        if (matchingLayoutName != null) {
            this.mNativeLayoutName = matchingLayoutName;
        } else {
            TBLLogger.e(TAG, "setNativeUI: layoutName " + layoutName + " is not a valid option");
        }
    }

    /**
     * Provide UI style properties for the Unit's native customized layout.
     * The style properties are declared in {@link TBLUiStyleProperties}
     * The style properties will affect the {@link TBLDemandLayoutName#DEFAULT} and {@link TBLDemandLayoutName#STREAM} layouts.
     *
     * @param layoutName  Value should match one of the values declared in {@link TBLDemandLayoutName}
     * @param uiProps     Give one or more variables Enumerator of {@link TBLUiStyleProperties}
     */
    public void setNativeUI(@NonNull String layoutName, @Nullable TBLUiStyleProperties... uiProps) {
        // Unlike the one-argument version, only DEFAULT and STREAM are accepted, and an unknown
        // name is rejected here. Style properties are stored only when there is a web view, a
        // demand adapter and at least one property.
        TBLDemandLayoutName matchingLayoutName = TBLDemandLayoutName.getMatchingLayoutName(layoutName);
        if (!doesTBLDemandLayoutSupportUiCustomizations(matchingLayoutName)) {
            TBLLogger.e(TAG, "setNativeUI: layoutName " + layoutName + " is not a valid option");
            return;
        }
        this.mNativeLayoutName = matchingLayoutName;

        if (shouldSetUiStyleProperties(mTBLWebView, mITBLDemand, uiProps)) {
            this.mUiStyleProperties = uiProps;
        }
    }

    private boolean doesTBLDemandLayoutSupportUiCustomizations(TBLDemandLayoutName matchingLayoutName) {
        return matchingLayoutName == TBLDemandLayoutName.DEFAULT || matchingLayoutName == TBLDemandLayoutName.STREAM;
    }

    private boolean shouldSetUiStyleProperties(TBLWebView mTBLWebView, ITBLDemand mITBLDemand, TBLUiStyleProperties... uiProps) {
        return mTBLWebView != null && mITBLDemand != null && uiProps != null && uiProps.length > 0;
    }

    /**
     * Swaps in a new web view. The old one is cleared, the listener re-attached, every child
     * removed, and the new view added at full size with transparent backgrounds.
     * initWidgetSettings then resets settings and defaults, and initTBLWebUnit builds a fresh web
     * unit around it.
     */
    void setWebView(TBLWebView tblWebView) {
        if (tblWebView == null) {
            TBLLogger.e(TAG, "Trying to set new instance of tblWebView, but provided null");
            return;
        }

        if (mTBLWebView != null) {
            mTBLWebView.clear();
        }
        mTBLWebView = tblWebView;
        if (mTBLClassicListener != null) {
            mTBLWebView.setTBLClassicListener(mTBLClassicListener);
        }
        removeAllViews();
        mWebViewParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mTBLWebView, mWebViewParams);
        mTBLWebView.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);

        initWidgetSettings();
        initTBLWebUnit();
    }

    private void sendHeightToRn(int serialHeightNumber, int heightPx) {
        // Only listeners implementing the corrected-size interface are told; other listeners are
        // skipped.
        if (mTBLClassicListener instanceof TBLClassicListenerWithCorrectedSizeListener) {
            ((TBLClassicListenerWithCorrectedSizeListener) mTBLClassicListener).
                    onResizeWithCorrectSize(serialHeightNumber, heightPx);
        }
    }

    /**
     * Updates the content when forced or when the view id is kept.
     *
     * @param isForRecycleView
     */
    void refresh(boolean isForRecycleView) {
        // Recycled views always update; other calls update only when the view id is kept.
        if (isForRecycleView || mShouldKeepViewId) {
            updateContent();
        } else {
            TBLLogger.e(TAG, "KeepViewId is false, please use TBLClassicPage.refresh().");
        }
    }

    /**
     * clears this unit instance resources
     */
    @Override
    public void clear() {
        // Releases the web view and the web unit and detaches both listeners. Afterwards, methods
        // that check areWebComponentsValid log and return until a web unit is rebuilt on attach or
        // on orientation change. mShouldKeepDependencies is reset, so a later detach clears again.
        if (mTBLWebView != null) {
            if (mTBLDemandViewManager != null) {
                mTBLDemandViewManager.removeUnitFromDemandManager(mTBLWebView.hashCode());
            }

            mTBLWebView.clear();
        }
        mShouldKeepDependencies = false;

        if (mOnAttachStateChangeListener != null) {
            mOnAttachStateChangeListener.clearReference();
            mOnAttachStateChangeListener = null;
        }

        if (mScrollChangedListenerImpl != null) {
            mScrollChangedListenerImpl.removeListener(mOnScrollChangedListener);
        }

        clearScrollChangeListener();
        clearTBLWebInstance();
    }

    protected void clearTBLWebInstance() {
        if (mTBLWebUnit != null) {
            mTBLWebUnit.clear();
            mTBLWebUnit = null;
        }
    }

    /**
     * Loads a blank page into the webView and clears its history.
     */
    void clearWebView() {
        if (mTBLWebView != null) {
            mTBLWebView.loadUrl(ABOUT_BLANK_URL);
            mTBLWebView.clearHistory();
        }
    }

    public void suppressAd(@Nullable String productId, @Nullable @TBL_EXCLUDE_REASON String exclusionReason) {
        if (mTBLWebUnit != null) mTBLWebUnit.suppressAd(productId, exclusionReason);
    }

    /**
     * If the publisher declared progressBarEnabled attribute in the XML or called {@link TBLClassicUnit#setProgressBarEnabled(Boolean)},
     * this method will enable the ProgressBar on the {@link TBLClassicUnit}.
     * If the ProgressBarEnabled attribute was not declared or declared as false, this method won't enable it.<br>
     * Suggestion: If you haven't declared it in your XML or called {@link TBLClassicUnit#setProgressBarEnabled(Boolean)},
     * and you are calling this method to show it using an event from the {@link TBLClassicUnit},
     * call {@link TBLClassicUnit#setProgressBarEnabled(Boolean)} right after you initialize the {@link TBLClassicUnit} object.
     */
    public void showProgressBar() {
        String webUnitValidation = areWebComponentsValid();
        if (!TextUtils.isEmpty(webUnitValidation)) {
            TBLLogger.d(TAG, String.format(webUnitValidation, "showProgressBar()"));
            return;
        }
        // Boolean.TRUE.equals treats an unset (null) setting as disabled.
        if (Boolean.TRUE.equals(mTBLWebView.getProgressBarEnabled())) {
            mTBLWebUnit.showProgressBar();
        } else {
            TBLLogger.w(TAG, "progress bar is manually disabled");
        }
    }

    /**
     * Both bars follow the hide flag; updateScrollBehaviour later controls only the vertical bar.
     */
    private void syncScrollBarsWithFlag() {
        if (mTBLWebView != null) {
            mTBLWebView.setVerticalScrollBarEnabled(!mShouldHideScrollBars);
            mTBLWebView.setHorizontalScrollBarEnabled(!mShouldHideScrollBars);
        }
    }

    /**
     * Shows the vertical scroll bar according to the scroll enabled flag, unless scroll bars are hidden.
     */
    void updateScrollBehaviour() {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to updateScrollBehaviour, mTBLWebView is null");
            return;
        }
        if (!mShouldHideScrollBars) {
            mTBLWebView.setVerticalScrollBarEnabled(mIsScrollEnabled);
        }
        TBLLogger.d(TAG, "updateScrollBehaviour :: scroll enabled " + mIsScrollEnabled + ", scroll shown: " + !mShouldHideScrollBars);
    }

    /**
     * Registers the queue callback and its timeout, prepares size and properties, then loads. An
     * online web view with a current URL and a kept view id is reloaded. Otherwise the page is
     * blanked and the template loaded when the required attributes exist; if they do not, the load
     * fails once with a message.
     */
    void managedFetch(@Nullable TBLFetchOnQueueResult tblFetchOnQueueResult) {
        if (mTBLWebView == null) {
            TBLLogger.d(TAG, "Unable to manageFetch, mTBLWebView is null");
            return;
        }
        setFetchOnQueueResultCallback(tblFetchOnQueueResult);
        configureUnitDimensionsBeforeFetch();
        initJsExtraProperties();
        notifyMonitorFetchContent();

        // A web view that was reset counts as having no URL, which forces a full load.
        String initialUrl = mTBLWebView.wasWebViewReset() ? null : mTBLWebView.getUrl();

        if (mTBLWebView != null && mTBLWebView.isOnline() && !TextUtils.isEmpty(initialUrl) && mShouldKeepViewId) {
            mHasDispatchedLoadEvent = false;
            mTBLWebView.reload();
        } else if (hasMinimalAttributes()) {
            clearWebView();
            mHasDispatchedLoadEvent = false;
            loadWebView();
        } else {
            TBLLogger.e(TAG, "Required parameters are not set");
            dispatchLoadFailed("Required parameters are not set");
        }
    }

    /**
     * @return true if all required attributes were set
     */
    boolean hasMinimalAttributes() {
        // Example: publisher, mode, placement and page type set but the page URL left at its
        // default "" gives false.
        return !TextUtils.isEmpty(mPublisherName) && !TextUtils.isEmpty(mMode) && !TextUtils.isEmpty(mPlacement) &&
                !TextUtils.isEmpty(mPageUrl) && !TextUtils.isEmpty(mPageType);
    }

    @Nullable
    public TBLWebUnit getTBLWebUnit() {
        return mTBLWebUnit;
    }


    /**
     * This function will send the abtesting / dedup events using mobile loader to rbox
     *
     * @param events
     */
    void sendABTestEvents(MLEvent... events) {
        // Events need both a web unit and its manager; if either is missing they are logged and
        // dropped.
        TBLWebUnit webUnit = mTBLWebUnit;
        if (webUnit == null) {
            TBLLogger.e(TAG, "Cannot send events, WebUnit is null.");
            return;
        }
        TBLWebViewManager webViewManager = webUnit.getWebViewManager();
        if (webViewManager == null) {
            TBLLogger.e(TAG, "Cannot send events, WebViewManager is null.");
            return;
        }
        webViewManager.sendABTestEvents(events);
    }

    /**
     * fetchContent does nothing until this has been called.
     */
    void setAddedToPage() {
        this.mIsAddedToPage = true;
    }

    /**
     * Drops the scroll helper; startInvalidationOnScrollEvents creates a new one next time.
     */
    void clearScrollChangeListener() {
        if (mScrollChangedListenerImpl != null) {
            mScrollChangedListenerImpl.clearReference();
            mScrollChangedListenerImpl = null;
        }
    }

    public TBLClassicUnit setMediatedVia(String mediatedVia) {
        // Configuration for the placement overrides the argument; the value is sent as the
        // mediatedVia extra property before each fetch.
        this.mMediatedVia = mTBLConfigManager.getConfigValue(mPlacement, TBLPropertyResolver.resolve(TBLExtraProperty.MEDIATED_VIA_PROP), mediatedVia);
        return this;
    }

    /**
     * Holds the unit weakly, so registering on another view does not keep the unit alive. When the
     * watched view detaches, the unit is cleared unless dependencies are kept, and clearReference
     * cuts the link for good.
     */
    static class OnAttachStateChangeListenerImpl implements View.OnAttachStateChangeListener {
        WeakReference<TBLClassicUnit> mWidgetWeakReference;

        OnAttachStateChangeListenerImpl(TBLClassicUnit tblClassicUnit) {
            if (null == mWidgetWeakReference) {
                mWidgetWeakReference = new WeakReference<>(tblClassicUnit);
            }
        }

        public void clearReference() {
            mWidgetWeakReference.clear();
            mWidgetWeakReference = null;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            //nothing to do
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // After clearReference the field is null, and later detaches are ignored.
            if (mWidgetWeakReference != null) {
                TBLClassicUnit mTBLClassicUnit = mWidgetWeakReference.get();
                if (mTBLClassicUnit != null && mTBLClassicUnit.mShouldKeepDependencies == false) {
                    mTBLClassicUnit.clear();
                }
            }
        }
    }

}
