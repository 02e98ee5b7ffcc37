/*
 * A record subtitle is one of three shapes: an episode watched to, a watched name, or plain text.
 */
package com.yy.myuko.shared.presentation.screen.main.me

sealed interface RecordSubtitle {
    data class WatchedTo(val episode: String) : RecordSubtitle
    data class WatchedName(val name: String) : RecordSubtitle
    data class Plain(val text: String) : RecordSubtitle
}
