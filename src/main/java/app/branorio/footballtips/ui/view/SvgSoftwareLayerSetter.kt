package app.branorio.footballtips.ui.view

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * A PictureDrawable cannot be drawn on a hardware layer, so the target ImageView is switched to a
 * software layer when an SVG is ready and back to none when the load fails. Returns false both
 * times so Glide still sets the result or the error drawable itself.
 */
class SvgSoftwareLayerSetter : RequestListener<PictureDrawable> {

    /**
     * Only ImageViewTarget views are changed; other targets are left as they are.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>?,
        isFirstResource: Boolean
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_NONE, null)
        // False lets Glide show the error drawable itself.
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable?,
        model: Any?,
        target: Target<PictureDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // False lets Glide set the PictureDrawable on the view after the layer type has changed.
        return false
    }
}
