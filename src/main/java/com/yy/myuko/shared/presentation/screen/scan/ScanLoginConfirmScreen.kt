/*
 * Shows the screen where the user confirms a PC login after scanning a code.
 * ScanLoginConfirmScreen reads state and one-off effects from the ViewModel. It turns toast and
 * navigation effects into callbacks and sends back presses and button clicks to the model.
 * ScanLoginConfirmContent is a stateless layout built from that state and a PcScanLoginInfo. The
 * buttons depend on state.submitting and the dialogs on state.dialog. The device rows come from
 * scanLoginInfoRows, which formats createdAt with formatPcScanCreatedAt. In light mode only,
 * drawConfirmBackground paints decorations behind everything.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.yy.myuko.shared.presentation.screen.scan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowLeft
import com.yy.myuko.shared.presentation.res.icon.protect
import com.yy.myuko.shared.presentation.res.icon.ScanLoginDecorCircle
import com.yy.myuko.shared.presentation.res.icon.ScanLoginHalo
import com.yy.myuko.shared.presentation.res.icon.ScanLoginIllustration
import com.yy.myuko.shared.presentation.res.icon.ScanLoginWaves
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.TitleBar
import com.yy.myuko.shared.presentation.widget.UniversalButton
import com.yy.myuko.shared.presentation.widget.OutLineTextButton

import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Instant

/**
 * 扫码登录确认页。
 * 语义标注：页面 `scan-login-page`；顶栏 `scan-login-navbar`；插图 `scan-login-illustration`；
 * 标题 `scan-login-headline`；副标 `scan-login-subline`；设备信息行 `scan-login-info`
 * （无则整区隐藏）；主按钮 `scan-login-confirm`；次按钮 `scan-login-cancel`；
 * 底部提示 `scan-login-safety-tip`。
 */
// 内容最大宽度，左右边距 16pt。
private val ScanConfirmContentMaxWidth = 480.dp
/**
 * The padding is applied after the width cap, so on wide screens the usable content width is at
 * most 480 − 2 × 16 = 448dp.
 */
private val ScanConfirmHorizontalPadding = 16.dp

// Vertical offsets of the content column.
private val ScanConfirmTopGap = 96.dp
/**
 * Side of the square illustration box; the halo offsets and size inside the content are measured
 * from this 110dp box.
 */
private val ScanConfirmIllustrationSize = 110.dp
private val ScanConfirmIllustrationToTitle = 65.dp
private val ScanConfirmTitleToSubline = 14.dp
/**
 * Used only when there are no device info rows; when rows exist, the gap before the confirm button
 * is paddings.giant.
 */
private val ScanConfirmSublineToButton = 46.dp

/**
 * Connects the ViewModel to the stateless content. The default model comes from a viewModel
 * factory that receives scanCode, which is the only place scanCode is used. The ViewModel decides
 * all navigation, and this composable only calls the callbacks the effects name.
 */
@Composable
internal fun ScanLoginConfirmScreen(
    scanCode: String,
    info: PcScanLoginInfo = PcScanLoginInfo(),
    model: ScanLoginConfirmViewModel = viewModel { ScanViewModels.loginConfirm(scanCode) },
    onBackToScan: () -> Unit = {},
    onExitToMe: () -> Unit = {},
) {
    // Lifecycle-aware collection: the content recomposes whenever the model publishes a new
    // ScanLoginConfirmUiState.
    val uiState by model.state.collectAsStateWithLifecycle()
    val toast = LocalToaster.current
    // Each effect is handled once. ShowToast picks the success style or the plain style from its
    // flag. ExitToMe and BackToScan call the navigation callbacks supplied by the caller.
    model.collectSideEffects { effect ->
        when (effect) {
            is ScanLoginConfirmEffect.ShowToast -> {
                if (effect.success) toast.succeed(effect.message) else toast.show(effect.message)
            }

            ScanLoginConfirmEffect.ExitToMe -> onExitToMe()
            ScanLoginConfirmEffect.BackToScan -> onBackToScan()
        }
    }
    // 系统返回交给 ViewModel 处理
    BackHandler { model.onBack() }

    // The title-bar arrow and the system back handler both call model.onBack, so both back paths
    // behave the same way.
    ScanLoginConfirmContent(
        state = uiState,
        info = info,
        onBack = model::onBack,
        onConfirm = model::onConfirmClick,
        onCancel = model::onCancelClick,
        onDialogRetry = model::onDialogRetry,
        onDialogDismiss = model::onDialogDismiss,
    )
}

