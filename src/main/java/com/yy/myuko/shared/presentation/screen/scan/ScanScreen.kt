/*
 * Builds the QR scan page. ScanScreen reads ScanViewModel state and side effects, runs the camera
 * permission flow, keeps the torch state, and passes the QrScannerView preview into ScanContent.
 * ScanContent stacks the preview, then the mask and viewfinder or a notice panel, then the top
 * bar, and adds four dialogs. Permission results, resume events and camera callbacks all flow back
 * into the view model. The view model decides the scanning, busy and dialog state, which comes
 * back through `state`. The private DrawScope helpers paint the mask, corner marks, scan line and
 * torch icon with Canvas, sized by scanFrameSizeFor.
 */
package com.yy.myuko.shared.presentation.screen.scan

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.permissions.KmpPermissions
import com.yy.myuko.core.permissions.Permission
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.qrscan.QrScannerView
import com.yy.myuko.feature.qrscan.isQrScanSupported
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

private val ScanPageBackground = Color.Black
private val ScanOnCameraColor = Color.White
private val ScanOnCameraSecondaryColor = Color.White.copy(alpha = 0.6f)
/**
 * Default side of the square viewfinder. scanFrameSizeFor may shrink it on short or narrow
 * screens, or grow it on wide ones.
 */
private val ScanFrameSize = 280.dp
/**
 * Width at which scanFrameSizeFor switches to the half-width rule. Screens narrower than this use
 * ScanFrameSize as the preferred side.
 */
private val ScanWideScreenWidth = 600.dp
private val ScanFrameMaxSizeWide = 420.dp
private val ScanHintGap = 40.dp
private val ScanTorchGap = 32.dp
private val ScanTorchCircleSize = 44.dp
private val ScanCornerArm = 32.dp
private val ScanCornerRadius = 2.dp
private val ScanLineInset = 4.dp
/**
 * How far the faded glow reaches above the scan line. drawScanLine draws it upward from the line's
 * y.
 */
private val ScanLineGlowHeight = 48.dp

/**
 * 扫码页的渲染层：相机预览由 [content] 注入（仅在已授权且相机可用时渲染），其上叠加
 * 取景器 / 权限被拒提示 / 无后置摄像头提示与顶栏；另有二维码失效、网络失败、账号不一致
 * 与相机权限说明四个弹窗。
 *
 * @param content 相机预览层，传入铺满全屏的 [Modifier]。
 */
