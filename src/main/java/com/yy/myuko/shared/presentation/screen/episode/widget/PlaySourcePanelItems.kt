package com.yy.myuko.shared.presentation.screen.episode.widget

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/**
 * One line item per playable code, in the given order (the catalog's codes when none are given).
 * A line is named from [playerCodeToName], else from the catalog's player, else by its code.
 */
fun buildPlaySourcePanelItems(
    catalog: PlayCatalogUiModel?,
    availablePlayerCodes: List<String>,
    playerCodeToName: Map<String, String>,
): List<VerticalPlaySourcePanelItem> =
    availablePlayerCodes.ifEmpty { catalog?.availablePlayerCodes.orEmpty() }
        .distinct()
        .map { code ->
            val name = playerCodeToName[code]?.takeIf { it.isNotBlank() }
                ?: catalog?.getPlayer(code)?.playerName?.takeIf { it.isNotBlank() }
                ?: code
            VerticalPlaySourcePanelItem(code, name)
        }
