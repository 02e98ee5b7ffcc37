/*
 * Renders a placeholder for a screen state by laying out a centered column and dispatching to an
 * empty-state or an error-state renderer. Both renderers first draw EmptyPlaceholder with an icon
 * and title, then may add an action below it. The empty state adds a filled button, an inline link
 * or nothing, depending on its hint. The error state always adds a retry button wired to onRetry,
 * and every click goes to a lambda carried by the state.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRight
import com.yy.myuko.shared.presentation.res.icon.EmptyPlaceholder

/**
 * 状态占位渲染器：根据 [state] 输出空态或页面错误态。
 *
 * 设计说明：
 * - 该组件只负责“占位展示”，不内置加载动画；
 * - 空态支持无提示/按钮/弱链接三种提示形态；
 * - 错误态提供重试按钮。
 */
@Composable
fun StatusPlaceholder(
    state: StatusState,
    modifier: Modifier = Modifier
) {
    // Children stack from the top and are centered horizontally, so the title and the action below
    // it share one center line; the caller's modifier sets size and position.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (state) {
            is StatusState.Empty -> RenderEmpty(state)
            is StatusState.Error -> RenderError(state)
        }
    }
}

@Composable
private fun RenderEmpty(empty: StatusState.Empty) {
    EmptyPlaceholder(
        icon = empty.icon,
        title = empty.text
    )

    // A null hint leaves only the icon and title; binding the hint to a val lets the smart cast
    // reach the Button and Link fields.
    when (val hint = empty.hint) {
        null -> Unit
        is EmptyHint.Button -> {
            HintButton(
                text = hint.text,
                onClick = hint.onClick,
                modifier = Modifier.padding(top = MyukoTheme.paddings.huge)
            )
        }

        is EmptyHint.Link -> {
            // The link sits closer to the title than the button does, with mediumLarge top padding
            // instead of huge.
            HintLink(
                prefix = hint.prefix,
                text = hint.text,
                onClick = hint.onClick,
                modifier = Modifier.padding(top = MyukoTheme.paddings.mediumLarge)
            )
        }
    }
}

@Composable
private fun RenderError(error: StatusState.Error) {
    // The icon is always the shared placeholder icon; a null message falls back to a fixed
    // network-error prompt.
    EmptyPlaceholder(
        icon = AppIcons.EmptyPlaceholder,
        title = error.message ?: "网络异常，请检查网络后重试"
    )

    // Same large/medium content padding as HintButton, so retry and empty-state buttons match in
    // size.
    UniversalButton(
        modifier = Modifier.padding(top = MyukoTheme.paddings.huge),
        paddingValues = PaddingValues(
            horizontal = MyukoTheme.paddings.large,
            vertical = MyukoTheme.paddings.medium
        ),
        onClick = error.onRetry
    ) {
        Text(
            text = "重试",
            color = Color.White,
            style = MyukoTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun HintButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = MyukoTheme.shapes.smallMedium,
        colors = ButtonDefaults.buttonColors(
            containerColor = MyukoTheme.colorScheme.brandColor
        ),
        contentPadding = PaddingValues(
            horizontal = MyukoTheme.paddings.large,
            vertical = MyukoTheme.paddings.medium
        )
    ) {
        // The white label sits on the brand-colored container set above.
        Text(
            text = text,
            color = Color.White,
            style = MyukoTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun HintLink(
    prefix: String,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once so the link text and the arrow tint share one color.
    val brandColor = MyukoTheme.colorScheme.brandColor
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = prefix,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodyMedium
        )
        // Only this text is clickable; the prefix and the arrow ignore taps.
        Text(
            text = text,
            color = brandColor,
            style = MyukoTheme.typography.bodyMedium,
            modifier = Modifier.clickable(onClick = onClick)
        )
        // A null contentDescription marks the arrow as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = AppIcons.ArrowRight,
            contentDescription = null,
            tint = brandColor
        )
    }
}
