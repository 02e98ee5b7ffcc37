package com.yy.myuko.shared.presentation.screen.episode.component

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.screen.aboutus.loadInstalledAppBrand

/** The installed app's icon, drawn inside the player's loading ring; null draws the ring alone. */
val LocalAppBrandIcon: ProvidableCompositionLocal<ImageBitmap?> = staticCompositionLocalOf { null }

/** Reads the installed app's icon once per context; null when it can't be read. */
@Composable
fun rememberInstalledAppIcon(context: Context): ImageBitmap? =
    remember(context) { loadInstalledAppBrand(context).applicationIcon }

/** Sizes of the player's buffering logo: the full and the compact (trial entry) form. */
object BufferingLogoDefaults {
    val fullIconSize = 36.dp
    val fullRingSize = 56.dp
    val compactIconSize = 24.dp
    val compactRingSize = 40.dp
    val labelGap = 12.dp
}

/** A spinning ring around the app icon of [LocalAppBrandIcon]. */
@Composable
fun AppBrandLoadingIndicator(iconSize: Dp, ringSize: Dp, modifier: Modifier = Modifier) {
    Box(modifier.size(ringSize), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(ringSize),
            color = Color.White,
            strokeWidth = 2.dp,
        )
        LocalAppBrandIcon.current?.let { icon ->
            Image(
                bitmap = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .clip(RoundedCornerShape(iconSize / 4)),
            )
        }
    }
}
