/*
 * Shows a modal that pages through a list of popup notices one at a time, with a close icon, an
 * optional "previous" button and a "next" button that dismisses on the last page. NoticeDialog
 * owns the current page index and sizes the panel through noticeDialogMetrics, then overrides
 * LocalDensity so everything inside is drawn larger on big screens. NoticeDialogPanel stacks a
 * header, the current page's content, a dot indicator and the action row, and passes index changes
 * back up through a callback. Page content is rendered either as HTML in a web view or as text in
 * a scrolling column.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.notice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog
import com.yy.myuko.shared.domain.notice.html.noticeHtmlToPlainText
import com.yy.myuko.shared.domain.notice.model.NoticeContentType
import com.yy.myuko.shared.domain.notice.model.PopupNotice
import com.yy.myuko.shared.domain.notice.model.PopupNoticePushFrequency
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.close2
import com.yy.myuko.shared.presentation.widget.OutLineTextButton
import com.yy.myuko.shared.presentation.widget.UniversalButton

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Design-size width and height of the panel in dp; noticeDialogMetrics multiplies both by the
 * screen scale before fitting them to the available space.
 */
private val NoticeDialogWidth = 343.dp
private val NoticeDialogHeight = 414.dp
/**
 * Floor for the body area, so the header can never push the body below this height (or below the
 * whole content height, if that is smaller).
 */
private val NoticeBodyMinHeight = 72.dp
/**
 * Panels whose unscaled height falls below this value switch to compact mode, which uses tighter
 * paddings in the header, body and action row.
 */
private val NoticeCompactPanelHeight = 330.dp
/**
 * Shared inner padding for both action buttons so the two buttons come out the same height.
 */
private val PopupNoticeButtonPadding = PaddingValues(
    horizontal = 16.dp,
    vertical = 9.dp
)

/**
 * Renders nothing visible unless isVisible is true and notices is non-empty. onPresented fires
 * once for each change of isVisible or notices while both conditions hold, onDismiss is called by
 * the close icon and by the last page's button, and onAction is handed straight to AnimatedDialog.
 */
@Composable
fun NoticeDialog(
    isVisible: Boolean = true,
    notices: List<PopupNotice> = emptyList(),
    onPresented: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onAction: () -> Unit = {}
) {
    // Keyed on notices, so a new list resets paging to the first notice.
    var currentIndex by remember(notices) { mutableIntStateOf(0) }
    // Clamps a stale index into range; for an empty list lastIndex is -1, so the upper bound is
    // raised to 0 so that coerceIn gets a valid range.
    val safeIndex = currentIndex.coerceIn(0, notices.lastIndex.coerceAtLeast(0))

    // Keyed on both values, so onPresented is not repeated on ordinary recompositions, only when
    // visibility or the list changes.
    LaunchedEffect(isVisible, notices) {
        if (isVisible && notices.isNotEmpty()) {
            onPresented()
        }
    }

    // usePlatformDefaultWidth is off so that the panel size comes only from noticeDialogMetrics,
    // not from the platform's default dialog width.
    AnimatedDialog(
        isVisible = isVisible && notices.isNotEmpty(),
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        onAction = onAction
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Metrics are computed from the dialog's full constraints, with the theme's huge
            // padding kept clear on every side.
            val metrics = noticeDialogMetrics(
                maxWidth = maxWidth,
                maxHeight = maxHeight,
                padding = MyukoTheme.paddings.huge
            )
            val currentDensity = LocalDensity.current
            // Scale the whole panel up on large screens while keeping the text scale capped
            val scaledDensity = remember(currentDensity, metrics.scale, metrics.fontScale) {
                // Multiplying density by scale makes every dp inside scale times larger in pixels.
                // Dividing fontScale by scale cancels that growth for sp, so text grows only by
                // metrics.fontScale. For example, with scale 1.6 and fontScale 1.4, density grows
                // by 1.6 and fontScale by 0.875, so text grows by 1.4.
                Density(
                    density = currentDensity.density * metrics.scale,
                    fontScale = currentDensity.fontScale * metrics.fontScale / metrics.scale
                )
            }
            CompositionLocalProvider(
                LocalDensity provides scaledDensity
            ) {
                // Index changes flow back into currentIndex here; the panel itself holds no paging
                // state.
                NoticeDialogPanel(
                    notices = notices,
                    currentIndex = safeIndex,
                    metrics = metrics,
                    onCurrentIndexChange = { currentIndex = it },
                    onClose = onDismiss
                )
            }
        }
    }
}

