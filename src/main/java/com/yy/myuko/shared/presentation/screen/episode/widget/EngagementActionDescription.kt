/*
 * Turns an action name, an engaged flag and a count text into one label string, with no state.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

/**
 * Builds the description of an engagement action: the name gets a "已" prefix when
 * [engaged], and the trimmed count is appended unless it is empty, "0" or equal to the name.
 */
internal fun engagementActionDescription(
    name: String,
    engaged: Boolean,
    countText: String,
): String {
    val prefix = if (engaged) "已$name" else name
    val count = countText.trim()
    // For example, name "点赞", engaged true and countText " 12 " give "已点赞，12", while countText "0"
    // gives "已点赞".
    return if (count.isEmpty() || count == "0" || count == name) {
        prefix
    } else {
        "$prefix，$count"
    }
}