@Composable
fun ScanContent(
    state: ScanUiState,
    onBack: () -> Unit,
    onOpenSettings: () -> Unit,
    onDialogRetry: () -> Unit,
    onDialogDismiss: () -> Unit,
    animateScanLine: Boolean = true,
    hasTorch: Boolean = false,
    torchOn: Boolean = false,
    onToggleTorch: () -> Unit = {},
    content: @Composable (Modifier) -> Unit = {},
    onRationaleAccept: () -> Unit = {},
    onRationaleDecline: () -> Unit = {},
) {
    // This flag gates both the camera preview and the torch button. Permission must be Granted,
    // and neither cameraOff nor cameraUnavailable may be set. When cameraOff is true, the
    // viewfinder still draws over a plain black page.
    val cameraReady = state.permission == ScanPermissionState.Granted && !state.cameraOff && !state.cameraUnavailable
    Box(modifier = Modifier.fillMaxSize().background(ScanPageBackground)) {
        // 仅在已授权且相机可用时渲染相机预览。
        if (cameraReady) {
            content(Modifier.fillMaxSize())
        }
        when {
            // The checks run in order. Denied wins over cameraUnavailable. Every other state
            // (Rationale, undecided, camera off) falls through to the viewfinder.
            state.permission == ScanPermissionState.Denied ->
                CameraDeniedPanel(onOpenSettings = onOpenSettings, modifier = Modifier.align(Alignment.Center))
            state.cameraUnavailable ->
                ScanNoticePanel(
                    title = "没有找到后置摄像头",
                    message = "当前设备无法使用扫一扫",
                    modifier = Modifier.align(Alignment.Center).testTag("scan-camera-unavailable"),
                )
            else -> ScanViewfinder(
                busy = state.busy,
                loadingText = if (state.busy && state.adLoading) "正在加载广告…" else null,
                active = animateScanLine && state.scanning,
                torch = if (cameraReady && hasTorch) ScanTorchUi(torchOn, onToggleTorch) else null,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The top bar is placed last in the Box, so the back button stays on top of the preview,
        // mask and panels.
        ScanTopBar(onBack = onBack, modifier = Modifier.align(Alignment.TopCenter))
    }
    // 弹窗：二维码失效、网络失败、账号不一致。
    AppDialog(state.dialog == ScanDialog.Expired, "二维码已失效", "知道了", onDialogDismiss, onDialogDismiss) {
        Text(text = "请刷新二维码后重新扫描", style = MyukoTheme.typography.bodyMedium)
    }
    // The first three dialogs key off the single `state.dialog` value, so at most one of them is
    // open at a time. Only this one routes its main button to onDialogRetry; Expired and
    // AccountMismatch send both buttons to onDialogDismiss.
    AppDialog(state.dialog == ScanDialog.NetworkFailure, "网络连接失败", "重试", onDialogRetry, onDialogDismiss, "取消") {
        Text(text = "请检查网络后重试", style = MyukoTheme.typography.bodyMedium)
    }
    AppDialog(state.dialog == ScanDialog.AccountMismatch, "账号不一致", "知道了", onDialogDismiss, onDialogDismiss) {
        Text(text = "请使用当前登录的账号扫码", style = MyukoTheme.typography.bodyMedium)
    }
    // 相机权限说明：继续后由页面发起权限申请。
    AppDialog(
        state.permission == ScanPermissionState.Rationale,
        "需要使用相机",
        "继续",
        onRationaleAccept,
        onRationaleDecline,
        "取消",
    ) {
        // This dialog keys off `state.permission`, not `state.dialog`. It can therefore appear
        // alongside one of the other three dialogs.
        Text(text = "扫描二维码需要访问您的相机，请允许使用", style = MyukoTheme.typography.bodyMedium)
    }
}

/**
 * 扫码页：装配 [ScanViewModel]、收集副作用、处理相机权限与手电筒状态，并把相机预览
 * （[QrScannerView]）注入 [ScanContent]。
 */
@Composable
fun ScanScreen(
    viewModel: ScanViewModel = viewModel { ScanViewModels.scan() },
    onBack: () -> Unit = {},
    toLogin: () -> Unit = {},
    toLoginConfirm: (String, PcScanLoginInfo) -> Unit = { _, _ -> },
) {
    // The state is collected with lifecycle awareness. Collection pauses while the screen is below
    // STARTED.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    val context = LocalContext.current
    // Each one-shot effect maps to exactly one outer callback. Finish reuses onBack, so the view
    // model can close the page the same way the back arrow does.
    viewModel.collectSideEffects { effect ->
        when (effect) {
            is ScanEffect.ShowToast -> toaster.show(effect.message)
            ScanEffect.NavigateToLogin -> toLogin()
            is ScanEffect.NavigateToLoginConfirm -> toLoginConfirm(effect.scanCode, effect.info)
            ScanEffect.Finish -> onBack()
        }
    }
    // Keyed on Unit, so this runs once each time the screen enters composition. The order matters:
    // a debug payload skips every camera check; an unsupported device counts as denied; an
    // existing grant counts as granted. Only the remaining case asks the view model to start the
    // permission flow.
    LaunchedEffect(Unit) {
        // 已用调试载荷启动时不再申请相机权限。
        if (viewModel.startWithDebugPayload()) return@LaunchedEffect
        // 不支持扫码的设备按权限被拒处理。
        if (!isQrScanSupported()) {
            viewModel.onPermissionResult(false)
        } else if (KmpPermissions.isGrantedPermissions(context, Permission.Camera)) {
            viewModel.onPermissionResult(true)
        } else {
            // A lambda is passed instead of a Boolean. The do-not-ask-again check therefore runs
            // only if and when the view model invokes it.
            viewModel.onPermissionNeeded { KmpPermissions.isDoNotAskAgainPermissions(context, Permission.Camera) }
        }
    }
    // 回到前台时按当前相机权限恢复扫码。
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // On every resume, the view model gets the current grant again. This includes returning
        // from the system settings page opened by "去设置", so the page can react to a permission
        // changed there.
        viewModel.onResume(isQrScanSupported() && KmpPermissions.isGrantedPermissions(context, Permission.Camera))
    }
    // The torch state lives only in this composable, not in the view model. hasTorch comes from
    // the scanner's availability callback; torchOn is the user's switch that is passed back into
    // QrScannerView.
    var hasTorch by remember { mutableStateOf(false) }
    var torchOn by remember { mutableStateOf(false) }
    // 离开前台时关闭手电筒。
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) {
        // Resets the switch when the page is paused. After a resume the torch stays off until
        // tapped again.
        torchOn = false
    }
    ScanContent(
        state = uiState,
        onBack = onBack,
        onRationaleDecline = viewModel::onRationaleDeclined,
        onDialogRetry = viewModel::onDialogRetry,
        onDialogDismiss = viewModel::onDialogDismiss,
        hasTorch = hasTorch,
        torchOn = torchOn,
        onOpenSettings = {
            if (isQrScanSupported()) {
                // On devices without scan support, the settings button does nothing.
                KmpPermissions.openAppSettingsPermissionPage(context, Permission.Camera)
            }
        },
        onToggleTorch = { torchOn = !torchOn },
        content = { scanModifier ->
            QrScannerView(
                scanModifier,
                uiState.scanning,
                viewModel::onScanResult,
                viewModel::onCameraUnavailable,
                torchOn,
                { available ->
                    hasTorch = available
                    // If the camera reports it has no torch, the switch is cleared too. That way a
                    // later hasTorch change cannot show the button already lit.
                    if (!available) torchOn = false
                },
                ScanPreviewClipDebug.INSTANCE.enabled,
            )
        },
        onRationaleAccept = {
            viewModel.onRationaleAccepted()
            if (isQrScanSupported()) {
                // The result counts as granted only if Camera is in the returned granted
                // collection. The second callback argument is ignored.
                KmpPermissions.request(context, Permission.Camera) { granted, _ ->
                    viewModel.onPermissionResult(Permission.Camera in granted)
                }
            } else {
                // Without scan support, accepting the rationale resolves straight to denied, and
                // no system request is made.
                viewModel.onPermissionResult(false)
            }
        },
    )
}

