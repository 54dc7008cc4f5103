/*
 * Loads the remote setting through the view model at startup and decides from it whether the app
 * may continue. The setting is kept in DataHelper.setting, and then one of three paths runs: a
 * maintenance dialog that closes the activity, an update dialog that opens the store listing, or a
 * move to the main screen. With advertising on, that move waits until native ads report they have
 * loaded, and both banner sizes are requested at the same time. Otherwise the move happens at
 * once. The view model's errors and loading state drive the shared error and loading views.
 */
package app.branorio.footballtips.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import app.branorio.footballtips.App
import app.branorio.footballtips.MainActivity
import app.branorio.footballtips.MyDialog
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.ui.base.BaseVMActivity

class SplashActivity : BaseVMActivity<SplashViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {

    }

    /**
     * Set to true once a setting emission has been handled.
     */
    var isLoadSettingDone = false
    /**
     * Guards the move to MainActivity so that repeated onLoaded callbacks start it only once.
     */
    var isTransferToMain = false
    private var isLoadAdDone = false


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Requests the setting; every later step on this screen waits on settingLiveData.
        viewModel!!.getSetting()
    }

    override fun startObserve() {
        viewModel.run {
            exception.observe(this@SplashActivity, {
                showLoading(false)
                showError(it)
            })
            settingLiveData.observe(this@SplashActivity, {
                isLoadSettingDone = true
                // Stored before any branch, so the value is kept even when the app is about to
                // close or send the user to update.
                DataHelper.setting = it

                // Maintenance takes precedence over the version check: the dialog's only action
                // closes the splash screen and goes no further.
                if (it.maintain) {
                    MyDialog.showDialog(
                        this@SplashActivity,
                        it.notify_message,
                        "OK"
                    ) {
                        finish()

                    }
                } else {
                    // A newer version code on the server asks the user to update
                    if (it.version_code > 33) {
                        MyDialog.showDialog(
                            this@SplashActivity,
                            it.notify_message,
                            "Update"
                        )
                        {
                            // The listing is opened in the store app first. If no activity handles
                            // that intent, the ActivityNotFoundException branch opens the same
                            // listing as a web page. Both paths then finish the splash screen.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=app.dodv.footballtips")
                                    ).setPackage("com.android.vending")
                                )
                                finish()
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=app.dodv.footballtips")
                                    )
                                )
                                finish()
                            }
                        }


                    } else {
                        // With advertising on, the screen change depends only on the native ad
                        // callback, so the splash stays open until onLoaded fires.
                        if (it.advertising) {
                            App.self?.loadBannerRect()
                            App.self?.loadBannerSmall()
                            App.self?.loadNativeAds(object : App.NativeAdsLoaded {
                                override fun onLoaded() {
                                    if (!isTransferToMain) {
                                        isTransferToMain = true
                                        startActivity(
                                            Intent(
                                                this@SplashActivity,
                                                MainActivity::class.java
                                            )
                                        )
                                        finish()
                                    }
                                }
                            })
                        } else {
                            // Without advertising, the main screen opens straight away and the
                            // splash is removed from the back stack.
                            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                            finish()

                        }
                    }

                }
            })
            loadingState.observe(this@SplashActivity, {
                showLoading(it.isLoading)
            })
        }
    }

}