/**
 * Stateless renderer that can be driven by a plain ScanLoginConfirmUiState, for example in
 * previews or UI tests that find nodes by the testTag values. Each vector painter is remembered
 * and keyed on the colors it uses, so it is rebuilt only when the theme colors change.
 */
@Composable
internal fun ScanLoginConfirmContent(
    state: ScanLoginConfirmUiState,
    info: PcScanLoginInfo = PcScanLoginInfo(),
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDialogRetry: () -> Unit,
    onDialogDismiss: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    val primaryColor = colorScheme.brandColor
    val pageBackgroundColor = colorScheme.bgColorPage
    // This flag controls two things: the halo scale, and whether the decorative background is
    // drawn at all.
    val isDarkMode = LocalActualDarkMode.current == ActualDarkMode.Dark
    // The illustration bakes in both the brand color and the page background color, so a change to
    // either one rebuilds the vector.
    val illustrationPainter = rememberVectorPainter(
        remember(primaryColor, pageBackgroundColor) {
            AppIcons.ScanLoginIllustration(
                primaryColor = primaryColor,
                pageBackgroundColor = pageBackgroundColor,
            )
        },
    )
    // 光晕按明暗模式缩放。
    val haloPainter = rememberVectorPainter(
        remember(primaryColor, isDarkMode) {
            // The halo is built at scale 0.5 in dark mode and 1.0 in light mode, so the painter is
            // keyed on isDarkMode as well as the color.
            AppIcons.ScanLoginHalo(
                primaryColor = primaryColor,
                scale = scanConfirmHaloScale(isDarkMode),
                useNormalizedSize = true,
            )
        },
    )
    // Size 134 matches the 134dp box that drawConfirmBackground draws this circle into.
    val topDecorationPainter = rememberVectorPainter(
        remember(primaryColor) {
            AppIcons.ScanLoginDecorCircle(
                primaryColor = primaryColor,
                size = 134f,
            )
        },
    )
    // Size 100 matches the 100dp box that drawConfirmBackground draws this circle into.
    val leftDecorationPainter = rememberVectorPainter(
        remember(primaryColor) {
            AppIcons.ScanLoginDecorCircle(
                primaryColor = primaryColor,
                size = 100f,
            )
        },
    )
    // The wave painter is stretched to the full canvas width and 152dp of height when it is drawn.
    val bottomDecorationPainter = rememberVectorPainter(
        remember(primaryColor) {
            AppIcons.ScanLoginWaves(
                primaryColor = primaryColor,
            )
        },
    )
    // The solid page color is drawn first; in light mode, drawBehind then paints the gradient and
    // decorations over it but under all children. In dark mode the empty Modifier leaves only the
    // flat color.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackgroundColor)
            .then(
                if (isDarkMode) {
                    Modifier
                } else {
                    // Painters are read inside the draw phase, so a change of canvas size only
                    // triggers a redraw, not a recomposition.
                    Modifier.drawBehind {
                        drawConfirmBackground(
                            primaryColor = primaryColor,
                            topDecorationPainter = topDecorationPainter,
                            leftDecorationPainter = leftDecorationPainter,
                            bottomDecorationPainter = bottomDecorationPainter,
                        )
                    }
                },
            )
            .testTag("scan-login-page"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 顶部导航：左返回按钮。
        TitleBar(
            navigationIcon = {
                Icon(
                    imageVector = AppIcons.arrowLeft,
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBack,
                        ),
                )
            },
            title = {},
            containerColor = Color.Transparent,
            modifier = Modifier.testTag("scan-login-navbar"),
        )
        // weight(1f) gives this column whatever height remains after the title bar and the safety
        // tip, which keeps the tip pinned to the bottom. verticalScroll lets the middle content
        // scroll on short screens.
        Column(
            modifier = Modifier
                .weight(1f)
                .widthIn(max = ScanConfirmContentMaxWidth)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = ScanConfirmHorizontalPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(ScanConfirmTopGap))
            // The halo box is 253×194dp placed at (−71.5, −52) from the 110dp illustration.
            // Horizontally it is centered: (253 − 110) / 2 = 71.5. Vertically it extends 52dp
            // above and 194 − 52 − 110 = 32dp below, so it sits 10dp higher than centered.
            Image(
                painter = illustrationPainter,
                contentDescription = null,
                modifier = Modifier
                    .size(ScanConfirmIllustrationSize)
                    .drawBehind {
                        // 光晕画在插图后方，超出插图边界
                        translate(
                            left = -71.5.dp.toPx(),
                            top = -52.dp.toPx(),
                        ) {
                            // Painter.draw is an extension on DrawScope, so the painter is brought
                            // into scope with `with` to draw it here.
                            with(haloPainter) {
                                draw(
                                    Size(
                                        width = 253.dp.toPx(),
                                        height = 194.dp.toPx(),
                                    ),
                                )
                            }
                        }
                    }
                    .testTag("scan-login-illustration"),
            )
            Spacer(modifier = Modifier.height(ScanConfirmIllustrationToTitle))
            Text(
                text = "扫码登录 PC 端",
                modifier = Modifier.testTag("scan-login-headline"),
                color = colorScheme.textAndIconColorPrimary,
                textAlign = TextAlign.Center,
                style = MyukoTheme.typography.titleLarge.copy(fontWeight = FontWeight.Medium),
            )
            Spacer(modifier = Modifier.height(ScanConfirmTitleToSubline))
            Text(
                text = "请确认是否为本人操作",
                modifier = Modifier.testTag("scan-login-subline"),
                color = colorScheme.textAndIconColorAverage,
                textAlign = TextAlign.Center,
                style = MyukoTheme.typography.bodySmall,
            )
            // The rows are recomputed on each recomposition. An empty list hides both the info
            // block and its leading spacer.
            val rows = scanLoginInfoRows(info)
            if (rows.isNotEmpty()) {
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.giant))
                Column(
                    modifier = Modifier.fillMaxWidth().testTag("scan-login-info"),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each Pair is destructured into a label and a value.
                    rows.forEach { (label, value) ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = label,
                                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                                style = MyukoTheme.typography.bodySmall,
                            )
                            // The weighted spacer takes up the free width, pushing the value to
                            // the row's end while the label stays at the start.
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = value,
                                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                                textAlign = TextAlign.End,
                                style = MyukoTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
            // The gap before the buttons is paddings.giant after the info rows, or the fixed 46dp
            // when there are none.
            Spacer(
                modifier = Modifier.height(
                    if (rows.isNotEmpty()) MyukoTheme.paddings.giant else ScanConfirmSublineToButton,
                ),
            )
            // When idle (submitting == null) the button is enabled and not loading. While Confirm
            // is submitting, it stays enabled and shows loading. Any other non-null submitting
            // value disables it.
            UniversalButton(
                modifier = Modifier.fillMaxWidth().testTag("scan-login-confirm"),
                enabled = state.submitting == null || state.submitting == ScanLoginSubmit.Confirm,
                loading = state.submitting == ScanLoginSubmit.Confirm,
                onClick = onConfirm,
                content = { Text(text = "确认登录") },
            )
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.large))
            // The cancel button is enabled only when nothing is submitting, so it is blocked
            // during a confirm submission as well.
            OutLineTextButton(
                modifier = Modifier.fillMaxWidth().testTag("scan-login-cancel"),
                text = "取消登录",
                enabled = state.submitting == null,
                contentPadding = PaddingValues(vertical = MyukoTheme.paddings.large),
                textStyle = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Normal),
                borderColor = MyukoTheme.colorScheme.componentBorder,
                textColor = MyukoTheme.colorScheme.textAndIconColorAverage,
                onClick = onCancel,
            )
            // Bottom spacing so the last button does not touch the safety tip when the content
            // scrolls.
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.giant))
        }
        // 底部安全提示，避开系统导航栏。
        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge)
                .testTag("scan-login-safety-tip"),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The shield icon uses the brand color, while the tip text uses the average text
            // color.
            Icon(
                imageVector = AppIcons.protect,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = primaryColor,
            )
            Text(
                text = "为保障账号安全，请仔细确认登录设备",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelMedium,
            )
        }
        // 失效弹窗：按钮「知道了」
        AppDialog(
            visible = state.dialog == ScanLoginConfirmDialog.Expired,
            title = "二维码已失效",
            confirmText = "知道了",
            onConfirm = onDialogDismiss,
            onDismiss = onDialogDismiss,
            content = {},
        )
        // 网络失败弹窗：按钮「重试」「取消」。
        AppDialog(
            visible = state.dialog is ScanLoginConfirmDialog.NetworkFailure,
            title = "网络连接失败",
            confirmText = "重试",
            onConfirm = onDialogRetry,
            onDismiss = onDialogDismiss,
            dismissText = "取消",
            content = {},
        )
    }
}

