/*
 * Does the same job as MainActivity and adds startup timing. It marks the start of onCreate, marks
 * the end with the uptime taken on entry, and asks StartupMarks to record the first draw. Saved
 * state takes the same path through SavedStateCodeStamp.Gate: filter runs before super.onCreate,
 * onSave writes the stamp after super, and restore is skipped when the gate dropped the bundle.
 */
package com.yy.myuko.app

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.view.WindowCompat
import com.yy.myuko.core.system.lifecycle.AppHostActivity
import com.yy.myuko.core.system.window.rememberPlatformWindow
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.layout.applyDefaultOrientation
import com.yy.myuko.core.ui.foundation.layout.shouldReapplyDefaultOrientation
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.app.MyukoApp
import com.yy.myuko.shared.presentation.app.MyukoAppContent

/**
 * 单 Activity 宿主，也是应用的 Compose 根；与 [MainActivity] 相同，另在 onCreate 前后与首次绘制时记录启动打点。
 *
 * 它开启 Edge-to-Edge，按代码戳过滤 savedState，把整棵 Compose 树放进 [setContent]，
 * 并用 [SplashFirstFrameHold] 扣住首帧，直到启动页内容就绪或超时。
 */
internal class MainActivityTinker : ComponentActivity(), AppHostActivity {

    private val navigator = MyukoNavigator()
    private val savedStateGate = SavedStateCodeStamp.Gate()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Uptime is read on entry, before any other work, and handed to the end mark below as its
        // starting point. uptimeMillis is not moved by wall-clock changes.
        val msT0 = SystemClock.uptimeMillis()
        StartupMarks.mark("activity_oncreate_begin")
        enableEdgeToEdge()
        // 按 tinker 补丁版本戳过滤不兼容的遗留 savedState。
        super.onCreate(savedStateGate.filter(this, savedInstanceState))
        applyDefaultOrientation(this)
        // 内容绘制到系统栏之下，inset 交给 Compose 处理。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // LocalPlatformWindow is provided above MyukoApp, so every composable under it can
            // read the window wrapper remembered for this Activity.
            CompositionLocalProvider(
                LocalPlatformWindow provides rememberPlatformWindow(this@MainActivityTinker),
            ) {
                MyukoApp(navigator) { MyukoAppContent() }
            }
        }
        // 扣首帧直到启动页内容就绪或超时。
        SplashFirstFrameHold.install(this)
        BbaFrameWake.install(this)
        // This mark comes after both frame hooks are installed, so the measured span includes
        // their setup.
        StartupMarks.mark("activity_oncreate_end", msT0)
        // The first-draw hook is registered last. The draw it waits for can still be held back by
        // the splash hold installed above.
        StartupMarks.markFirstDraw(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (shouldReapplyDefaultOrientation(
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                isInPictureInPictureMode,
            )
        ) {
            applyDefaultOrientation(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        savedStateGate.onSave(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // When filter rejected the bundle, super is skipped, so no view state from a different
        // code stamp is restored.
        if (savedStateGate.dropped) return
        super.onRestoreInstanceState(savedInstanceState)
    }
}
