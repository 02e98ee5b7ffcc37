/*
 * Holds each preview slot's composable as a value built once when the object initializes, so every
 * read of a property returns the same lambda instance. The lambdas are plain slot contents: text,
 * icons with their accessibility labels, empty placeholders, and two sheet pages whose back action
 * runs inside the side sheet scope. Nothing here holds state, and the sheet lambdas need a
 * VideoSideSheetScope receiver supplied by the caller.
 */
package com.yy.myuko.feature.videoplayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward30
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DisplaySettings
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope

// Shared composable lambdas used by the video player previews.
internal object VideoPlayerPreviewSlots {
    /**
     * Renders nothing, filling a required slot with no content.
     */
    val emptyPrimaryContent: @Composable () -> Unit = {}

    val emptySecondaryContent: @Composable () -> Unit = {}

    val videoTitleText: @Composable () -> Unit = { Text("Video Title") }

    /**
     * The contentDescription strings are what accessibility services announce for these icons.
     */
    val forward30Icon: @Composable () -> Unit = {
        Icon(Icons.Filled.Forward30, contentDescription = "快进 30 秒")
    }

    val dataSourceIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.DisplaySettings, contentDescription = "数据源")
    }

    val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Settings, contentDescription = "设置")
    }

    val emptyControllerBarContent: @Composable RowScope.() -> Unit = {}

    /**
     * The page's callback calls goBack() on the receiver scope, so this lambda can only run where
     * a VideoSideSheetScope is provided.
     */
    val settingsSheet: @Composable VideoSideSheetScope.() -> Unit = {
        SettingsPage(VideoPreviewSheetDefaults) { goBack() }
    }

    val danmakuSheet: @Composable VideoSideSheetScope.() -> Unit = {
        DanmakuPage(VideoPreviewSheetDefaults) { goBack() }
    }

    /**
     * Nine separate empty sheet lambdas follow, each its own instance with no content.
     */
    val firstEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val secondEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val thirdEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val fourthEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val fifthEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val sixthEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val seventhEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val eighthEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    val ninthEmptySheet: @Composable VideoSideSheetScope.() -> Unit = {}

    /**
     * Header and sheet titles show the same text but remain distinct lambdas.
     */
    val settingsHeaderTitle: @Composable () -> Unit = { Text("Settings") }

    val settingsHeaderCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, contentDescription = "关闭")
    }

    val settingsSheetTitle: @Composable () -> Unit = { Text("Settings") }

    val danmakuHeaderTitle: @Composable () -> Unit = { Text("Danmaku") }

    val danmakuHeaderCloseIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, contentDescription = "关闭")
    }

    val danmakuSheetTitle: @Composable () -> Unit = { Text("Danmaku") }
}
