/*
 * Hosts a video surface for a MediampPlayer inside Compose: in inspection mode it draws an empty
 * Box, otherwise it casts the player and builds a FrameLayout holding a GarlenexSurfaceView, plus
 * a DirectOutFaceView unless direct output is disabled. The surface buffer is fixed to the video
 * size, scaled down so its longer side fits the screen's longest edge. The mount token, page
 * activity and lifecycle STARTED state are reported to the player on every lifecycle event. A
 * change of render-mode switches from RenderModeStore rebuilds the host through key(); when one
 * non-null value replaces another, a SwitchLastFrameCover is drawn over the host until its
 * callback moves the host to the newest request.
 */
package com.yy.myuko.feature.videoplayer.ui

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.garlenex.player.GarlenexSurfaceView
import com.garlenex.player.config.SettingsManager
import kotlin.math.roundToInt
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.VideoAspectRatio

/**
 * Shared debug logger under the "VerticalPlayerDebug" tag, used for the entry, exit, mount and
 * attach traces below.
 */
internal val VideoPlayerSurfaceLogger = logger("VerticalPlayerDebug")

@Composable
fun VideoPlayer(
    player: MediampPlayer,
    modifier: Modifier,
    isActivePage: Boolean,
) {
    val isPreviewing by rememberUpdatedState(LocalInspectionMode.current)
    // Restarts only when the player or preview flag changes, so each entry log is paired with one
    // exit log carrying the same player hash.
    DisposableEffect(player, isPreviewing) {
        VideoPlayerSurfaceLogger.d {
            "video_player_entry preview=$isPreviewing player=${player.hashCode()}"
        }
        onDispose {
            VideoPlayerSurfaceLogger.d {
                "video_player_exit preview=$isPreviewing player=${player.hashCode()}"
            }
        }
    }
    // Inspection mode has no real surface, so an empty Box still takes the size the modifier gives
    // it.
    if (isPreviewing) {
        Box(modifier)
        return
    }
    // Throws ClassCastException for any player that is not a MyukoGarlenexMediampPlayer.
    GarlenexMediampPlayerSurface(
        mediampPlayer = player as MyukoGarlenexMediampPlayer,
        isActivePage = isActivePage,
        modifier = modifier,
    )
}