/** 顶栏：返回键 + 「扫一扫」标题。 */
@Composable
private fun ScanTopBar(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The status-bar inset padding keeps the back arrow and title below the system bar, drawn over
    // the black page or camera preview.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .windowInsetsPadding(MyukoWindowInsets.statusBars)
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.large),
    ) {
        // The tap target is the 16dp icon itself, with the ripple indication turned off.
        Icon(
            imageVector = AppIcons.ArrowLeft,
            contentDescription = "返回",
            tint = ScanOnCameraColor,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(16.dp)
                .testTag("scan-back")
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBack,
                ),
        )
        SingleText(
            text = "扫一扫",
            modifier = Modifier.align(Alignment.Center),
            color = ScanOnCameraColor,
            style = MyukoTheme.typography.titleMedium.copy(fontSize = 17.sp),
        )
    }
}

/** 取景器：遮罩 + 角标 + 扫线 + 忙态菊花 + 底部提示与手电筒按钮。 */
@Composable
private fun ScanViewfinder(
    busy: Boolean,
    loadingText: String?,
    active: Boolean,
    torch: ScanTorchUi?,
    modifier: Modifier = Modifier,
) {
    val brand = MyukoTheme.colorScheme.brandColor
    BoxWithConstraints(modifier = modifier) {
        // The frame size comes from this Box's constraints. The mask cut-out, the frame Box and
        // the hint's top padding all use the same frameDp, so they line up.
        val frameDp = scanFrameSizeFor(maxWidth, maxHeight)
        Canvas(Modifier.fillMaxSize().testTag("scan-mask")) {
            // Both the mask and the frame Box are centered in the same full-size area. The
            // transparent hole therefore sits exactly under the frame.
            drawMaskOutside(frame = frameDp.toPx())
        }
        Box(
            modifier = Modifier.align(Alignment.Center).size(frameDp).testTag("scan-frame"),
            contentAlignment = Alignment.Center,
        ) {
            val sweep = if (!active) {
                0.5f
            } else {
                val transition = rememberInfiniteTransition(label = "scan-line")
                val p by transition.animateFloat(
                    initialValue = 0.08f,
                    targetValue = 0.92f,
                    animationSpec = infiniteRepeatable(
                        tween(durationMillis = 2000, easing = LinearEasing),
                        RepeatMode.Restart,
                    ),
                    label = "scan-line-fraction",
                )
                p
            }
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawFrameCorners(color = ScanOnCameraColor)
                // While busy, the scan line is hidden and the spinner below takes its place; the
                // corner marks stay visible.
                if (!busy) drawScanLine(color = brand, fraction = sweep)
            }
            if (busy) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp).testTag("scan-busy"),
                        color = ScanOnCameraColor,
                        strokeWidth = 2.dp,
                    )
                    // 有文案时在菊花下方显示（如加载广告中）。
                    if (loadingText != null) {
                        Spacer(Modifier.height(MyukoTheme.paddings.large))
                        Text(
                            text = loadingText,
                            modifier = Modifier.testTag("scan-busy-text"),
                            color = ScanOnCameraColor,
                            style = MyukoTheme.typography.bodySmall,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = ((maxHeight - frameDp) / 2) + frameDp + ScanHintGap)
                .padding(horizontal = MyukoTheme.paddings.huge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "对准二维码，可自动识别",
                modifier = Modifier.testTag("scan-hint"),
                color = ScanOnCameraSecondaryColor,
                style = MyukoTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
            if (torch != null) {
                Spacer(Modifier.height(ScanTorchGap))
                ScanTorchButton(torch = torch, color = brand)
            }
        }
    }
}

