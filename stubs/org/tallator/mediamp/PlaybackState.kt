// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: only the members
// the app calls, written from its callers.
package org.tallator.mediamp

/** Playback state of a [MediampPlayer]; [isPlaying] is true for the states in which media advances. */
enum class PlaybackState(val isPlaying: Boolean) {
    CREATED(false),
    READY(false),
    PAUSED(false),
    PLAYING(true),
    PAUSED_BUFFERING(false),
    FINISHED(false),
    ERROR(false),
    DESTROYED(false),
}