@Composable
private fun GarlenexMediampPlayerSurface(
    mediampPlayer: MyukoGarlenexMediampPlayer,
    isActivePage: Boolean,
    modifier: Modifier = Modifier,
) {
    // Without a VideoAspectRatio feature the composable returns here and renders nothing.
    // Collecting the mode as state makes aspect changes recompose and reach the update block.
    val aspectState = mediampPlayer
        .features[VideoAspectRatio]
        ?.mode
        ?.collectAsState()
        ?: return
    val videoSize by mediampPlayer.impl.videoSizeFlow.collectAsState()
    // 屏幕最大边长在同一 Context 下视为常量，缓存一次。
    val context = LocalContext.current
    val maxPhysicalPx = remember(context) { screenMaxEdgePx(context) }
    // 把当前视频按"既不放大又适配屏幕"的算法算出固定像素，交给 SurfaceView 的 holder 作为 buffer 尺寸。
    // 无视频信息时为 null，此时 holder 跟随布局尺寸。
    val scaledSurface = remember(videoSize, maxPhysicalPx) {
        val (vw, vh) = videoSize
        // A non-positive video side or an unknown screen size gives null, which means the holder
        // follows the layout.
        if (vw <= 0 || vh <= 0 || maxPhysicalPx <= 0) {
            null
        } else {
            val largest = maxOf(vw, vh)
            // Only downscales. For example, 3840x2160 with a 2400px edge gives scale 0.625 and
            // 2400x1350, while 1280x720 keeps scale 1 and stays 1280x720.
            val scale = if (largest > maxPhysicalPx) maxPhysicalPx.toFloat() / largest else 1f
            // coerceAtLeast(1) stops a very thin side from rounding to zero; 10000x1 at scale 0.24
            // gives 2400x1.
            IntSize(
                width = (vw * scale).roundToInt().coerceAtLeast(1),
                height = (vh * scale).roundToInt().coerceAtLeast(1),
            )
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Identity token for this page's mount; the same object goes to onSurfaceMountChanged and
    // onSurfaceMountRemoved so the player can pair them.
    val surfaceMount = remember(mediampPlayer) { Any() }
    // A change of isActivePage or lifecycle owner disposes first, removing the mount, and then
    // registers it again with the new values.
    DisposableEffect(mediampPlayer, surfaceMount, lifecycleOwner, isActivePage) {
        // 向播放器登记本页 surface 挂载状态，并在生命周期变化时同步是否已 STARTED。
        val lifecycle = lifecycleOwner.lifecycle
        val notifyMount = {
            mediampPlayer.onSurfaceMountChanged(
                surfaceMount,
                isActivePage,
                lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED),
            )
        }
        // The state is read when an event arrives, so every event reports the lifecycle's current
        // STARTED status rather than a captured one.
        val observer = LifecycleEventObserver { _, _ -> notifyMount() }
        // Reports once right away, so the player knows about the mount before any lifecycle event
        // arrives.
        notifyMount()
        lifecycle.addObserver(observer)
        // The observer is removed first so no notifyMount can run after the mount has been
        // removed.
        onDispose {
            lifecycle.removeObserver(observer)
            mediampPlayer.onSurfaceMountRemoved(surfaceMount)
        }
    }
    // Keyed only by the player, so the exit log shows the isActivePage value captured when the
    // effect started.
    DisposableEffect(mediampPlayer) {
        VideoPlayerSurfaceLogger.d {
            "garlenex_surface_mount player=${mediampPlayer.hashCode()} garlenexPlayer=${mediampPlayer.impl.hashCode()}"
        }
        SurfaceDiag.log("surface_host_enter", null, mediampPlayer, "active=$isActivePage")
        onDispose {
            VideoPlayerSurfaceLogger.d {
                "garlenex_surface_dispose player=${mediampPlayer.hashCode()} garlenexPlayer=${mediampPlayer.impl.hashCode()}"
            }
            SurfaceDiag.log("surface_host_exit", null, mediampPlayer, "active=$isActivePage")
        }
    }
    // The store state may be null, and then requestedSwitches is null too.
    val renderModeState by RenderModeStore.state.collectAsState()
    val requestedSwitches = renderModeState?.switches
    // Lets the cover callback read the request current when it fires, so requests arriving during
    // a cover are not lost.
    val latestRequestedSwitches by rememberUpdatedState(requestedSwitches)
    /**
     * 宿主当前采用的 switches：模式变化时先由 switchCover 盖上最后一帧，
     * 再在它的回调里切换到最新请求的值。
     */
    val hostSwitches = remember(mediampPlayer) {
        // Starts from the request seen at first composition and is reset only when the player
        // changes.
        mutableStateOf<Long?>(requestedSwitches)
    }
    val switchCover = remember(mediampPlayer) {
        SwitchLastFrameCover(
            onDiag = { step, extra -> SurfaceDiag.log(step, null, mediampPlayer, extra) },
            isPausedForDirectOut = mediampPlayer::isPausedForDirectOut,
        )
    }
    // Holds the FrameLayout most recently created by the factory, which is the view handed to
    // beginSwitch.
    val currentHost = remember(mediampPlayer) { CurrentSurfaceHost() }
    // The cover is released when the player changes or the surface leaves composition.
    DisposableEffect(switchCover) {
        onDispose {
            switchCover.release()
        }
    }
    // Relaunches for each new request. Going from host 1 to request 2 goes through the cover and
    // lands on the latest value. Going from null to 1, from 1 to null, or to an equal value is
    // assigned directly.
    LaunchedEffect(switchCover, requestedSwitches) {
        if (hostSwitches.value != null && requestedSwitches != null && hostSwitches.value != requestedSwitches) {
            // switch about to rebuild the surface host -> let the cover take over first,
            // then move the host to the latest requested switches.
            switchCover.beginSwitch(currentHost.view) {
                hostSwitches.value = latestRequestedSwitches
            }
        } else {
            hostSwitches.value = requestedSwitches
        }
    }
    // Read from state so that the cover callback's assignment recomposes and rekeys the host.
    val effectiveSwitches = hostSwitches.value
    // switches 变化时重建整个 AndroidView 宿主。
    key(
        mediampPlayer,
        if (effectiveSwitches != null && requestedSwitches != null) effectiveSwitches else requestedSwitches,
    ) {
        // Lives inside key(), so each rebuilt host starts with a fresh record of the last bound
        // view.
        val diagnosticsBinding = remember(mediampPlayer) { SurfaceDiagBinding() }
        // While a cover is pending, the key keeps the old switches, so the old host stays on
        // screen under the cover.
        AndroidView(
            modifier = modifier.drawSwitchCover(switchCover),
            factory = { context ->
                val view = GarlenexSurfaceView(context)
                val faceView = DirectOutFaceView(context, view)
                val directBinding = DirectOutBinding.create(faceView, mediampPlayer, isActivePage)
                SurfaceDiag.log("view_create", System.identityHashCode(view), mediampPlayer, "active=$isActivePage")
                val holder = view.holder
                holder.addCallback(SurfaceDiagHolderCallback(mediampPlayer, view))
                view.setOnRenderingReady {
                    // Marks when the engine reports rendering ready for this view.
                    SurfaceDiag.log("engine_surface_set_end", System.identityHashCode(view), mediampPlayer)
                }
                view.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // Attach and detach go to the player first and then to the
                            // direct-output binding.
                            mediampPlayer.onVideoViewAttached()
                            directBinding.onAttached()
                            VideoPlayerSurfaceLogger.d {
                                "garlenex_view_attached player=${mediampPlayer.hashCode()} view=${v.hashCode()}"
                            }
                            SurfaceDiag.log("view_attached", System.identityHashCode(v), mediampPlayer)
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                            mediampPlayer.onVideoViewDetached()
                            directBinding.onDetached()
                            VideoPlayerSurfaceLogger.d {
                                "garlenex_view_detached player=${mediampPlayer.hashCode()} view=${v.hashCode()}"
                            }
                            SurfaceDiag.log("view_detached", System.identityHashCode(v), mediampPlayer)
                        }
                    },
                )
                val host = FrameLayout(context).apply {
                    // Clipping keeps the stacked surfaces inside the host bounds.
                    clipChildren = true
                }
                // directBinding 被禁用时只挂主 SurfaceView，否则再叠上 DirectOutFaceView。
                val surfaces = if (directBinding.isDisabled) listOf(view) else listOf(view, faceView)
                surfaces.forEach { s ->
                    host.addView(
                        s,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER,
                        ),
                    )
                }
                host.tag = SurfaceHost(view, faceView, directBinding)
                currentHost.view = host
                switchCover.onHostReady(host)
                host
            },
            onRelease = { host -> (host.tag as SurfaceHost).directBinding.onReleased() },
            update = { host ->
                val (surfaceView, faceView, directBinding) = host.tag as SurfaceHost
                // 固定尺寸变化时同步两个 SurfaceView 的 buffer 尺寸；尺寸记在主 view 的 tag 上。
                if (surfaceView.tag != scaledSurface) {
                    // The main view's tag caches the last applied size. IntSize compares by value,
                    // and because the tag starts as null, a null size on the first update skips
                    // this block and leaves the holders at their layout-sized default.
                    for (s in listOf(surfaceView, faceView)) {
                        if (scaledSurface != null) {
                            // Both surfaces get the same fixed buffer so the overlay matches the
                            // main surface.
                            s.holder.setFixedSize(scaledSurface.width, scaledSurface.height)
                        } else {
                            // Returning to layout sizing when the video size becomes unknown.
                            s.holder.setSizeFromLayout()
                        }
                    }
                    surfaceView.tag = scaledSurface
                }
                // 同一个 view 只在首次绑定时记录 bind_view_* 诊断。
                val viewId = System.identityHashCode(surfaceView)
                val isNewView = diagnosticsBinding.lastBoundViewId != viewId
                if (isNewView) {
                    // identityHashCode tells view instances apart; bindView itself runs on every
                    // update.
                    SurfaceDiag.log("bind_view_begin", viewId, mediampPlayer)
                }
                mediampPlayer.impl.bindView(surfaceView)
                if (isNewView) {
                    // Recorded only after bindView returns.
                    diagnosticsBinding.lastBoundViewId = viewId
                    SurfaceDiag.log("bind_view_end", viewId, mediampPlayer)
                }
                val (vw, vh) = videoSize
                if (vw > 0 && vh > 0) {
                    // Unknown dimensions leave the view's previous video size in place.
                    surfaceView.setVideoSize(vw, vh)
                }
                val scaleMode = toGarlenexScaleMode(aspectState.value)
                surfaceView.setVideoScaleMode(scaleMode)
                directBinding.onGeometryChanged(Triple(vw, vh, scaleMode))
            },
        )
    }
}