/**
 * 取景框尺寸：默认 [ScanFrameSize]；宽屏（宽度 ≥ [ScanWideScreenWidth]）取 50% 宽，并限制在
 * [ScanFrameSize]..[ScanFrameMaxSizeWide] 之间。最终不超过 80% 宽与 60% 高。
 */
fun scanFrameSizeFor(maxWidth: Dp, maxHeight: Dp): Dp {
    // Wide screens prefer half the width, kept between 280dp and 420dp. The result is then capped
    // at 80% of the width and 60% of the height, so it can end up below ScanFrameSize. Examples:
    // 360×640 gives min(280, 288, 384) = 280dp. 1000×700 gives preferred 420, then min(420, 800,
    // 420) = 420dp. 700×400 gives preferred 350, then min(350, 560, 240) = 240dp.
    val preferred = when {
        maxWidth >= ScanWideScreenWidth -> maxOf(ScanFrameSize, minOf(maxWidth * 0.5f, ScanFrameMaxSizeWide))
        else -> ScanFrameSize
    }
    return minOf(preferred, maxWidth * 0.8f, maxHeight * 0.6f)
}

/** 权限被拒时的提示面板，附「去设置」按钮。 */
@Composable
private fun CameraDeniedPanel(onOpenSettings: () -> Unit, modifier: Modifier = Modifier) {
    ScanNoticePanel(
        title = "无法使用相机",
        message = "请在系统设置里允许使用相机后再扫码",
        modifier = modifier.testTag("scan-camera-denied"),
    ) {
        Spacer(Modifier.height(MyukoTheme.paddings.small))
        // The Spacer adds to the Column's spacedBy gap, so the button sits a little further below
        // the message than the title-to-message gap.
        UniversalButton("去设置", onClick = onOpenSettings)
    }
}

/** 居中提示面板：标题 + 说明 + 可选的附加内容。 */
@Composable
private fun ScanNoticePanel(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    Column(
        modifier = modifier.padding(horizontal = MyukoTheme.paddings.massive),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = title, color = ScanOnCameraColor, style = MyukoTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(
            text = message,
            color = ScanOnCameraSecondaryColor,
            style = MyukoTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // Extra content is placed after the message and spaced like the other children.
        // CameraDeniedPanel uses it for the settings button.
        content()
    }
}

/**
 * Torch switch: a circle holding a drawn torch icon, with a caption below. The whole column is a
 * single clickable and accessibility target. The on state is shown three ways: the brand-colored
 * icon, a brighter circle and the caption text.
 */
@Composable
private fun ScanTorchButton(torch: ScanTorchUi, color: Color) {
    val iconTint = if (torch.on) color else ScanOnCameraColor
    Column(
        modifier = Modifier
            .testTag("scan-torch")
            // 整块作为一个无障碍目标，状态描述随开关变化。
            .semantics(mergeDescendants = true) {
                // Merging descendants means a screen reader announces one item. It reads this
                // fixed label plus the state text, not the caption Text separately.
                contentDescription = "手电筒"
                stateDescription = if (torch.on) "轻触关闭" else "轻触照亮"
            }
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = torch.onToggle),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(ScanTorchCircleSize)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = if (torch.on) 0.24f else 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(Modifier.size(14.dp, 22.dp)) { drawTorchIcon(iconTint) }
        }
        Text(
            text = if (torch.on) "轻触关闭" else "轻触照亮",
            color = ScanOnCameraSecondaryColor,
            style = MyukoTheme.typography.labelLarge,
        )
    }
}

