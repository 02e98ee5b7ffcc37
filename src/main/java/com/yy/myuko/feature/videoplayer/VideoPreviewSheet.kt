package com.yy.myuko.feature.videoplayer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout

/** The pages the player's side sheet can show. */
enum class VideoPreviewSheet {
    AspectRatio,
    Danmaku,
    DanmakuReport,
    Episode,
    PlaySource,
    Resolution,
    SelectEpisode,
    Settings,
    Skip,
    Source,
    Speed,
}

/** The side-sheet pages the player shows when it has no screen-specific page of its own. */
object VideoPreviewSheetDefaults

/** The general settings page: a titled side sheet whose close button goes back. */
@Composable
fun SettingsPage(preview: VideoPreviewSheetDefaults, onBack: () -> Unit) {
    DefaultSheetPage("Settings", onBack)
}

/** The danmaku page: a titled side sheet whose close button goes back. */
@Composable
fun DanmakuPage(preview: VideoPreviewSheetDefaults, onBack: () -> Unit) {
    DefaultSheetPage("Danmaku", onBack)
}

@Composable
private fun DefaultSheetPage(title: String, onBack: () -> Unit) {
    SideSheetLayout(
        contentVisible = true,
        titleContent = { Text(title) },
        onDismissRequest = onBack,
        leadingContent = {
            IconButton(onClick = onBack) {
                Icon(Icons.Rounded.Close, contentDescription = "关闭")
            }
        },
    ) {}
}
