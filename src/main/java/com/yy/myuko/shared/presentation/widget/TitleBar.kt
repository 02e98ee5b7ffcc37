/*
 * Builds a Compose title bar from three caller-supplied slots and offers two ready-made variants
 * on top of it. The slot-based TitleBar wraps its content in a Surface, and composeTitleBarContent
 * lays the slots out in a weighted Row below the status-bar insets. NavBar and the icon-based
 * TitleBar overload both delegate to the slot version, each filling the slots with its own back,
 * title and trailing content. The default background is transparent when the skin config from
 * LocalSkinsConfig is applicable, and otherwise the theme page background.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.provider.ProvideTextStyleContentColor
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft

/**
 * 标题栏通用组件。
 *
 * 三槽布局（左侧返回 / 居中标题 / 右侧操作）。
 *
 * @param back 左侧槽位，通常放返回按钮。
 * @param title 居中槽位，通常是标题文本。
 * @param trailing 右侧槽位，可放操作按钮；默认空槽。
 * @param backgroundColor 容器背景色；默认在皮肤生效时为透明，否则为主题页面背景色。
 * @param contentColor 内容色，同时用作标题文字的颜色。
 * @param modifier 外部修饰符。
 */
@Composable
fun TitleBar(
    back: @Composable () -> Unit,
    title: @Composable () -> Unit,
    trailing: @Composable () -> Unit = {},
    backgroundColor: Color = if (isSkinsApplicable(LocalSkinsConfig.current)) Color.Transparent
    else MyukoTheme.colorScheme.bgColorPage,
    contentColor: Color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    modifier: Modifier = Modifier
) {
    // The Surface sets the background, and contentColor is passed here and again below for the
    // title style, so slot content and title text get the same colour.
    Surface(color = backgroundColor, contentColor = contentColor) {
        composeTitleBarContent(
            modifier = modifier,
            back = back,
            contentColor = contentColor,
            title = title,
            trailing = trailing
        )
    }
}

/**
 * 标题栏内部渲染：Row 装配返回槽 / 标题槽 / trailing 槽，以及它们之间的 padding。
 */
@Composable
private fun composeTitleBarContent(
    modifier: Modifier,
    back: @Composable () -> Unit,
    contentColor: Color,
    title: @Composable () -> Unit,
    trailing: @Composable () -> Unit
) {
    // The caller's modifier is applied before full width, status-bar inset padding and theme
    // padding, so outer modifiers act outside the insets.
    Row(
        modifier = modifier.fillMaxWidth()
            .windowInsetsPadding(MyukoWindowInsets.statusBars)
            .padding(MyukoTheme.paddings.huge),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights of 1:3:1 split the padded width into fifths, so on a 375dp row the title gets
        // 225dp and each side gets 75dp. Because both sides have equal weight, the title stays
        // centred even when one side slot is empty.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) { back() }
        Box(modifier = Modifier.weight(3f), contentAlignment = Alignment.Center) {
            // titleSmall is copied with contentColor so the title text follows the bar's content
            // colour instead of the style's own colour.
            ProvideTextStyleContentColor(
                MyukoTheme.typography.titleSmall.copy(color = contentColor)
            ) { title() }
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopEnd) { trailing() }
    }
}

/**
 * NavBar 预设：左侧返回、居中标题（超长省略）、右侧操作区插槽。
 */
@Composable
fun NavBar(title: String, onBack: () -> Unit, modifier: Modifier = Modifier, content: @Composable () -> Unit = {}) {
    // NavBar passes no colours, so it always uses the skin-aware default background and the
    // primary content colour.
    TitleBar(
        back = { composeBackButton(onBack) },
        title = { composeNavTitle(title) },
        trailing = content,
        modifier = modifier
    )
}

/**
 * NavBar 返回按钮：16dp 的左箭头图标，点击后触发 [onBack]。
 */
@Composable
private fun composeBackButton(onBack: () -> Unit) {
    // The clickable target is only 16dp. Passing indication = null means taps show no ripple, and
    // the remembered interaction source is reused across recompositions.
    Icon(
        imageVector = AppIcons.ArrowLeft,
        contentDescription = "返回",
        modifier = Modifier.size(16.dp).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onBack)
    )
}

/**
 * NavBar 居中标题文本：超长时省略。
 */
@Composable
private fun composeNavTitle(title: String) {
    // Long titles are cut with an ellipsis within the 3-weight centre box. An explicit titleMedium
    // style is passed here alongside the titleSmall style provided by the bar.
    SingleText(text = title, overflow = TextOverflow.Ellipsis, style = MyukoTheme.typography.titleMedium)
}

/**
 * 带图标版本的标题栏，支持左右图标点击回调。
 */
@Composable
fun TitleBar(
    modifier: Modifier = Modifier, title: String,
    backgroundColor: Color = if (isSkinsApplicable(LocalSkinsConfig.current)) Color.Transparent
    else MyukoTheme.colorScheme.bgColorPage,
    contentColor: Color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    leadingIcon: ImageVector? = null, trailingIcon: ImageVector? = null,
    onLeadingClick: (() -> Unit)? = null, onTrailingClick: (() -> Unit)? = null
) {
    // Lambdas adapt the nullable icons and callbacks to the slot API, and the colours are
    // forwarded unchanged.
    TitleBar(
        back = { composeLeadingIcon(leadingIcon, onLeadingClick) },
        title = { composeTitleText(title) },
        trailing = { composeTrailingIcon(trailingIcon, onTrailingClick) },
        backgroundColor = backgroundColor, contentColor = contentColor,
        modifier = modifier
    )
}

/**
 * 带图标标题栏的标题：主题 [titleSmall] 样式。
 */
@Composable
private fun composeTitleText(title: String) {
    SingleText(text = title, style = MyukoTheme.typography.titleSmall)
}

/**
 * 左侧图标：仅在 [vector] 非空时渲染；点击通过 [invokeLeadingAction] 触发回调。
 */
@Composable
private fun composeLeadingIcon(vector: ImageVector?, onClick: (() -> Unit)?) {
    // With no icon, nothing is emitted, but the weighted Box remains, so the layout does not
    // shift.
    if (vector == null) return
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            // If the icon is set but onClick is null, the icon is still clickable and a tap does
            // nothing.
            invokeLeadingAction(onClick)
        }
    )
}

/**
 * 右侧图标：仅在 [vector] 非空时渲染；点击通过 [invokeTrailingAction] 触发回调。
 */
@Composable
private fun composeTrailingIcon(vector: ImageVector?, onClick: (() -> Unit)?) {
    // Same early return as the leading icon: a null vector leaves the right slot empty.
    if (vector == null) return
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
            invokeTrailingAction(onClick)
        }
    )
}

/**
 * 触发左侧点击回调（若有）。
 */
private fun invokeLeadingAction(onClick: (() -> Unit)?) {
    // The safe call turns a missing callback into a no-op.
    onClick?.invoke()
}

/**
 * 触发右侧点击回调（若有），与 [invokeLeadingAction] 对称。
 */
private fun invokeTrailingAction(onClick: (() -> Unit)?) {
    // A null callback is likewise ignored.
    onClick?.invoke()
}
