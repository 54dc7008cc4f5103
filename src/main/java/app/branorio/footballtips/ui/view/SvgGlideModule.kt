package app.branorio.footballtips.ui.view

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Lets Glide load SVG images as PictureDrawable (the country flags). There is no annotation
 * processor in this build, so no generated AppGlideModule exists and Glide picks this module up
 * from the manifest instead:
 * <meta-data android:name="app.branorio.footballtips.ui.view.SvgGlideModule" android:value="GlideModule"/>
 */
@Suppress("DEPRECATION")
class SvgGlideModule : com.bumptech.glide.module.GlideModule {

    /**
     * Glide's defaults are kept.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Used only by requests for PictureDrawable. The stream is decoded to SVG by SvgDecoder,
        // then turned into a drawable by SvgDrawableTranscoder.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }
}
