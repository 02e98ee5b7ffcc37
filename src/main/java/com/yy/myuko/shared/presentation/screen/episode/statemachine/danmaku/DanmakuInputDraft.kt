package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

/**
 * The text in the danmaku input box and whether it is being sent. [resetVersion] goes up each
 * time the box must take [text] over what the user sees, that is after a successful send.
 */
data class DanmakuInputDraft(
    val text: String = "",
    val resetVersion: Long = 0L,
    val isSending: Boolean = false,
) {
    fun withText(text: String): DanmakuInputDraft = copy(text = text)

    fun startSending(): DanmakuInputDraft = copy(isSending = true)

    /**
     * A sent [content] clears the box, unless the user has typed something else meanwhile; a
     * failed send keeps the text so it can be sent again.
     */
    fun finishSending(content: String, sent: Boolean): DanmakuInputDraft =
        if (sent && text == content) {
            copy(text = "", resetVersion = resetVersion + 1, isSending = false)
        } else {
            copy(isSending = false)
        }
}
