// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: the base class
// that the app's players extend, written from its subclasses.
package org.tallator.mediamp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.tallator.mediamp.source.MediaData

/**
 * Keeps the media data set on the player: [setMediaData] releases the previous [Data], asks the subclass
 * for the new one ([setDataImpl]) and starts it ([startPlayer]); [stopPlayback] and [close] release it.
 */
abstract class AbstractMediampPlayer<D : AbstractMediampPlayer.Data> : MediampPlayer {
    open class Data(
        open val mediaData: MediaData,
        val releaseResource: () -> Unit,
    )

    /** The engine behind this player. */
    abstract val impl: Any

    override val playbackState: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.PAUSED)

    override val currentPlaybackState: PlaybackState get() = playbackState.value

    /** The data now set, null before [setMediaData] and after [stopPlayback]. */
    val openResource: MutableStateFlow<D?> = MutableStateFlow(null)

    private val setDataLock = Mutex()

    @Volatile
    private var closed = false

    override suspend fun setMediaData(data: MediaData) {
        setDataLock.withLock {
            check(!closed) { "Player is closed" }
            val previous = openResource.value
            if (previous != null && previous.mediaData == data) return
            previous?.releaseResource?.invoke()
            openResource.value = null
            val opened = setDataImpl(data)
            openResource.value = opened
            startPlayer(opened)
        }
    }

    abstract suspend fun setDataImpl(data: MediaData): D

    protected abstract suspend fun startPlayer(data: D)

    override fun stopPlayback() {
        stopPlaybackImpl()
        openResource.value?.releaseResource?.invoke()
        openResource.value = null
    }

    protected abstract fun stopPlaybackImpl()

    override fun close() {
        if (closed) return
        closed = true
        openResource.value?.releaseResource?.invoke()
        openResource.value = null
        closeImpl()
        // A closed player stays paused: nothing advances and no finish or error is reported.
        playbackState.value = PlaybackState.PAUSED
    }

    protected abstract fun closeImpl()
}
