// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the
// register of downloaded ZQMF titles. Written from GarlenexPlayer.playOffline, which stamps a title
// each time it is played; the download side (over the native core) is not to be had.
package com.garlenex.player.offline

import java.util.concurrent.ConcurrentHashMap

class ZqmfOfflineManager(private val clock: () -> Long = System::currentTimeMillis) {
    private val lastPlayedAt = ConcurrentHashMap<String, Long>()

    fun updateLastPlayedAt(videoId: String) {
        lastPlayedAt[videoId] = clock()
    }

    /** When [videoId] was last played offline, or null if never. */
    fun lastPlayedAt(videoId: String): Long? = lastPlayedAt[videoId]
}
