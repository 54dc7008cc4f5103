package app.branorio.footballtips.ui.view

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG document from a stream (registered by SvgGlideModule). The document is scaled to
 * the requested size when Glide gives one.
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Accepts any stream. A stream that is not SVG fails in decode instead.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Without a viewBox, setting the document size would crop instead of scale
            if (svg.documentViewBox == null && svg.documentWidth > 0 && svg.documentHeight > 0) {
                svg.setDocumentViewBox(0f, 0f, svg.documentWidth, svg.documentHeight)
            }
            // SIZE_ORIGINAL keeps the document's own size on that axis. Each axis is checked on
            // its own.
            if (width != Target.SIZE_ORIGINAL) {
                svg.setDocumentWidth(width.toFloat())
            }
            if (height != Target.SIZE_ORIGINAL) {
                svg.setDocumentHeight(height.toFloat())
            }
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            // Rethrown as IOException, the type decode declares, so Glide treats a bad document as
            // a failed load.
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
