/*
 * Builds an About page that shows the app's brand logo, name and version. AboutUsScreen gets the
 * version from a DeviceProvider resolved through Koin and loads the installed app's name and icon
 * off the main thread. It then passes plain values to AboutUsScreenContent, which places a
 * navigation bar above a centred logo and two lines of text. BrandLogo chooses between the loaded
 * bitmap and a tinted vector icon on the brand colour, and BrandText lays out the name and
 * version.
 */
package com.yy.myuko.shared.presentation.screen.aboutus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.system.localContext
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.iconTv2
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.mp.KoinPlatform

@Composable
fun AboutUsScreen(onBack: () -> Unit) {
    val context = localContext.current
    // remember keeps the Koin lookup result, so hotplugVersion is read once while the screen stays
    // in composition and is not read again on recomposition.
    val appVersion = remember { KoinPlatform.getKoin().get<DeviceProvider>().hotplugVersion }
    // Until the load finishes the screen shows InstalledAppBrand.EMPTY. The load restarts when
    // context changes and runs on Dispatchers.IO so composition is not blocked. produceState
    // cancels the coroutine when the screen leaves composition.
    val appBrand = produceState(initialValue = InstalledAppBrand.EMPTY, key1 = context) {
        value = withContext(Dispatchers.IO) { loadInstalledAppBrand(context) }
    }.value
    // A null name is replaced by the fixed default label. The icon is passed through unchanged,
    // because BrandLogo itself handles a null bitmap.
    AboutUsScreenContent(
        appName = appBrand.name ?: "视频平台",
        bitmap = appBrand.icon,
        appVersion = appVersion,
        onBack = onBack,
    )
}


/**
 * Body of the "关于我们" (About us) page: a navigation bar followed by the brand logo,
 * the app name and the app version.
 */
@Composable
fun AboutUsScreenContent(
    appName: String,
    bitmap: ImageBitmap?,
    appVersion: String,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar(
            title = "关于我们",
            onBack = onBack,
        )
        // The fixed 160.dp top padding pushes the logo block well below the NavBar. spacedBy
        // inserts the extraLarge gap only between the logo and the text column, not around them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MyukoTheme.paddings.huge,
                    top = 160.dp,
                    end = MyukoTheme.paddings.huge,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BrandLogo(bitmap)
            BrandText(appName = appName, appVersion = appVersion)
        }
    }
}

@Composable
private fun BrandLogo(
    bitmap: ImageBitmap?,
) {
    // The box side is the 44.dp content plus a large padding on each side; for example, a large of
    // 16.dp gives 76.dp. clip comes before background, so the placeholder colour takes the rounded
    // shape. When a bitmap is present, no background is added.
    Box(
        modifier = Modifier
            .size(MyukoTheme.paddings.large * 2 + BrandLogoContentSize)
            .clip(MyukoTheme.shapes.medium)
            .then(
                if (bitmap == null) {
                    Modifier.background(MyukoTheme.colorScheme.brandColor)
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            // matchParentSize with Crop fills the whole clipped square. A non-square icon is cut
            // at its edges rather than letterboxed.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Sizing the fallback icon to BrandLogoContentSize leaves exactly one large padding of
            // brand colour around it.
            Icon(
                imageVector = AppIcons.iconTv2,
                contentDescription = null,
                modifier = Modifier.size(BrandLogoContentSize),
                tint = MyukoTheme.colorScheme.textAndIconColorAnti,
            )
        }
    }
}

@Composable
private fun BrandText(
    appName: String,
    appVersion: String,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SingleText(
            text = appName,
            modifier = Modifier.fillMaxWidth(),
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            textAlign = TextAlign.Center,
            style = MyukoTheme.typography.titleLarge,
        )
        // The version is appended right after the prefix with no separator, so "1.2.3" renders as
        // 版本1.2.3.
        SingleText(
            text = "版本${appVersion}",
            modifier = Modifier.fillMaxWidth(),
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            textAlign = TextAlign.Center,
            style = MyukoTheme.typography.bodyMedium,
        )
    }
}

/**
 * BrandLogo uses this value both for the fallback icon size and in the box size sum, so changing
 * it resizes both together.
 */
private val BrandLogoContentSize = 44.dp

private val fakeAppIcon: ImageBitmap by lazy {
    val imageBitmap = ImageBitmap(132, 132)
    val canvas = Canvas(imageBitmap)
    canvas.drawRect(
        left = 0f,
        top = 0f,
        right = 132f,
        bottom = 132f,
        paint = Paint().apply {
            color = Color(0xFF6750A4)
        },
    )
    imageBitmap
}