/**
 * Light-mode background decoration. First, a full-canvas vertical gradient fades from 4% brand
 * alpha at the top to fully transparent at the bottom. Then two circles and a wave band are drawn
 * at fixed dp positions. The translate values are top-left corners, computed from the intended
 * centers.
 */
private fun DrawScope.drawConfirmBackground(
    primaryColor: Color,
    topDecorationPainter: Painter,
    leftDecorationPainter: Painter,
    bottomDecorationPainter: Painter,
) {
    val canvasWidth = size.width
    val canvasHeight = size.height
    drawRect(
        brush = Brush.verticalGradient(
            colors = listOf(
                primaryColor.copy(alpha = 0.04f),
                primaryColor.copy(alpha = 0f),
            ),
        ),
    )
    // The top circle's left edge is at width − (14 + 67)dp, so its center sits 14dp inside the
    // right edge at y = 108dp. Its right half extends past the canvas edge.
    val topSize = 134.dp.toPx()
    val topInset = 14.dp.toPx()
    translate(
        left = canvasWidth - (topInset + topSize / 2f),
        top = 108.dp.toPx() - topSize / 2f,
    ) {
        with(topDecorationPainter) { draw(Size(topSize, topSize)) }
    }
    // The left edge is at −4 − 50 = −54dp, so the circle's center is 4dp left of the canvas at y =
    // 301dp, and slightly more than half of it is off-screen.
    val leftSize = 100.dp.toPx()
    translate(
        left = (-4).dp.toPx() - leftSize / 2f,
        top = 301.dp.toPx() - leftSize / 2f,
    ) {
        with(leftDecorationPainter) { draw(Size(leftSize, leftSize)) }
    }
    // The waves are anchored to the bottom edge: a band 152dp tall across the full canvas width.
    val bottomHeight = 152.dp.toPx()
    // Only the vertical offset is needed because the band starts at x = 0.
    translate(top = canvasHeight - bottomHeight) {
        with(bottomDecorationPainter) { draw(Size(canvasWidth, bottomHeight)) }
    }
}

