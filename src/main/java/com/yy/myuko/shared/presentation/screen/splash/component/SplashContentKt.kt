/*
 * Renders the splash screen from a SplashState and reports readiness to SplashFirstFrameGate once
 * the state leaves Loading. When a Showing config waits for its image, it defers to awaitImage.
 * Otherwise it marks content ready at once. A full-screen page-colored Box fills the screen while
 * visible. Depending on the config type, the Box stays empty or shows the matching host-supplied
 * slot. When Finished arrives, AnimatedVisibility animates the whole container out.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig
import com.yy.myuko.shared.presentation.screen.splash.SplashFirstFrameGate
import com.yy.myuko.shared.presentation.screen.splash.SplashState
import com.yy.myuko.shared.presentation.screen.splash.waitsForSplashImage

/**
 * 启屏独占容器：仅接收 [state] + 两态装配槽，不接受契约 UI 参数。
 *
 * 自身负责：
 * - 渲染 Loading 空帧，占满屏幕避免闪烁；
 * - 按 [SplashState] 渲染当前装配。
 *
 * 自身**不**处理：
 * - 业务判定 / 计数 / i18n 文案 —— 一律由宿主从 state 派生 UI 再交入槽位。
 *
 * `SplashState.Finished` 时内部 `AnimatedVisibility` 隐藏内容。
 */
@Composable
public fun SplashContent(
    state: SplashState,
    newUserGuide: @Composable (SplashConfig.NewUserGuide) -> Unit,
    existingUser: @Composable (SplashConfig.ExistingUserSplash) -> Unit,
) {
    // Loading 期间不驱动门，让启动期的白帧不被误判为 ready（见 SplashFirstFrameGate）。
    if (state !is SplashState.Loading) {
        // The && short-circuit makes state.config a smart cast. A Finished state always yields
        // false here, so it reports ready synchronously.
        val waitsForImage = state is SplashState.Showing && waitsForSplashImage(state.config)
        // SideEffect runs after every successful composition, so the gate call repeats on each
        // recomposition outside Loading.
        SideEffect {
            // 有图态等图真显示，无图态同步报就绪
            if (waitsForImage) SplashFirstFrameGate.INSTANCE.awaitImage() else SplashFirstFrameGate.INSTANCE.markContentReady()
        }
    }
    // During the exit animation the content keeps the last state before Finished, so the shown
    // content fades out with the background.
    val lastShown = remember { arrayOf(state) }
    if (state !is SplashState.Finished) lastShown[0] = state
    val shownState = lastShown[0]
    AnimatedVisibility(
        visible = state !is SplashState.Finished,
        modifier = Modifier.fillMaxSize(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.bgColorPage),
            contentAlignment = Alignment.TopStart,
        ) {
            // The when covers every state and config case, so adding a new subtype forces a
            // compile-time update here.
            when (shownState) {
                is SplashState.Loading -> Unit // 空 empty 帧，占满屏避免闪烁
                is SplashState.Showing -> when (val config = shownState.config) {
                    is SplashConfig.NewUserGuide -> newUserGuide(config)
                    is SplashConfig.ExistingUserSplash -> existingUser(config)
                }
                is SplashState.Finished -> Unit
            }
        }
    }
}
