/*
 * Draws one VIP grid cell: the skin at index i in items becomes a card, its flags are compared
 * against the store state, and previewing or applying emits that skin's id through the callbacks
 * given at construction.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.yy.myuko.business.skins.data.models.SkinsConfig

// Grid item of the VIP tab: one skin card per entry of items.
internal class VipTabItemContent(
    private val items: List<SkinsConfig>,
    private val state: SkinStoreState,
    private val onOpenDetail: (String) -> Unit,
    private val onAction: (SkinStoreAction) -> Unit,
    private val currentIsDark: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // An index outside items throws here.
        val skin = items[i]
        // All cards share the isSwitching flag; only the skin matching switchingSkinId gets
        // isThisSkinSwitching.
        SkinCard(
            skin = skin,
            isCurrentSkin = skin.skinsId == state.currentSkinId,
            isSwitching = state.isSwitching,
            isThisSkinSwitching = state.switchingSkinId == skin.skinsId,
            onPreview = { onOpenDetail(skin.skinsId) },
            onApply = { onAction(SkinStoreAction.ApplySkin(skin.skinsId, currentIsDark)) },
        )
    }
}