/**
 * Draws a right-pointing arrow inside the current draw size. The shaft runs from 8% to 92% of the
 * width along the vertical middle. Each head line starts arrowSize (36% of the width) back from
 * the tip and arrowSize above or below it, giving 45° strokes. Example with w = h = 24px: shaft
 * from 1.92 to 22.08 at y = 12, heads from (13.44, 3.36) and (13.44, 20.64) to the tip (22.08,
 * 12).
 */
internal fun DrawScope.drawStraightArrow(primaryColor: Color) {
    // 直线箭头（两条斜线 + 水平线），无弯折
    val stroke = 1.5.dp.toPx()
    val w = size.width
    val h = size.height
    val mid = h / 2f
    val arrowSize = w * 0.36f
    drawLine(
        color = primaryColor,
        start = Offset(x = w * 0.08f, y = mid),
        end = Offset(x = w * 0.92f, y = mid),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
    )
    drawLine(
        color = primaryColor,
        start = Offset(x = w * 0.92f - arrowSize, y = mid - arrowSize),
        end = Offset(x = w * 0.92f, y = mid),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
    )
    drawLine(
        color = primaryColor,
        start = Offset(x = w * 0.92f - arrowSize, y = mid + arrowSize),
        end = Offset(x = w * 0.92f, y = mid),
        strokeWidth = stroke,
        cap = StrokeCap.Round,
    )
}

