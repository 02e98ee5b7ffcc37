/*
 * Checks the rules around skins: the dark mode a skin applies in, how blank loading animations are
 * filled from the bundled skin, when the UI config must be fetched again, and how skins, the home
 * template and fonts are stored. The storage tests use SharedPreferences-backed settings from the
 * Robolectric application. Each such test reads back the values it saved through SkinsSettings,
 * HomeTemplateStore or FontsManagerImpl.
 */
package com.yy.myuko.business.skins

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.skins.data.local.HomeTemplateStore
import com.yy.myuko.business.skins.data.local.SkinsSettings
import com.yy.myuko.business.skins.data.models.LoadingSkins
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.withBundledLoadingFallback
import com.yy.myuko.business.skins.data.repository.uiConfigFetchVersion
import com.yy.myuko.business.skins.font.AppFontOption
import com.yy.myuko.business.skins.font.FontsManagerImpl
import com.yy.myuko.business.skins.ui.isApplicableIn
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkinsRulesTest {
    private val settingsFactory get() = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())

    @Test
    fun skinAppliesOnlyInTheModeItIsMadeFor() {
        val dark = SkinsConfig(skinsId = "d", supportedDarkMode = "dark")
        val light = SkinsConfig(skinsId = "l", supportedDarkMode = "light")
        assertTrue(dark.isApplicableIn(ActualDarkMode.Dark))
        assertFalse(dark.isApplicableIn(ActualDarkMode.Light))
        assertTrue(light.isApplicableIn(ActualDarkMode.Light))
        assertFalse(light.isApplicableIn(ActualDarkMode.Dark))
        // A missing skin applies in no mode.
        assertFalse((null as SkinsConfig?).isApplicableIn(ActualDarkMode.Light))
        // Only the exact "dark" marks a dark skin.
        assertTrue(SkinsConfig(skinsId = "x", supportedDarkMode = "DARK").isApplicableIn(ActualDarkMode.Light))
    }

    @Test
    fun bundledLoadingAnimationsFillOnlyTheBlankSlots() {
        // A string holding only a space counts as blank, so search comes from the bundled skin
        // while page keeps the skin's own value.
        val skin = SkinsConfig(skinsId = "s", loading = LoadingSkins(page = "own-page", search = " "))
        val bundled = SkinsConfig(skinsId = "b", loading = LoadingSkins("b-page", "b-search", "b-refresh"))
        val merged = withBundledLoadingFallback(skin, bundled)
        assertEquals(LoadingSkins("own-page", "b-search", "b-refresh"), merged.loading)
        // With no bundled skin, the skin comes back unchanged.
        assertEquals(skin, withBundledLoadingFallback(skin, null))
    }

    @Test
    fun uiConfigIsFetchedOnlyWhenTheLocalCopyIsBehindOrBroken() {
        // With equal first two arguments and no flags set, the result is null. A larger second
        // argument returns the first argument, 5. Setting the fourth or the sixth flag returns 0,
        // even when the versions are equal.
        assertNull(uiConfigFetchVersion(5, 5, true, false, false, false))
        assertEquals(5, uiConfigFetchVersion(5, 7, true, false, false, false))
        assertEquals(0, uiConfigFetchVersion(5, 3, true, true, false, false))
        assertEquals(0, uiConfigFetchVersion(5, 5, true, false, false, true))
    }

    @Test
    fun storedSkinRoundTripsAndCurrentIdIsKept() {
        // ignoreUnknownKeys lets stored JSON that has extra fields still decode.
        val settings = SkinsSettings(settingsFactory, Json { ignoreUnknownKeys = true })
        val skin = SkinsConfig(skinsId = "s1", skinsName = "Sea", version = 3, supportedDarkMode = "dark")
        settings.saveSkins(skin)
        settings.saveCurrentSkinsId("s1")
        settings.saveUiVersion(9)
        assertEquals(skin, settings.loadSkins("s1"))
        assertEquals("s1", settings.currentSkinsId)
        assertEquals(9, settings.uiVersion)
        // An id that was never saved loads as null.
        assertNull(settings.loadSkins("missing"))
    }

    @Test
    fun homeTemplateIsTakenOnlyWhenAcceptedAndStaleByVersion() {
        val settings = SkinsSettings(settingsFactory, Json)
        // The second argument decides whether a template is accepted; here only text that starts
        // with { passes.
        val store = HomeTemplateStore(settings, { json -> json.startsWith("{") }) { "1|" }
        // With nothing stored, version 1 is stale.
        assertTrue(store.isStale(1))
        // An accepted template is stored and returned. After that, version 1 is current and
        // version 2 is stale.
        assertEquals("{\"a\":1}", store.apply(null, "{\"a\":1}", 1, false, 1))
        assertFalse(store.isStale(1))
        assertTrue(store.isStale(2))
        // A rejected template keeps the stored one.
        assertEquals("{\"a\":1}", store.apply(null, "oops", 2, false, 2))
        // Once a template is stored, a null version does not count as stale.
        assertFalse(store.isStale(null))
    }

    @Test
    fun serverFontsJoinTheBuiltinsAndUnknownIdsAreIgnored() {
        val fonts = FontsManagerImpl(settingsFactory)
        // The server font joins the available fonts with its URL, so its id kai can then be
        // applied.
        fonts.mergeServerFonts(listOf(AppFontOption("kai", "楷体", builtin = false, fontUrl = "http://f/kai.ttf")))
        assertTrue(fonts.availableFonts.value.any { it.id == "kai" && it.fontUrl == "http://f/kai.ttf" })
        fonts.applyFont("kai")
        assertEquals("kai", fonts.currentFontId.value)
        // An id that is not among the available fonts leaves the current font unchanged.
        fonts.applyFont("nope")
        assertEquals("kai", fonts.currentFontId.value)
    }
}
