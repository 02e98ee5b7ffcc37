/*
 * Caches the layout sections built for each category's modules, so repeated calls with the same
 * input skip rebuilding them. Entries sit in an atomic list, newest last, with at most maxEntries
 * and at most one per category. sections() rebuilds and replaces a category's entry whenever its
 * module list or any of the three widths changes. renderable() returns the cached filtered list or
 * computes it afresh.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update

class VideoModuleSectionsCache(
    private val maxEntries: Int = 12,
    private val prepare: (
        modules: List<VideoModuleUiModel>,
        maxWidth: Dp,
        horizontalPadding: Dp,
        horizontalFilmSpacing: Dp
    ) -> List<VideoModuleSection> = ::prepareVideoModuleSections,
    private val onLookup: (hit: Boolean, categoryId: String) -> Unit = { hit, categoryId ->
        NavReentryTrace.process.mark("home_modules_cache", "hit=$hit category=$categoryId")
    }
) {
    class Entry(
        val categoryId: String,
        val source: List<VideoModuleUiModel>,
        val maxWidth: Dp,
        val horizontalPadding: Dp,
        val horizontalFilmSpacing: Dp,
        val renderable: List<VideoModuleUiModel>,
        val sections: List<VideoModuleSection>
    )

    // The whole list is swapped by update, so readers always see a complete list without taking a
    // lock.
    private val entries = atomic(emptyList<Entry>())

    // Latest entry for the category, valid only while its source list still matches.
    private fun findBySource(categoryId: String, modules: List<VideoModuleUiModel>): Entry? {
        val entry = entries.value.findLast { it.categoryId == categoryId } ?: return null
        /**
         * The reference check is a fast path; an equal but distinct list still counts as a match.
         */
        return if (entry.source === modules || entry.source == modules) entry else null
    }

    fun renderable(categoryId: String, modules: List<VideoModuleUiModel>): List<VideoModuleUiModel> =
        findBySource(categoryId, modules)?.renderable
            ?: modules.renderableVideoModules()

    fun sections(
        categoryId: String,
        modules: List<VideoModuleUiModel>,
        maxWidth: Dp,
        horizontalPadding: Dp,
        horizontalFilmSpacing: Dp
    ): List<VideoModuleSection> {
        val cached = findBySource(categoryId, modules)
        // A hit needs the same source and all three widths, so a width change alone rebuilds the
        // sections.
        if (cached != null &&
            cached.maxWidth == maxWidth &&
            cached.horizontalPadding == horizontalPadding &&
            cached.horizontalFilmSpacing == horizontalFilmSpacing
        ) {
            onLookup(true, categoryId)
            return cached.sections
        }

        onLookup(false, categoryId)
        // On a width-only miss, the old entry's filtered modules are reused and only prepare runs
        // again.
        val renderable = cached?.renderable ?: modules.renderableVideoModules()
        val sections = prepare(renderable, maxWidth, horizontalPadding, horizontalFilmSpacing)
        val replacement = Entry(
            categoryId = categoryId,
            source = modules,
            maxWidth = maxWidth,
            horizontalPadding = horizontalPadding,
            horizontalFilmSpacing = horizontalFilmSpacing,
            renderable = renderable,
            sections = sections
        )
        // The category's old entry is dropped before appending, then the newest maxEntries are
        // kept; with the default 12, a thirteenth category evicts the oldest.
        entries.update { current ->
            (current.filter { it.categoryId != categoryId } + replacement).takeLast(maxEntries)
        }
        return sections
    }

    companion object {
        /**
         * Built once on first access, under a lock.
         */
        val process: VideoModuleSectionsCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoModuleSectionsCache()
        }
    }
}
