package app.branorio.footballtips

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.branorio.footballtips.di.appComponent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

/**
 * The application: starts Koin and Timber, and holds the ads the screens share (two banners, a
 * pool of native ads and one interstitial), with the ad unit ids from BuildConfig.
 */
class App : Application() {

    /**
     * Process-wide state. The banners and native ads outlive any single screen.
     */
    companion object {
        /**
         * Set in onCreate; null only before the application has been created.
         */
        var self: App? = null
            private set

        /**
         * The application, for code that runs only after onCreate.
         */
        fun self(): App = self!!

        /**
         * Loaded by loadBannerRect/loadBannerSmall. Each is one view, moved by the screens into
         * their own container.
         */
        var bannerRect: AdView? = null
        var bannerSmall: AdView? = null

        /**
         * Every native ad loaded by loadNativeAds.
         */
        val mNativeAds: ArrayList<UnifiedNativeAd> = ArrayList()

        /**
         * The ads not yet placed in a list; the view models take from its end and refill it from
         * mNativeAds when it runs empty.
         */
        val tempNativeAds: ArrayList<UnifiedNativeAd> = ArrayList()

        /**
         * Most native ads one loadAds call asks for; fewer may arrive.
         */
        private const val NATIVE_ADS_COUNT = 5

        /**
         * How long loadNativeAds waits for the ad loader before reporting anyway, so the splash
         * never waits forever when no ad network answers.
         */
        private const val NATIVE_ADS_TIMEOUT_MS = 5000L
    }

    interface NativeAdsLoaded {
        fun onLoaded()
    }

    interface AdCloseListener {
        fun onAdsClose()
    }

    private var interstitialAd: InterstitialAd? = null
    private var adCloseCallback: AdCloseListener? = null
    /**
     * True after one automatic retry of a failed interstitial load. Reset only when an ad is
     * shown.
     */
    private var isInterstitialReloaded = false

    override fun onCreate() {
        super.onCreate()
        // Assigned before Koin starts, so self() holds from here on.
        self = this

        // Planting only when no tree exists keeps a second onCreate in the same process from
        // logging every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }

        // Koin is global to the process: a second App in the same process (as in tests) would
        // otherwise fail to start it again.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appComponent)
        }
    }

    fun loadBannerRect() {
        bannerRect = loadBanner(AdSize.MEDIUM_RECTANGLE, BuildConfig.BANNER_RECT)
    }

    fun loadBannerSmall() {
        bannerSmall = loadBanner(AdSize.BANNER, BuildConfig.BANNER_SMALL)
    }

    /**
     * The view is returned even when loadAd throws, so callers may get a banner that never shows
     * an ad.
     */
    private fun loadBanner(size: AdSize, unitId: String): AdView {
        val adView = AdView(this)
        adView.adSize = size
        adView.adUnitId = unitId
        try {
            adView.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            Timber.e(e)
        }
        return adView
    }

    /**
     * Loads up to NATIVE_ADS_COUNT native ads into mNativeAds and tempNativeAds. callback.onLoaded
     * runs once, on the main thread: when the loader has finished (filled or failed), or after
     * NATIVE_ADS_TIMEOUT_MS if it has not, whichever comes first.
     */
    fun loadNativeAds(callback: NativeAdsLoaded) {
        // Main-thread handler that carries both the timeout and the final report, so
        // callback.onLoaded always runs on the main thread.
        val handler = Handler(Looper.getMainLooper())
        // Set by the first report. The timeout and the loader can both get here, and later reports
        // are dropped, so onLoaded runs at most once.
        var notified = false
        val notifyLoaded = Runnable {
            if (!notified) {
                notified = true
                callback.onLoaded()
            }
        }
        handler.postDelayed(notifyLoaded, NATIVE_ADS_TIMEOUT_MS)

        // lateinit because the listeners built into the loader read adLoader.isLoading. They only
        // fire after loadAds, by which time it is assigned.
        lateinit var adLoader: AdLoader
        try {
            adLoader = AdLoader.Builder(this, BuildConfig.NATIVE_ADS)
                .forUnifiedNativeAd { ad ->
                    mNativeAds.add(ad)
                    tempNativeAds.add(ad)
                    // With NATIVE_ADS_COUNT requested, isLoading stays true until the last request
                    // has filled or failed. Earlier ads are stored without reporting.
                    if (!adLoader.isLoading) {
                        // Drops the pending timeout so it does not stay queued. notified would
                        // stop a second call anyway.
                        handler.removeCallbacks(notifyLoaded)
                        notifyLoaded.run()
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Timber.w("Native ad failed to load: %d", errorCode)
                        if (!adLoader.isLoading) {
                            handler.removeCallbacks(notifyLoaded)
                            notifyLoaded.run()
                        }
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
            adLoader.loadAds(AdRequest.Builder().build(), NATIVE_ADS_COUNT)
        } catch (e: Exception) {
            // Without ads the app still has to go on
            Timber.e(e)
            // Builder or loadAds threw, so no listener will ever report. Report now instead of
            // waiting out the timeout.
            handler.removeCallbacks(notifyLoaded)
            notifyLoaded.run()
        }
    }

    /**
     * Shows the interstitial if one is loaded and calls adClose.onAdsClose when it is closed;
     * otherwise calls onAdsClose at once and starts loading one for the next time.
     */
    fun showInterstitialAd(adClose: AdCloseListener) {
        // Local copy so the null check and isLoaded apply to the same object.
        val ad = interstitialAd
        if (ad != null && ad.isLoaded) {
            // Clearing the flag lets the next failed load after this show retry one more time.
            isInterstitialReloaded = false
            // Replaces any earlier listener; only the latest caller hears about this close.
            adCloseCallback = adClose
            ad.show()
        } else {
            // Starts the load before onAdsClose, so the caller goes on at once and an ad may be
            // ready next time.
            loadInterstitialAd()
            adClose.onAdsClose()
        }
    }

    private fun loadInterstitialAd() {
        // One InterstitialAd is created and kept, and its listener is attached only then. Later
        // calls reuse both.
        var ad = interstitialAd
        if (ad == null) {
            ad = InterstitialAd(this)
            ad.adUnitId = BuildConfig.INTERSTITIAL
            ad.adListener = object : AdListener() {
                // Retries once per failure streak, so a failing network does not reload forever.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    if (!isInterstitialReloaded) {
                        isInterstitialReloaded = true
                        loadInterstitialAd()
                    }
                }

                // A shown interstitial cannot be shown again, so the next one is loaded.
                override fun onAdClosed() {
                    super.onAdClosed()
                    // Cleared before the call, so a listener that shows the next interstitial
                    // keeps the callback it sets.
                    val callback = adCloseCallback
                    adCloseCallback = null
                    callback?.onAdsClose()
                    loadInterstitialAd()
                }
            }
            interstitialAd = ad
        }
        // Skips a request while one is in flight or an ad is already waiting.
        if (!ad.isLoading && !ad.isLoaded) {
            try {
                ad.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