/**
 * 光晕缩放：暗色模式减半，浅色模式原尺寸。
 */
internal fun scanConfirmHaloScale(isDarkMode: Boolean): Float = if (isDarkMode) 0.5f else 1.0f

/**
 * PC 扫码预览内的创建时间可能是秒级数字串、毫秒数字串，也可能是已经可读的时间串。
 * 数字串按给定时区格式化为 `yyyy-MM-dd HH:mm`；无法识别为时间戳的原值保持不变，避免误改业务文案。
 */
internal fun formatPcScanCreatedAt(
    raw: String,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // Pads single-digit fields, so 3 becomes "03". The year is not padded.
    fun pad(value: Int): String = value.toString().padStart(2, '0')

    // Only a non-empty string made of ASCII digits counts as a timestamp. Anything with a sign, a
    // space, a separator or a non-ASCII digit is returned unchanged.
    val digits = raw.takeIf { it.isNotEmpty() && it.all { char -> char in '0'..'9' } } ?: return raw
    // toLongOrNull returns null when the digits overflow a Long (more than 19 digits), and the raw
    // text is then kept. Values below 1_000_000_000_000 are treated as seconds: 1700000000 (10
    // digits) becomes 1700000000000 ms, while a 13-digit value is used as milliseconds as is.
    val timestamp = digits.toLongOrNull()?.let { value ->
        if (value < 1_000_000_000_000L) value * 1_000L else value
    } ?: return raw
    // The result depends on timeZone. It defaults to the device zone, so callers or tests can pass
    // a fixed zone to get stable output.
    val time = Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(timeZone)
    val year = time.year
    val month = pad(time.month.number)
    val day = pad(time.day)
    val hour = pad(time.hour)
    val minute = pad(time.minute)
    // Output has the form yyyy-MM-dd HH:mm; seconds and milliseconds are dropped.
    return buildString {
        append(year)
        append("-")
        append(month)
        append("-")
        append(day)
        append(" ")
        append(hour)
        append(":")
        append(minute)
    }
}

/**
 * 设备信息摘要：设备名称 / 平台 / IP 地区 / 时间。
 * 字段为 null 的行隐藏，全无则整区隐藏（返回空列表）。
 */
internal fun scanLoginInfoRows(info: PcScanLoginInfo): List<Pair<String, String>> = buildList {
    // Rows appear in a fixed order: name, platform, IP region, time. Each row is added only when
    // its field is non-null, so an empty but non-null string still produces a row. Only createdAt
    // is transformed, through formatPcScanCreatedAt; the other values are shown verbatim.
    info.pcDeviceName?.let { add("设备名称" to it) }
    info.platform?.let { add("平台" to it) }
    info.ipRegion?.let { add("IP 地区" to it) }
    info.createdAt?.let { add("时间" to formatPcScanCreatedAt(it)) }
}