/**
 * Expects a non-empty notices list and an in-range currentIndex; it reads notices[currentIndex]
 * directly.
 */
@Composable
private fun NoticeDialogPanel(
    notices: List<PopupNotice>,
    currentIndex: Int,
    metrics: NoticeDialogMetrics,
    onCurrentIndexChange: (Int) -> Unit,
    onClose: () -> Unit
) {
    // metrics sizes are in unscaled dp, but this composable runs under the scaled density.
    // Dividing by scale gives the dp size that lands on the intended pixel size. For example, a
    // height of 480dp at scale 1.2 becomes 400 logical dp.
    val logicalHeight = metrics.height / metrics.scale
    val isCompact = logicalHeight < NoticeCompactPanelHeight

    Column(
        modifier = Modifier
            .size(
                width = metrics.width / metrics.scale,
                height = metrics.height / metrics.scale
            )
            .testTag("notice_dialog_panel")
            .clip(MyukoTheme.shapes.medium)
            .background(
                MyukoTheme.colorScheme.bgColorContainer.compositeOver(
                    MyukoTheme.colorScheme.bgColorPage
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NoticeDialogHeader(
            isCompact = isCompact,
            onClose = onClose
        )

        // Font scale goes to the web view as a whole-number percent, for example 1.4 becomes 140.
        NoticePageContent(
            notice = notices[currentIndex],
            fontScalePercent = (metrics.fontScale * 100).roundToInt(),
            isCompact = isCompact,
            modifier = Modifier
                .padding(
                    horizontal = MyukoTheme.paddings.massive
                )
                .weight(1f)
        )

        // A single notice shows no dots.
        if (notices.size > 1) {
            NoticePageIndicator(
                count = notices.size,
                current = currentIndex,
                modifier = Modifier.padding(
                    top = if (isCompact) {
                        MyukoTheme.paddings.small
                    } else {
                        MyukoTheme.paddings.huge
                    }
                )
            )
        }

        // On the last page the forward button closes the dialog rather than advancing. Going back
        // is clamped at zero, although the back button only appears past the first page anyway.
        NoticeDialogActions(
            currentIndex = currentIndex,
            totalCount = notices.size,
            onPrevious = { onCurrentIndexChange(max(currentIndex - 1, 0)) },
            onNext = {
                if (currentIndex == notices.lastIndex) {
                    onClose()
                } else {
                    onCurrentIndexChange(currentIndex + 1)
                }
            },
            modifier = Modifier
                .padding(
                    horizontal = MyukoTheme.paddings.massive,
                    vertical = if (isCompact) {
                        MyukoTheme.paddings.large
                    } else {
                        MyukoTheme.paddings.massive
                    }
                )
                .testTag("notice_dialog_actions")
        )
    }
}

/**
 * The title is centered across the full width and the close icon sits at the end. The icon's click
 * has no ripple or other indication.
 */
@Composable
private fun NoticeDialogHeader(
    isCompact: Boolean,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = MyukoTheme.paddings.massive,
                end = MyukoTheme.paddings.massive,
                top = if (isCompact) {
                    MyukoTheme.paddings.large
                } else {
                    MyukoTheme.paddings.massive
                },
                bottom = if (isCompact) {
                    MyukoTheme.paddings.medium
                } else {
                    MyukoTheme.paddings.large
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "系统公告",
            modifier = Modifier.align(Alignment.Center),
            style = MyukoTheme.typography.titleSmall.copy(lineHeight = 24.sp)
        )
        Image(
            imageVector = AppIcons.close2,
            contentDescription = "关闭",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(18.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClose
                )
        )
    }
}

/**
 * Header (title, publish date, divider) and body share the height given by the panel's weight. The
 * header can scroll on its own, so a long title cannot squeeze the body below its minimum.
 */
@Composable
private fun NoticePageContent(
    notice: PopupNotice,
    fontScalePercent: Int,
    isCompact: Boolean,
    modifier: Modifier = Modifier
) {
    // The web view is used only for HTML-type content and only when rememberNoticeWebViewSupported
    // returns true; any other case falls back to text.
    val isWebContentSupported = notice.contentType == NoticeContentType.Other &&
        rememberNoticeWebViewSupported()
    // Both scroll states are keyed on the notice id, so paging to another notice starts scrolled
    // to the top.
    val contentScrollState = remember(notice.id) { ScrollState(0) }
    val headerScrollState = remember(notice.id) { ScrollState(0) }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.medium)
            .background(
                MyukoTheme.colorScheme.bgColorSecondaryContainer
            )
            .padding(
                start = MyukoTheme.paddings.large,
                top = MyukoTheme.paddings.large,
                end = MyukoTheme.paddings.large,
                bottom = if (isCompact) {
                    MyukoTheme.paddings.large
                } else {
                    MyukoTheme.paddings.extraColossal
                }
            )
    ) {
        // The body keeps at least its minimum height; the header scrolls within what is left
        val minBodyHeight = min(NoticeBodyMinHeight.value, maxHeight.value).dp
        // Whatever remains after the body minimum and the gap between header and body is the
        // header's cap. For example, with a maxHeight of 50dp the body minimum becomes 50dp and
        // the cap goes negative, so it is clamped to 0dp.
        val maxHeaderHeight = (maxHeight - minBodyHeight - MyukoTheme.paddings.medium).coerceAtLeast(0.dp)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(
                MyukoTheme.paddings.medium
            ),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .heightIn(max = maxHeaderHeight)
                    .verticalScroll(headerScrollState),
                verticalArrangement = Arrangement.spacedBy(
                    MyukoTheme.paddings.medium
                ),
                horizontalAlignment = Alignment.Start
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = notice.title,
                        style = MyukoTheme.typography.bodyLarge.copy(
                            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                            lineHeight = 22.sp
                        )
                    )
                    Text(
                        text = "发布时间：${notice.noticeTime.toNoticeDateText()}",
                        style = MyukoTheme.typography.labelLarge.copy(
                            color = MyukoTheme.colorScheme.textAndIconColorAverage,
                            lineHeight = 16.sp
                        )
                    )
                }

                HorizontalDivider(
                    thickness = 1.dp,
                    color = MyukoTheme.colorScheme.componentStroke
                )
            }

            // fill is true only for the web view, so the web view takes all remaining height.
            // Plain text takes only the height it needs, up to the remaining space, and never less
            // than the body minimum.
            val contentModifier = Modifier
                .weight(1f, fill = isWebContentSupported)
                .heightIn(min = minBodyHeight)
                .testTag("notice_dialog_content")
            if (isWebContentSupported) {
                NoticeHtmlWebView(
                    html = notice.content,
                    fontScalePercent = fontScalePercent,
                    modifier = contentModifier
                )
            } else {
                // HTML content that cannot be shown in a web view is converted to plain text, and
                // the conversion is cached per content string.
                val displayContent = when (notice.contentType) {
                    NoticeContentType.Text -> notice.content
                    NoticeContentType.Other -> remember(notice.content) {
                        noticeHtmlToPlainText(notice.content)
                    }
                }
                Text(
                    text = displayContent,
                    modifier = contentModifier
                        .verticalScroll(contentScrollState),
                    style = MyukoTheme.typography.bodyMedium.copy(
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * The forward button's label changes on the last page, matching the close behaviour of onNext.
 * When the back button is shown, both buttons split the width equally.
 */
@Composable
private fun NoticeDialogActions(
    currentIndex: Int,
    totalCount: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            MyukoTheme.paddings.medium
        ),
        verticalAlignment = Alignment.Top
    ) {
        // The back button is hidden on the first page, so there the forward button takes the full
        // width.
        if (currentIndex > 0) {
            OutLineTextButton(
                modifier = Modifier.weight(1f),
                text = "上一条",
                onClick = onPrevious,
                contentPadding = PopupNoticeButtonPadding,
                textStyle = MyukoTheme.typography.bodyLarge.copy(
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
        UniversalButton(
            modifier = Modifier.weight(1f),
            contentPadding = PopupNoticeButtonPadding,
            onClick = onNext
        ) {
            Text(
                text = if (currentIndex == totalCount - 1) "我知道了" else "下一条",
                style = MyukoTheme.typography.bodyLarge.copy(
                    color = MyukoTheme.colorScheme.textAndIconColorAnti,
                    lineHeight = 22.sp
                )
            )
        }
    }
}

/**
 * Draws one dot per notice; the current dot is wider (8dp against 5dp) and uses the primary color.
 */
@Composable
private fun NoticePageIndicator(
    count: Int,
    current: Int,
    modifier: Modifier = Modifier
) {
    // Horizontal scrolling keeps a long row of dots from overflowing the panel's width.
    val indicatorScrollState = rememberScrollState()
    Row(
        modifier = modifier
            .horizontalScroll(indicatorScrollState),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(count) { index ->
            Box(
                modifier = Modifier
                    .size(
                        width = if (index == current) 8.dp else 5.dp,
                        height = 5.dp
                    )
                    .clip(CircleShape)
                    .background(
                        if (index == current) {
                            MyukoTheme.colorScheme.textAndIconColorPrimary
                        } else {
                            MyukoTheme.colorScheme.textAndIconColorDisabled
                        }
                    )
            )
        }
    }
}

// Scales the design size to the screen and fits it inside the available space
fun noticeDialogMetrics(
    maxWidth: Dp,
    maxHeight: Dp,
    padding: Dp
): NoticeDialogMetrics {
    // Uses short and long sides, not width and height, so the same device gets the same scale in
    // portrait and landscape.
    val shortSide = min(maxWidth.value, maxHeight.value)
    val longSide = max(maxWidth.value, maxHeight.value)
    // Compares the screen with a 375 by 812 reference and takes the smaller ratio, clamped to 1 to
    // 1.6, so small screens never shrink the panel. For example, an 800 by 1280dp tablet gives
    // min(2.13, 1.58), so the scale is 1.58, while a 360 by 780dp phone gives 0.96, clamped to 1.
    val scale = min(shortSide / 375f, longSide / 812f).coerceIn(1f, 1.60f)
    val width = NoticeDialogWidth * scale
    val height = NoticeDialogHeight * scale
    // Width is capped so the padding stays clear on both sides, and floored at zero.
    val safeWidth = width.value.coerceAtMost(maxWidth.value - padding.value * 2).coerceAtLeast(0f).dp
    // Height is capped at 80 percent of the space and also leaves the padding clear. For example,
    // a 780 by 360dp landscape phone with 16dp padding gets min(288, 328), so 288dp. That replaces
    // the design height of 414dp and makes the panel compact.
    val stableHeight = (maxHeight.value * 0.80f).coerceAtMost(maxHeight.value - padding.value * 2)
    val safeHeight = height.value.coerceAtMost(stableHeight).coerceAtLeast(0f).dp
    // The font scale follows the layout scale but stops at 1.4.
    return NoticeDialogMetrics(
        width = safeWidth,
        height = safeHeight,
        scale = scale,
        fontScale = min(scale, 1.40f)
    )
}

/**
 * Converts epoch milliseconds to a calendar date in the device's current time zone, then formats
 * it as year, month and day with the Chinese date markers.
 */
private fun Long.toNoticeDateText(): String {
    val date = Instant.fromEpochMilliseconds(this)
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
    // Month and day are zero-padded to two digits, so March 5 shows as 03 and 05.
    return "${date.year}年${date.month.number.toString().padStart(2, '0')}月${date.day.toString().padStart(2, '0')}日"
}

/**
 * Builds three sample notices that share their text and differ only in id, isTop, sortOrder and a
 * noticeTime that grows by one millisecond per index.
 */
private val previewPopupNotices = List(3) { index ->
    PopupNotice(
        id = "${index + 1}",
        title = "服务器升级通知",
        content = """
            尊敬的影视APP用户：
            为了提供更优质的服务，我们将于2026年8月15日凌晨进行服务器升级维护。在此期间，APP部分功能可能暂时无法使用。
            维护完成后，您将体验到：
            · 更流畅的视频播放；
            · 更快的加载速度；
            · 新增4K超清画质选项。
        """.trimIndent(),
        contentType = NoticeContentType.Text,
        isTop = index == 0,
        sortOrder = index,
        version = 1,
        noticeTime = index + 1_776_211_200_000L,
        read = false,
        pushFrequency = PopupNoticePushFrequency.EveryOpen,
    )
}
