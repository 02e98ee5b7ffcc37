package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.RememberObserver

/**
 * Where a poster card's exposure events go: [eventType] is "impression" or "swipe_away", [index]
 * carries the swipe-away dwell in milliseconds (null for an impression), [scene] the list.
 */
fun interface FilmExposureSink {
    fun track(eventType: String, filmId: String, index: Int?, scene: String)
}

/**
 * Exposure of the cards of one list ([sceneId]). A card's [Entry] counts as shown while it is in
 * the composition and the list is [visible]: each showing reports an impression, and leaving
 * without a tap reports a swipe-away with the time it was shown. With [trackingEnabled] false
 * nothing is reported.
 */
class FilmExposureTracker(
    private val sceneId: String,
    private val sink: FilmExposureSink,
    visible: Boolean,
    private val trackingEnabled: Boolean = false,
    private val nowMillis: () -> Long = System::currentTimeMillis,
) {
    private var visible = visible
    private val active = LinkedHashSet<Entry>()

    /** Films on screen when the list reports them ([setVisibleFilms]); null counts every card composed. */
    private var visibleFilms: Set<String>? = null

    /** The entry of a card showing [filmId]; the card remembers it, which starts and ends its showing. */
    fun entry(filmId: String): Entry = Entry(filmId)

    /** The list became visible or hidden (its tab was switched): showings end or start again. */
    fun setVisible(visible: Boolean) {
        if (this.visible == visible) return
        this.visible = visible
        active.toList().forEach { if (visible) it.start() else it.end() }
    }

    /**
     * Gates exposure by what is on screen: only cards of [filmIds] count as shown, so a card laid
     * out ahead of the viewport starts its showing when it scrolls in and ends it when it leaves.
     */
    fun setVisibleFilms(filmIds: Set<String>) {
        if (visibleFilms == filmIds) return
        visibleFilms = filmIds
        active.toList().forEach { if (it.filmId in filmIds) it.start() else it.end() }
    }

    inner class Entry internal constructor(internal val filmId: String) : RememberObserver {
        private var shownAt: Long? = null
        private var interacted = false

        /** A tap on the card: this showing ends without a swipe-away. */
        fun markInteracted() {
            interacted = true
        }

        internal fun start() {
            if (!visible || shownAt != null) return
            if (visibleFilms?.contains(filmId) == false) return
            shownAt = nowMillis()
            interacted = false
            if (trackingEnabled) sink.track("impression", filmId, null, sceneId)
        }

        internal fun end() {
            val since = shownAt ?: return
            shownAt = null
            if (trackingEnabled && !interacted) sink.track("swipe_away", filmId, (nowMillis() - since).toInt(), sceneId)
        }

        override fun onRemembered() {
            active += this
            start()
        }

        override fun onForgotten() {
            active -= this
            end()
        }

        override fun onAbandoned() {
            active -= this
        }
    }
}
