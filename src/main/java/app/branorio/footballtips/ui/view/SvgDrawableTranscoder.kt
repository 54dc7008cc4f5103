/*
 * Records a decoded SVG into a Picture and wraps it in a PictureDrawable. SvgGlideModule registers
 * this step after SvgDecoder, so Glide goes from stream to SVG to drawable.
 */
package app.branorio.footballtips.ui.view

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

/**
 * Turns a decoded SVG into a PictureDrawable, the type CountriesAdapter asks Glide for.
 */
class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        // renderToPicture draws at the document width and height, which SvgDecoder sets to the
        // requested size when Glide gives one.
        return SimpleResource(PictureDrawable(svg.renderToPicture()))
    }
}
