/*
 * Applies skins through SkinStoreViewModel, with an in-memory SkinsManager registered as a Koin
 * single. Skins offers two light skins and one dark skin, starts on light1 and records the id of
 * every switchSkins call. The loaded helper waits until loading ends with themes present;
 * nextEffect waits up to five seconds for the next side effect. The tests cover a skin of the same
 * kind, a skin of the other kind that asks for confirmation first, and the single default theme
 * built when no themes exist.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import coil3.ImageLoader
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.business.skins.data.models.PageTemplate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Applying skins through SkinStoreViewModel: a skin of the other light/dark kind asks first. */
@RunWith(RobolectricTestRunner::class)
class SkinStoreViewModelTest {
    /** Two light skins and one dark skin; switching records the id. */
    private class Skins : SkinsManager {
        val switched = mutableListOf<String>()
        val list = listOf(SkinsConfig("light1"), SkinsConfig("light2"), SkinsConfig("dark1", supportedDarkMode = "dark"))
        /**
         * switchSkins updates currentSkins, so refreshCurrentSkins and restoreAndRefresh return
         * the skin last switched to.
         */
        override val currentSkins = MutableStateFlow<SkinsConfig?>(list[0])
        override val homeTemplate: StateFlow<String?> = MutableStateFlow(null)
        override val skinsImageLoader: ImageLoader = ImageLoader(RuntimeEnvironment.getApplication())
        override val pageTemplates: StateFlow<Map<String, PageTemplate>> = MutableStateFlow(emptyMap())
        override val serverDefaultsByMode: StateFlow<Map<ActualDarkMode, SkinsConfig>> = MutableStateFlow(emptyMap())
        /**
         * The themes list is empty, and the last test relies on that.
         */
        override val themes: StateFlow<List<ThemeConfig>> = MutableStateFlow(emptyList())
        override suspend fun getSkinsList() = Result.success(list)
        override suspend fun refreshCurrentSkins() = Result.success(currentSkins.value)
        override suspend fun restoreAndRefresh() = Result.success(currentSkins.value)
        /**
         * The id is recorded before the lookup. first throws for an id that is not in the list, so
         * only the three listed ids can be switched to.
         */
        override suspend fun switchSkins(themeName: String): Result<SkinsConfig> {
            switched += themeName
            return Result.success(list.first { it.skinsId == themeName }.also { currentSkins.value = it })
        }
    }

    private val skins = Skins()

    @Before
    fun setUp() {
        // Koin is started in setUp, before any SkinStoreViewModel is built, and the test's Skins
        // instance is its SkinsManager.
        startKoin { modules(module { single<SkinsManager> { skins } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun SkinStoreViewModel.loaded(): SkinStoreState = runBlocking {
        // If loading has not finished within five seconds, this throws with the last state.
        withTimeoutOrNull(5_000) { state.first { !it.isLoading && it.themes.isNotEmpty() } } ?: throw AssertionError("never loaded: ${state.value}")
    }

    /**
     * On timeout this gives null, so an assertEquals against it fails instead of hanging.
     */
    private fun SkinStoreViewModel.nextEffect(): SkinStoreEffect? = runBlocking { withTimeoutOrNull(5_000) { sideEffects.first() } }

    @Test
    fun aSkinOfTheShownKindIsAppliedAtOnce() {
        val vm = SkinStoreViewModel()
        vm.loaded()
        // light2 is a light skin and the screen is not dark, so the switch happens at once and
        // emits a Light mode effect.
        vm(SkinStoreAction.ApplySkin("light2", currentIsDark = false))
        assertEquals(SkinStoreEffect.SwitchDarkMode(DarkMode.Light), vm.nextEffect())
        assertEquals(listOf("light2"), skins.switched)
        // The test waits for the switch to settle on light2; switchingSkinId must then be cleared.
        val state = runBlocking { vm.state.first { it.currentSkinId == "light2" && !it.isSwitching } }
        assertNull(state.switchingSkinId)
    }

    @Test
    fun aSkinOfTheOtherKindAsksBeforeItIsApplied() {
        val vm = SkinStoreViewModel()
        vm.loaded()
        // dark1 declares supportedDarkMode dark while the screen is light, so a confirm effect
        // comes first and switchSkins is not called yet.
        vm(SkinStoreAction.ApplySkin("dark1", currentIsDark = false))
        assertEquals(SkinStoreEffect.ShowModeChangeConfirm("dark1", targetIsDark = true), vm.nextEffect())
        assertEquals(emptyList<String>(), skins.switched)

        // Confirming performs the switch and then emits the Dark mode effect.
        vm(SkinStoreAction.ConfirmApplySkin("dark1"))
        assertEquals(SkinStoreEffect.SwitchDarkMode(DarkMode.Dark), vm.nextEffect())
        assertEquals(listOf("dark1"), skins.switched)
    }

    @Test
    fun withoutThemesAllSkinsFormTheCurrentDefaultTheme() {
        val state = SkinStoreViewModel().loaded()
        // With no themes, a single theme with id __default__ holds all three skins.
        assertEquals(listOf("__default__"), state.themes.map { it.id })
        assertEquals(3, state.selectedThemeSkins.size)
    }
}
