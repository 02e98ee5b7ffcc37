package com.yy.myuko.feature.videoplayer.player

import org.tallator.mediamp.MediampPlayer

/**
 * Players of one episode page, one per episode tag, with the [Playable] each one has loaded. A
 * player is built by [create] on the first [acquire] of its tag and closed when it is released. The
 * standby slot holds a second player for a tag while a quality switch prepares it.
 */
class MediampPlayerPool(
    private val create: () -> MediampPlayer,
) {
    private val players = LinkedHashMap<String, MediampPlayer>()
    private val loaded = HashMap<String, Playable>()
    private var standbyTag: String? = null
    private var standby: MediampPlayer? = null

    /** The player of [tag], built if the pool has none yet. */
    @Synchronized
    fun acquire(tag: String): MediampPlayer = players.getOrPut(tag) { create() }

    /** The player of [tag], or null; never builds one. */
    @Synchronized
    fun peek(tag: String): MediampPlayer? = players[tag]

    @Synchronized
    fun get(tag: String): MediampPlayer? = players[tag]

    @Synchronized
    operator fun contains(tag: String): Boolean = tag in players

    @Synchronized
    fun getLoadedPlayable(tag: String): Playable? = loaded[tag]

    @Synchronized
    fun setLoadedPlayable(tag: String, playable: Playable) {
        loaded[tag] = playable
    }

    @Synchronized
    fun clearLoadedPlayable(tag: String) {
        loaded.remove(tag)
    }

    /** Pauses every player other than the one of [tag]. */
    fun pauseAllExcept(tag: String) {
        val others = synchronized(this) { players.filterKeys { it != tag }.values.toList() }
        others.forEach { it.pause() }
    }

    /** Closes and drops every player other than the one of [tag]. */
    fun releaseAllExcept(tag: String) {
        val released = synchronized(this) {
            val others = players.filterKeys { it != tag }
            others.keys.forEach { players.remove(it); loaded.remove(it) }
            others.values.toList()
        }
        released.forEach { it.close() }
    }

    /** Closes and drops the player of [tag] and its loaded playable, if the pool holds one. */
    fun release(tag: String) {
        val released = synchronized(this) {
            loaded.remove(tag)
            players.remove(tag)
        }
        released?.close()
    }

    /** Closes and drops every player, the standby one included. */
    fun releaseAll() {
        val released = synchronized(this) {
            val all = players.values.toList() + listOfNotNull(standby)
            players.clear()
            loaded.clear()
            standby = null
            standbyTag = null
            all
        }
        released.forEach { it.close() }
    }

    /** The standby player of [tag], or null. */
    @Synchronized
    fun peekStandby(tag: String): MediampPlayer? = standby?.takeIf { standbyTag == tag }

    /** A fresh standby player for [tag]; a standby of another tag is closed first. */
    fun acquireStandby(tag: String): MediampPlayer {
        val (player, old) = synchronized(this) {
            peekStandby(tag)?.let { return it }
            val old = standby
            val player = create()
            standby = player
            standbyTag = tag
            player to old
        }
        old?.close()
        return player
    }

    /** Records [playable] for the standby of [tag]; false when the standby belongs to another tag. */
    @Synchronized
    fun setStandbyPlayable(tag: String, playable: Playable): Boolean {
        if (standbyTag != tag || standby == null) return false
        loaded[STANDBY_PREFIX + tag] = playable
        return true
    }

    fun releaseStandby() {
        val old = synchronized(this) {
            val old = standby
            standbyTag?.let { loaded.remove(STANDBY_PREFIX + it) }
            standby = null
            standbyTag = null
            old
        }
        old?.close()
    }

    /** Makes the standby of [tag] its main player and closes the one it replaces. */
    fun promoteStandby(tag: String): MediampPlayer? {
        val (promoted, replaced) = synchronized(this) {
            val promoted = peekStandby(tag) ?: return null
            val replaced = players.put(tag, promoted)
            loaded.remove(STANDBY_PREFIX + tag)?.let { loaded[tag] = it }
            standby = null
            standbyTag = null
            promoted to replaced
        }
        replaced?.takeIf { it !== promoted }?.close()
        return promoted
    }

    private companion object {
        const val STANDBY_PREFIX = "standby:"
    }
}