/**
 * Orientation-independent longest screen side in pixels, for example 2400 for a 1080x2400 window.
 */
private fun screenMaxEdgePx(context: Context): Int {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30+ the maximum window bounds are used. A missing service or null bounds falls
        // through to the display metrics.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val bounds = wm?.maximumWindowMetrics?.bounds
        if (bounds != null) return maxOf(bounds.width(), bounds.height())
    }
    val dm = context.resources.displayMetrics
    return maxOf(dm.widthPixels, dm.heightPixels)
}

/**
 * The when is exhaustive over the enum; CROP is expressed as the engine's FILL mode.
 */
private fun toGarlenexScaleMode(mode: AspectRatioMode): SettingsManager.ScaleMode =
    when (mode) {
        AspectRatioMode.FIT -> SettingsManager.ScaleMode.FIT
        AspectRatioMode.CROP -> SettingsManager.ScaleMode.FILL
        AspectRatioMode.STRETCH -> SettingsManager.ScaleMode.STRETCH
    }

/**
 * Switch-time cover painter. When the cover holds a snapshot, it is drawn on top
 * of the host content at the snapshot's offset and size, clipped to the host bounds.
 */
private fun Modifier.drawSwitchCover(cover: SwitchLastFrameCover): Modifier =
    drawWithContent {
        // The content is drawn first so the cover paints on top of it.
        drawContent()
        // With no snapshot held, only the host content is drawn.
        val snapshot = cover.cover ?: return@drawWithContent

        val w = size.width
        val h = size.height
        // The snapshot's offset or size may exceed the host, so it is clipped to the host
        // rectangle.
        clipRect(0f, 0f, w, h, ClipOp.Intersect) {
            drawImage(
                image = snapshot.image,
                dstOffset = IntOffset(snapshot.left, snapshot.top),
                dstSize = IntSize(snapshot.width, snapshot.height),
            )
        }
    }
