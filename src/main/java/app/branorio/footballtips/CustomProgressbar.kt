package app.branorio.footballtips

import android.app.ProgressDialog
import android.content.Context
import timber.log.Timber

/**
 * A modal "loading" dialog with a message. One instance belongs to one screen; show while it is
 * already showing only changes the message.
 */
class CustomProgressbar {
    private var dialog: ProgressDialog? = null

    fun show(context: Context, message: String) {
        val current = dialog
        if (current != null && current.isShowing) {
            current.setMessage(message)
            return
        }
        // Not cancelable: Back or an outside touch cannot close it, only hide().
        dialog = ProgressDialog(context).apply {
            isIndeterminate = true
            setCancelable(false)
            setMessage(message)
            show()
        }
    }

    fun hide() {
        // The window may already be gone when the screen is closing, so a failed dismiss is only
        // logged.
        try {
            dialog?.let {
                if (it.isShowing) it.dismiss()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Cleared even when dismiss threw, so the next show builds a new dialog.
        dialog = null
    }
}
