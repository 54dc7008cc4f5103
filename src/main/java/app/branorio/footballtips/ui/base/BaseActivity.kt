/*
 * Gives app screens a shared lifecycle. onCreate inflates the layout a subclass names, runs its
 * initView and initData hooks, and then sets up the toolbar. titleName and logoImg must be set
 * inside those hooks to affect the first setupToolbar call, because that call reads them only
 * after the hooks run. The class also toggles a shared error and loading area, found by view IDs,
 * and a progress indicator. When destroyed, it dismisses any alert dialog still showing.
 */
package app.branorio.footballtips.ui.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.branorio.footballtips.CustomProgressbar
import app.branorio.footballtips.MainActivity
import app.branorio.footballtips.R
import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.ui.game.CompetitionDetailsActivity
import app.branorio.footballtips.ui.game.team.TeamDetailActivity
import app.branorio.footballtips.ui.view.CustomProgress
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {
  /**
   * Any dialog a subclass stores here is dismissed in onDestroy if it is still showing.
   */
  var commonAlertDialog: AlertDialog? = null
  var isLoadingDialog = false
  var mFirebaseAnalytics: FirebaseAnalytics? = null
  /**
   * One progress indicator, reused by showProgressDialog and hideProgressDialog.
   */
  private val progress = CustomProgressbar()
  val sharedPrefsManager by inject<SharedPrefsManager>()
  /**
   * While this stays empty, setupToolbar hides the logo view instead of loading an image.
   */
  var logoImg: String = ""
  var titleName: String = ""

  @LayoutRes
  abstract fun getLayoutResId(): Int

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Drop a duplicate launcher start when the task already has a root activity
    if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
      finish()
      // Returning here means the finished duplicate never inflates its layout or runs the hooks.
      return
    }

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)



    // The layout must be set first, because initView, initData and setupToolbar all look up views
    // in it.
    setContentView(getLayoutResId())
    initView()
    initData()
    setupToolbar()

  }

  override fun onResume() {
    super.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
    if (commonAlertDialog != null) {
      // Dismissal is wrapped in try, so a failure during teardown is only logged and does not
      // escape onDestroy.
      try {
        if (commonAlertDialog!!.isShowing) {
          commonAlertDialog!!.dismiss()
        }
      } catch (e: Exception) {
        Timber.e(e)
      }
    }
  }

  open fun hideKeyboard() {
    // Acts only when some view has focus, because its window token tells the input method which
    // keyboard to close.
    val view = currentFocus
    if (view != null) {
      val inputMethodManager =
          getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  /**
   * Starts the given activity class with no extras.
   */
  protected fun startActivity(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
  }

  fun setupToolbar() {
    // Competition details screens keep their toolbar buttons as laid out. All other screens hide
    // the favorite button, and MainActivity also removes the back button.
    if (this is CompetitionDetailsActivity) {
    } else if (this is MainActivity) {
      findViewById<ImageView>(R.id.btnBackToolbar).visibility = View.GONE
      val btnAddToFavorite = findViewById<TextView>(R.id.btn_add_to_league_favorite)
      btnAddToFavorite.visibility = View.INVISIBLE
    } else if (this is TeamDetailActivity){
      val btnAddToFavorite = findViewById<TextView?>(R.id.btn_add_to_league_favorite)
      if (btnAddToFavorite != null) {
        btnAddToFavorite.visibility = View.INVISIBLE
      }
    } else {
      val btnAddToFavorite = findViewById<TextView?>(R.id.btn_add_to_league_favorite)
      if (btnAddToFavorite != null) {
        btnAddToFavorite.visibility = View.INVISIBLE
      }
    }
    // The safe call lets layouts without a toolbar title skip this step.
    findViewById<TextView>(R.id.title_toolbar)?.text = "$titleName"


    // A non-empty logoImg is parsed as a URI and loaded by Glide into the logo view.
    if (logoImg.isNotEmpty()){
      Glide.with(this)
        .load(Uri.parse(logoImg))
        .into(findViewById<ImageView>(R.id.logo))
    }
    else{
      findViewById<ImageView>(R.id.logo)?.visibility = View.GONE
    }


    // Where a back button exists, tapping it closes this screen.
    findViewById<ImageView?>(R.id.btnBackToolbar)?.setOnClickListener { finish() }

  }


  /**
   * When loading is true, the indicator is shown with msg. When it is false, the indicator is
   * hidden and msg is ignored. Unlike hideProgressDialog, this does not reset isLoadingDialog.
   */
  fun showProgressDialog(loading: Boolean, msg: String) {
    if (loading) {
      progress.show(this, msg)
    } else {
      progress.hide()
    }
  }

  fun hideProgressDialog() {
    progress.hide()
    this.isLoadingDialog = false
  }

  abstract fun initView()

  abstract fun initData()


  private fun hideLoading() {
    findViewById<ConstraintLayout?>(R.id.layout_error)?.visibility = View.GONE
  }

  /**
   * Shows the error area with retry and message, and hides the loading indicator so the error
   * replaces the spinner.
   */
  fun showError(msg: String) {
    findViewById<ConstraintLayout?>(R.id.layout_error)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.btnRetry)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvMessageError)?.visibility = View.VISIBLE
    findViewById<CustomProgress>(R.id.loading_indicator)?.visibility = View.INVISIBLE
    findViewById<TextView>(R.id.tvMessageError)?.text = msg
  }

  /**
   * Reuses the error area for a fixed no-results message with retry, and leaves the loading
   * indicator as it was.
   */
  fun prepareShowNodata() {
    findViewById<ConstraintLayout?>(R.id.layout_error)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.btnRetry)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvMessageError)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.tvMessageError).text = "No results"
  }

  /**
   * True shows the spinner and hides retry and message, but does not itself make layout_error
   * visible. False hides the whole error area.
   */
  fun showLoading(isLoading: Boolean) {
    if (isLoading) {
      findViewById<CustomProgress?>(R.id.loading_indicator)?.visibility = View.VISIBLE
      findViewById<TextView>(R.id.btnRetry)?.visibility = View.INVISIBLE
      findViewById<TextView>(R.id.tvMessageError)?.visibility = View.INVISIBLE
    } else {
      findViewById<ConstraintLayout?>(R.id.layout_error)?.visibility = View.GONE
    }
  }

  companion object {
    /**
     * Request codes, a retry limit and intent extra keys that subclasses can share.
     */
    const val REQ_CODE_PIN_BIO_AUTH = 503
    const val REQ_BASE_CODE = 500
    const val MAX_TRY_PIN_COUNT = 5

    const val EXTRA_GO_URL_AFTER_LOGIN = "go_url_after_login"
    const val EXTRA_EXT_SCHEME_DATA = "ext_scheme_data"
    const val EXTRA_BIOTP_RESULT = "biotp_result"
    const val EXTRA_BIOTP_RET_CODE = "biotp_ret_code"
    private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
  }

}
