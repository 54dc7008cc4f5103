/*
 * Filters out rapid repeat clicks and forwards to onSingleClick only when more than 600 ms of
 * uptime have passed since the previous click.
 */
package app.branorio.footballtips

import android.os.SystemClock
import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL: Long = 600

    override fun onClick(v: View?) {
        val currentClickTime: Long = SystemClock.uptimeMillis()
        val elapsedTime: Long = currentClickTime - mLastClickTime
        // The time is updated even for dropped clicks, so tapping steadily every 500 ms keeps
        // being ignored.
        mLastClickTime = currentClickTime
        // 如果两次点击的时间差小于规定值，则不执行后面的方法
        // 即判定为两次点击为快速连续点击
        if (elapsedTime <= MIN_CLICK_INTERVAL) return
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View?)
}
