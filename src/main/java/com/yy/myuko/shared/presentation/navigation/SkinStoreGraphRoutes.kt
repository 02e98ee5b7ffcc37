package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreen
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Skin store; a card opens its detail page through [onSkinDetailClick]. */
@Composable
fun AnimatedContentScope.SkinStoreScreenPage(
    onNavigateBack: () -> Unit,
    onSkinDetailClick: (skinId: String) -> Unit,
) {
    RouteScope {
        currentRoute<SkinStoreRouter>()
        SkinStoreScreen(onBack = onNavigateBack, onOpenSkinDetail = onSkinDetailClick)
    }
}

/** Detail of the skin of [SkinDetailRouter.skinId]. */
@Composable
fun AnimatedContentScope.SkinDetailScreenPage(
    onNavigateBack: () -> Unit,
    onSkinChanged: (skinId: String) -> Unit,
) {
    RouteScope {
        val route = currentRoute<SkinDetailRouter>()
        SkinDetailScreen(skinId = route.skinId, onBack = onNavigateBack)
    }
}

/** Tells the pages that show skins that the user switched to another skin. */
object SkinSwitchBus {
    private val switched = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** Ids of the skins switched to, from now on. */
    val events: SharedFlow<String> = switched.asSharedFlow()

    fun notify(skinId: String) {
        switched.tryEmit(skinId)
    }
}
