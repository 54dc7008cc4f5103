/*
 * Adds a RecyclerView helper that sets the adapter and the fixed-size flag in one call, with the
 * flag false by default.
 */
package app.branorio.footballtips.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setAdapterWithFixedSize(adapter: RecyclerView.Adapter<*>, hasFixedSize: Boolean = false) {
    setAdapter(adapter)
    setHasFixedSize(hasFixedSize)
}
