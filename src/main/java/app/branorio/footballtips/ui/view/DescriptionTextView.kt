package app.branorio.footballtips.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that remembers the full text it was given through setOriginalText, so the screen can
 * read it back as originalText even after the shown text changes.
 */
class DescriptionTextView : AppCompatTextView {
    /**
     * Null until setOriginalText is called. A plain setText leaves it unchanged.
     */
    private var fullText: CharSequence? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns the text last given to setOriginalText, not what is on screen now.
     */
    val originalText: CharSequence?
        get() = fullText

    /**
     * Stores the text and shows it.
     */
    fun setOriginalText(text: CharSequence?) {
        fullText = text
        setText(text)
    }
}
