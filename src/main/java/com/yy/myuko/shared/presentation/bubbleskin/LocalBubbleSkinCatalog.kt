package com.yy.myuko.shared.presentation.bubbleskin

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog

/**
 * 气泡皮肤 catalog 的 `CompositionLocal`；未包裹 provider 时 `current` 为 `null`。
 */
val LocalBubbleSkinCatalog: ProvidableCompositionLocal<BubbleSkinCatalog?> =
    compositionLocalOf { defaultBubbleSkinCatalog() }

/**
 * 气泡皮肤 catalog 仓的 `CompositionLocal`；未包裹 provider 时 `current` 为 `null`。
 */
val LocalBubbleSkinCatalogRepository: ProvidableCompositionLocal<BubbleSkinCatalogRepository?> =
    compositionLocalOf { defaultBubbleSkinCatalogRepository() }

/**
 * A null default means reads outside a provider return null instead of throwing, so every reader
 * must handle a missing catalog or repository.
 */
private fun defaultBubbleSkinCatalog(): BubbleSkinCatalog? = null

private fun defaultBubbleSkinCatalogRepository(): BubbleSkinCatalogRepository? = null