/** 取景框四角 L 形角标（圆角收边）。 */
private fun DrawScope.drawFrameCorners(color: Color) {
    // Strokes are centered on the path. Insetting the corner points by half the stroke width keeps
    // the 2dp line fully inside the frame Box.
    val stroke = 2.dp.toPx()
    val arm = ScanCornerArm.toPx()
    val radius = ScanCornerRadius.toPx()
    val inset = stroke / 2
    val w = size.width
    val h = size.height
    // 每角给出方框角点与向内延伸方向，由圆角拐点连两根直臂。
    val corners = listOf(
        floatArrayOf(inset, inset, 1f, 1f),
        floatArrayOf(w - inset, inset, -1f, 1f),
        floatArrayOf(inset, h - inset, 1f, -1f),
        floatArrayOf(w - inset, h - inset, -1f, -1f),
    )
    for (c in corners) {
        // Each array holds a corner point (cx, cy) and the inward direction (dx, dy) as ±1. The
        // path starts one arm length along the vertical edge and runs toward the corner, stopping
        // `radius` short of it. It then curves through the corner point and runs out one arm
        // length along the horizontal edge. Top-left in dp: (1, 33) → (1, 3) → curve to (3, 1) →
        // (33, 1).
        val (cx, cy, dx, dy) = c
        val path = Path().apply {
            moveTo(cx, cy + dy * arm)
            lineTo(cx, cy + dy * radius)
            quadraticTo(cx, cy, cx + dx * radius, cy)
            lineTo(cx + dx * arm, cy)
        }
        drawPath(path, color = color, style = Stroke(width = stroke, cap = StrokeCap.Round))
    }
}

/** 在边长 [frame] 的居中透光方框之外铺半透明黑色遮罩。 */
private fun DrawScope.drawMaskOutside(frame: Float) {
    val w = size.width
    val h = size.height
    // The mask is four non-overlapping rectangles: full-width bands above and below the hole, and
    // side strips the height of the frame. Example with w = 360, h = 640, frame = 280: left 40,
    // top 180, right 320, bottom 460.
    val left = (w - frame) / 2
    val top = (h - frame) / 2
    val right = left + frame
    val bottom = top + frame
    val mask = Color.Black.copy(alpha = 0.55f)
    drawRect(mask, topLeft = Offset.Zero, size = Size(w, top))
    drawRect(mask, topLeft = Offset(0f, bottom), size = Size(w, h - bottom))
    drawRect(mask, topLeft = Offset(0f, top), size = Size(left, frame))
    drawRect(mask, topLeft = Offset(right, top), size = Size(w - right, frame))
}

/** 扫线：上方一段纵向渐变余辉 + 两端透明的横向渐变亮线，落于纵向 [fraction]（0..1）处。 */
private fun DrawScope.drawScanLine(color: Color, fraction: Float) {
    // The line's y scales with the frame height. The glow is a 48dp band ending at y, fading from
    // transparent at its top to 15% of the color at the line. The line itself is 2dp tall,
    // centered on y, and fades to transparent at both side insets.
    val y = size.height * fraction
    val inset = ScanLineInset.toPx()
    val glow = ScanLineGlowHeight.toPx()
    drawRect(
        brush = Brush.verticalGradient(
            colors = listOf(Color.Transparent, color.copy(alpha = 0.15f)),
            startY = y - glow,
            endY = y,
        ),
        topLeft = Offset(inset, y - glow),
        size = Size(size.width - inset * 2, glow),
    )
    drawRoundRect(
        brush = Brush.horizontalGradient(
            colors = listOf(Color.Transparent, color, color, Color.Transparent),
            startX = inset,
            endX = size.width - inset,
        ),
        topLeft = Offset(inset, y - 1.dp.toPx()),
        size = Size(size.width - inset * 2, 2.dp.toPx()),
        cornerRadius = CornerRadius(1.dp.toPx()),
    )
}

/** 矢量手电轮廓（灯罩梯形 + 手柄 + 中瞳），以 [color] 绘制。 */
private fun DrawScope.drawTorchIcon(color: Color) {
    val s = size
    val w = s.width
    val h = s.height
    // The lamp head is a trapezoid over the top 36% of the canvas, narrowing from full width to
    // the 22%–78% span. The handle starts at 40% of the height and reaches the bottom, 56% of the
    // width wide.
    val bell = Path().apply {
        moveTo(0f, 0f)
        lineTo(w, 0f)
        lineTo(w * 0.78f, h * 0.36f)
        lineTo(w * 0.22f, h * 0.36f)
        close()
    }
    drawPath(bell, color = color)
    drawRoundRect(
        color = color,
        topLeft = Offset(w * 0.22f, h * 0.4f),
        size = Size(w * 0.56f, h * 0.6f),
        cornerRadius = CornerRadius(w * 0.08f),
    )
    // This circle is filled with the page background color rather than cut out. It reads as a hole
    // in the handle because the icon sits on a dark backdrop.
    drawCircle(ScanPageBackground, radius = w * 0.09f, center = Offset(w / 2, h * 0.58f))
}
