/*
 * Fetches the notification list for the fixed "system" session and turns it into
 * NotificationUiState. Construction starts load() from init, and retry() starts it again unless a
 * load is already marked in progress. load() runs in backgroundScope and calls GetMessagesUseCase.
 * On success it keeps only notices with a System payload, publishes them, and then marks the
 * session read. On failure it publishes a friendly error text. All state changes go through
 * updateState, and the isLoading flag is the only guard against overlapping retries.
 */
package com.yy.myuko.shared.presentation.screen.notification

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.notification.error.toFriendlyMessage
import com.yy.myuko.shared.domain.notification.model.MessageListResult
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.usecase.GetMessagesUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkReadUseCase
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ViewModel for the notification list screen.
 *
 * Fetches notifications, maps them to [NotificationUiState], and marks the
 * "system" session as read after a successful load.
 */
class NotificationViewModel : AbsMvvmViewModel<NotificationUiState, Any>(), KoinComponent {
    /**
     * Tagged logger used for the debug dumps of each response and for warnings when loading or
     * marking as read fails.
     */
    private val logger = logger("NotificationViewModel")

    /**
     * Koin's inject() delegate is lazy, so each use case is resolved on its first access, which
     * happens during the load() call made from init.
     */
    private val getMessagesUseCase: GetMessagesUseCase by inject()
    private val markReadUseCase: MarkReadUseCase by inject()

    /**
     * Starting state before any response arrives; retry() reads isLoading from whatever state is
     * current at the time it is called.
     */
    override val initialState: NotificationUiState = NotificationUiState()

    /**
     * Runs as soon as the ViewModel is constructed, so the screen gets a first fetch without
     * calling anything.
     */
    init {
        load()
    }

    /**
     * Retry loading notifications after an error.
     * No-op if a load is already in progress.
     */
    fun retry() {
        // Stops a second request while one is pending: once isLoading is true, only the success or
        // failure branch of load() sets it back to false.
        if (state.value.isLoading) return
        // Clears the old error together with setting isLoading, so the screen shows loading rather
        // than the previous failure while the new request runs.
        updateState { copy(isLoading = true, errorMessage = null) }
        load()
    }

    /**
     * Load notification messages.
     * On success, shows the filtered System notifications and marks the session as read.
     * On failure, surfaces a user-friendly error message.
     */
    private fun load() {
        /** The system session identifier used for notification messages */
        val sessionId = "system"
        logger.d { "load() called, requesting messages for sessionId='$sessionId'..." }
        // Network work and every later state update for this request happen inside this one
        // coroutine.
        backgroundScope.launch {
            // The result is Either-shaped, so exactly one of the chained onRight (success) or
            // onLeft (failure) blocks runs.
            getMessagesUseCase(sessionId)
                .onRight { result ->
                    logger.d {
                        // Dumps the unfiltered response, including each notice's payload class, so
                        // the filtering step below can be checked against it.
                        buildString {
                            append("load() succeeded for sessionId='$sessionId'")
                            appendLine()
                            append("  context: sessionId='${result.context.sessionId}', sessionType='${result.context.sessionType}', sessionName='${result.context.sessionName}'")
                            appendLine()
                            append("  totalCount=${result.totalCount}, totalPages=${result.totalPages}")
                            appendLine()
                            append("  raw messages count=${result.messages.size}")
                            appendLine()
                            if (result.messages.isNotEmpty()) {
                                append("  === Raw Messages (before filterTyped) ===")
                                appendLine()
                                result.messages.forEachIndexed { index, notice ->
                                    append("    [$index] id='${notice.id}', type=${notice.type}, isRead=${notice.isRead}, payload=${notice.payload::class.simpleName}")
                                    appendLine()
                                }
                            }
                        }
                    }
                    // Keep only notices whose payload is NoticePayload.System
                    @Suppress("UNCHECKED_CAST")
                    val filteredResult = MessageListResult(
                        result.context,
                        result.messages
                            .filter { it.payload is NoticePayload.System }
                            .map { it as Notice<NoticePayload.System> },
                        result.totalCount,
                        result.totalPages,
                    )
                    // Reports how many notices the filter dropped; for example, 5 raw notices of
                    // which 2 are System give "2 messages (filtered out 3)".
                    logger.d {
                        buildString {
                            append("filterTyped<System> result: ${filteredResult.messages.size} messages (filtered out ${result.messages.size - filteredResult.messages.size})")
                            appendLine()
                            // Fires only when the response had notices but none of them were
                            // System, and lists the payload class names it actually received,
                            // grouped with their counts.
                            if (filteredResult.messages.isEmpty() && result.messages.isNotEmpty()) {
                                append("  ⚠️ WARNING: All messages were filtered out! Possible type mismatch.")
                                appendLine()
                                append("  Expected payload type: NoticePayload.System")
                                appendLine()
                                append("  Actual payload types in response:")
                                appendLine()
                                result.messages.groupBy { it.payload::class.simpleName }.forEach { (type, messages) ->
                                    append("    $type: ${messages.size} messages")
                                    appendLine()
                                }
                            }
                            if (filteredResult.messages.isNotEmpty()) {
                                append("  === Filtered Messages ===")
                                appendLine()
                                filteredResult.messages.forEachIndexed { index, notice ->
                                    val payload = notice.payload
                                    // action is nullable, so a notice without an action logs its
                                    // route as null.
                                    append("    [$index] id='${notice.id}', title='${payload.title}', bodySegments=${payload.body.segments.size}, action=${payload.action?.route}")
                                    appendLine()
                                }
                            }
                        }
                    }
                    // Only the filtered messages reach the state; totalCount and totalPages are
                    // logged but not stored. The list is published before the mark-read call, so
                    // it is shown even if that call fails.
                    updateState { copy(isLoading = false, errorMessage = null, messages = filteredResult.messages) }
                    // Mark the entire session as read
                    logger.d { "Marking session '$sessionId' as read..." }
                    // Called only after a successful load; a failure here is just logged and
                    // leaves the state as it is.
                    markReadUseCase.markSession(sessionId)
                        .onRight {
                            logger.d { "markSession('$sessionId') succeeded" }
                        }
                        .onLeft { markError ->
                            logger.w { "markSession('$sessionId') failed: ${markError.message}" }
                        }
                }
                .onLeft { error ->
                    logger.w { "load() failed for sessionId='$sessionId': ${error.message}" }
                    // The list already in state is kept, because copy changes only the loading and
                    // error fields; the error text comes from toFriendlyMessage passed through
                    // offlineAwareErrorText.
                    updateState { copy(isLoading = false, errorMessage = offlineAwareErrorText(error.toFriendlyMessage())) }
                }
        }
    }
}
