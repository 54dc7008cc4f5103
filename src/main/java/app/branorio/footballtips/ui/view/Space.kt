package app.branorio.footballtips.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing too. The first headerNum items (headers) get no spacing and are not
 * counted when working out an item's column.
 */
class Space(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val headerNum: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Headers are subtracted first, so the first item after them is position 0, column 0.
        val position = parent.getChildAdapterPosition(view) - headerNum
        if (position < 0) {
            // A header, or a view that is being removed (NO_POSITION)
            outRect.set(0, 0, 0, 0)
            return
        }
        // With includeEdge, spanCount 3 and spacing 30, the columns get left/right of 30/10, 20/20
        // and 10/30. Every gap then adds up to 30, using integer division.
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Only the first row gets a top, and every row gets a bottom, so row gaps equal
            // spacing.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Without edges, the same grid gives 0/20, 10/10 and 20/0: inner gaps are 30 and the
            // outer sides are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Every row but the first gets a top, so there is no space above the grid.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
