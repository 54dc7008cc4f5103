/*
 * Indeterminate progress spinner tinted with the platform's holo blue light color, which
 * PorterDuff MULTIPLY blends over the drawable's own colors. The code-only constructor also forces
 * indeterminate mode, while the XML constructor leaves that to layout attributes.
 */
package app.branorio.footballtips.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar

class CustomProgress : ProgressBar {
    constructor(context: Context) : super(context) {
        this.isIndeterminate = true
        indeterminateDrawable.setColorFilter(
            resources.getColor(android.R.color.holo_blue_light),
            PorterDuff.Mode.MULTIPLY
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        indeterminateDrawable.setColorFilter(
            resources.getColor(android.R.color.holo_blue_light),
            PorterDuff.Mode.MULTIPLY
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
