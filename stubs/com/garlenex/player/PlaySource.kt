// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: a source with
// backup addresses to switch to, written from IjkEngine and SegmentRetryManager.
package com.garlenex.player

class PlaySource(urls: List<String>) {
    private val urls = urls.filter { it.isNotBlank() }.distinct()
    @Volatile private var index = 0

    init {
        require(this.urls.isNotEmpty()) { "PlaySource needs at least one url" }
    }

    val currentUrl: String get() = urls[index]

    /** Moves to the next address; false when none is left. */
    fun switchToNext(): Boolean {
        if (index + 1 >= urls.size) return false
        index++
        return true
    }
}
