/*
 * Builds, shows and returns custom dialogs that cannot be cancelled, with either one button or
 * two, inflated from layouts. Each button closes the dialog and then runs the block the caller
 * passed in, through a listener that drops rapid repeat taps. When the context is a BaseActivity,
 * the shown dialog is also stored in that activity's commonAlertDialog and replaces any earlier
 * one.
 */
package app.branorio.footballtips

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.branorio.footballtips.ui.base.BaseActivity

object MyDialog {

    fun showDialog(context: Context, message: String, btnOkName:String, btnOkBlock: () -> Unit): AlertDialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null, false)
        val messageView = dialogView.findViewById<TextView>(R.id.message_view)
        val btnOk = dialogView.findViewById<Button>(R.id.btn_ok)
        messageView.text = message
        btnOk.text = btnOkName

        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        // With cancel disabled, back presses and taps outside do not close the dialog, so its
        // buttons are the only way to close it.
        builder.setCancelable(false)
        builder.setView(dialogView)

        val dialog = builder.create()
        btnOk.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                // Dismissing before the caller's block means the dialog is already closed when the
                // block runs, and it stays closed even if the block throws.
                dialog.dismiss()
                btnOkBlock()
            }
        })
        // Clears the window's default background, so only the inflated view's own drawing shows
        // around the content.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        if (context is BaseActivity)
            context.commonAlertDialog = dialog

        return dialog
    }

    /**
     * Two-button form: it follows the same flow as the one-button version, with separate blocks
     * for the left and right buttons.
     */
    fun showDialog(context: Context, message: String, btnLeftName:String, btnRightName:String, btnLeftBlock: () -> Unit, btnRightBlock: () -> Unit): AlertDialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false)
        val messageView = dialogView.findViewById<TextView>(R.id.message_view)
        val btnLeft = dialogView.findViewById<Button>(R.id.btn_left)
        val btnRight = dialogView.findViewById<Button>(R.id.btn_right)
        messageView.text = message
        btnLeft.text = btnLeftName
        btnRight.text = btnRightName

        val builder = AlertDialog.Builder(context, R.style.MyDialog)
        builder.setCancelable(false)
        builder.setView(dialogView)

        val dialog = builder.create()
        btnLeft.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnLeftBlock()
            }
        })
        btnRight.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View?) {
                dialog.dismiss()
                btnRightBlock()
            }
        })
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        if (context is BaseActivity)
            context.commonAlertDialog = dialog

        return dialog
    }
}
