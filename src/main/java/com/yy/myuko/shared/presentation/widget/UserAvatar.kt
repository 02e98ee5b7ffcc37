/*
 * Draws circular user avatars with a vertical brand-colour gradient and overlaps two of them into
 * one 40 dp group. UserAvatar picks between a white placeholder icon and an AsyncImage loaded from
 * the name string. AvatarGroup places two 32 dp UserAvatars in offset boxes inside a shared 40 dp
 * box.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.user

@Composable
fun UserAvatar(name: String = "", size: Int = 40) {
    val avatarGradientColors = listOf(
        MyukoTheme.colorScheme.brandColor,
        MyukoTheme.colorScheme.brandColorContainer
    )
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Brush.verticalGradient(avatarGradientColors)),
        contentAlignment = Alignment.Center
    ) {
        // In tool previews, LocalInspectionMode is true, so the icon branch is drawn and
        // AsyncImage never runs.
        val isPreview = LocalInspectionMode.current
        // Placeholder icon in previews or when there is no image to load
        if (isPreview || name.isEmpty()) {
            Image(
                imageVector = AppIcons.user,
                contentDescription = null,
                modifier = Modifier.size((size * 0.5f).dp),
                colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.92f))
            )
        } else {
            // fillMaxSize plus Crop covers the whole box, and the parent's CircleShape clip keeps
            // the picture round.
            AsyncImage(
                model = name,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Composable
fun AvatarGroup(currentUser: String = "", opposite: String = "") {
    // The first avatar spans x 8–40 and y 0–32. The ring box spans x 0–36 and y 4–40. The 32 dp
    // avatar centred inside it leaves exactly the 2 dp border width on each side.
    Box(
        modifier = Modifier.size(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // First avatar, shifted to the right
        Box(
            modifier = Modifier.offset(x = 8.dp, y = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            UserAvatar(name = currentUser, size = 32)
        }

        // Second avatar, shifted down and drawn over the first with a page-coloured ring
        Box(
            modifier = Modifier
                .offset(x = 0.dp, y = 4.dp)
                .size(36.dp)
                .border(2.dp, MyukoTheme.colorScheme.bgColorPage, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // This avatar is declared last, so it draws on top where the two overlap.
            UserAvatar(name = opposite, size = 32)
        }
    }
}
