// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: media
// properties and tracks, written from their callers.
package org.tallator.mediamp.metadata

/** Properties of the media now loaded; [durationMillis] is 0 while unknown. */
data class MediaProperties(
    val title: String? = null,
    val durationMillis: Long = 0L,
)

/** One audio track of the media. */
data class AudioTrack(
    val id: String,
    val internalId: String,
    val name: String?,
    val labels: List<String> = emptyList(),
)

/** One subtitle track of the media. */
data class SubtitleTrack(
    val id: String,
    val internalId: String,
    val language: String?,
    val labels: List<String> = emptyList(),
)
