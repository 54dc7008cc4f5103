package app.branorio.footballtips

import app.branorio.footballtips.data.crawler.model.Match

/**
 * Click callback for the tip lists: a row reports the Match it shows.
 */
interface ListViewItemClick {
    /**
     * Only the Match is passed, not the row position.
     */
    fun onItemClick(item: Match)
}
