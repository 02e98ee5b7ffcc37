/*
 * The comment view model's log tag, kept in CommentViewModelKt and shared by its handler files.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import co.touchlab.kermit.Logger

internal val CommentLogger: Logger
    get() = CommentViewModelKt.CommentLogger
