// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: only the members
// the app calls, written from its callers.
package org.tallator.mediamp

/**
 * Playback state of a [MediampPlayer]; [isPlaying] is true for the states in which media advances.
 * The app's exhaustive `when`s over it name exactly these six states.
 */
enum class PlaybackState(val isPlaying: Boolean) {
    READY(false),
    PAUSED(false),
    PLAYING(true),
    PAUSED_BUFFERING(false),
    FINISHED(false),
    ERROR(false),
}
