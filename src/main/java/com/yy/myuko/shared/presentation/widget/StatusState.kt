package com.yy.myuko.shared.presentation.widget

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * What [StatusPlaceholder] shows: an empty page or a page error.
 * Callers name the same values in several ways (text/message/title/description, hint/action/link);
 * each name is accepted and lands in the one property that [StatusPlaceholder] reads.
 */
sealed interface StatusState {

    class Empty(
        val icon: ImageVector,
        text: String? = null,
        hint: EmptyHint? = null,
        message: String? = null,
        title: String? = null,
        description: String? = null,
        primaryMessage: String? = null,
        action: EmptyHint? = null,
        link: EmptyHint? = null,
    ) : StatusState {
        val text: String = text ?: message ?: title ?: description ?: primaryMessage ?: ""
        val hint: EmptyHint? = hint ?: action ?: link
    }

    class Error(
        onRetry: (() -> Unit)? = null,
        message: String? = null,
        retry: (() -> Unit)? = null,
        onClick: (() -> Unit)? = null,
    ) : StatusState {
        val message: String? = message
        val onRetry: () -> Unit = onRetry ?: retry ?: onClick ?: {}
    }
}

/** The action under an empty page: a filled button, or a prefix followed by a clickable link. */
sealed interface EmptyHint {

    class Button(
        text: String? = null,
        onClick: (() -> Unit)? = null,
        label: String? = null,
        onAction: (() -> Unit)? = null,
    ) : EmptyHint {
        val text: String = text ?: label ?: ""
        val onClick: () -> Unit = onClick ?: onAction ?: {}
    }

    class Link(
        prefix: String? = null,
        text: String? = null,
        onClick: (() -> Unit)? = null,
        hint: String? = null,
        linkText: String? = null,
        actionText: String? = null,
        onAction: (() -> Unit)? = null,
    ) : EmptyHint {
        val prefix: String = prefix ?: linkText ?: ""
        val text: String = text ?: hint ?: actionText ?: ""
        val onClick: () -> Unit = onClick ?: onAction ?: {}
    }
}
