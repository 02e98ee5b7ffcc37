/*
 * Drives the skin store screen. It merges the skins manager's current-skin and theme streams with
 * a fetched skin list, and rebuilds the grouped theme models whenever any of the three changes.
 * User actions are routed through actionHandlers keyed by action class. Applying a skin first
 * emits a confirmation effect when the skin's dark mode differs from the current mode. The
 * switching flags wrap each switch call, and the selected theme survives a rebuild as long as it
 * still exists.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 皮肤商店页 ViewModel
 */
class SkinStoreViewModel : AbsMviViewModel<SkinStoreState, Any, SkinStoreEffect>(), KoinComponent {

    private val skinsManager: SkinsManager by inject()

    /**
     * Last list from the themes stream, kept outside state so recomputeThemes can combine it with
     * the skinsList held in state.
     */
    private var rawThemes: List<ThemeConfig> = emptyList()

    override val initialState: SkinStoreState = SkinStoreState()

    init {
        // 观察当前皮肤变化
        skinsManager.currentSkins
            .onEach { skins ->
                updateState { it.copy(currentSkinId = skins?.skinsId) }
                // Recompute needed because each theme's isCurrent flag depends on the current skin
                // id.
                recomputeThemes()
            }
            .launchIn(backgroundScope)

        // 观察主题列表变化
        skinsManager.themes
            .onEach { themes ->
                rawThemes = themes
                recomputeThemes()
            }
            .launchIn(backgroundScope)

        // Either outcome clears isLoading, so the screen never stays in the loading state after
        // this call finishes.
        loadSkinsList()

        actionHandlers.put(SkinStoreAction.ApplyDefaultTheme::class) { action ->
            val targetMode = if (action.isDark) DarkMode.Dark else DarkMode.Light
            poseEffect(SkinStoreEffect.SwitchDarkMode(targetMode))
        }

        actionHandlers.put(SkinStoreAction.ApplySkin::class) { action ->
            val skin = state.value.skinsList.find { it.skinsId == action.skinsId }
            if (skin != null) {
                // Only the exact value "dark" counts as dark; any other value is treated as light,
                // so a "dark" skin tapped while currentIsDark is false asks for confirmation.
                val isDarkSkin = skin.supportedDarkMode == "dark"
                val needConfirm = isDarkSkin != action.currentIsDark

                if (needConfirm) {
                    poseEffect(
                        SkinStoreEffect.ShowModeChangeConfirm(
                            skinsId = action.skinsId,
                            targetIsDark = isDarkSkin
                        )
                    )
                } else {
                    // The modes already match, so the skin is applied without a prompt; an unknown
                    // skinsId is ignored above.
                    applySkin(action.skinsId)
                }
            }
        }

        actionHandlers.put(SkinStoreAction.ConfirmApplySkin::class) { action ->
            applySkin(action.skinsId)
        }

        actionHandlers.put(SkinStoreAction.RetryLoadSkins::class) {
            loadSkinsList()
        }

        actionHandlers.put(SkinStoreAction.RefreshFromRemote::class) {
            loadSkinsList()
            // The remote refresh runs in its own coroutine, in parallel with the list reload
            // rather than after it.
            backgroundScope.launch { skinsManager.refreshCurrentSkins() }
        }

        actionHandlers.put(SkinStoreAction.SelectTheme::class) { action ->
            updateState { it.copy(selectedThemeId = action.themeId) }
        }
    }

    private suspend fun applySkin(skinsId: String) {
        // Set before the suspend call so the UI can mark the skin being switched.
        updateState { it.copy(isSwitching = true, switchingSkinId = skinsId) }
        try {
            skinsManager.switchSkins(skinsId).fold(
                onSuccess = { result ->
                    val targetMode = if (result.supportedDarkMode == "dark") DarkMode.Dark else DarkMode.Light
                    poseEffect(SkinStoreEffect.SwitchDarkMode(targetMode))
                },
                onFailure = {
                    poseEffect(SkinStoreEffect.ShowMessage("皮肤应用失败，请重试"))
                }
            )
        } finally {
            // Runs in finally so the flags reset on failure and on cancellation as well.
            updateState { it.copy(isSwitching = false, switchingSkinId = null) }
        }
    }

    private fun loadSkinsList() {
        backgroundScope.launch {
            skinsManager.getSkinsList().fold(
                onSuccess = { list ->
                    updateState { it.copy(skinsList = list, isLoading = false, loadFailed = false) }
                    recomputeThemes()
                },
                onFailure = {
                    updateState { it.copy(isLoading = false, loadFailed = true) }
                }
            )
        }
    }

    private fun recomputeThemes() {
        val skinsList = state.value.skinsList
        val currentSkinId = state.value.currentSkinId
        val currentSkin = skinsList.find { it.skinsId == currentSkinId }
        // A blank template id counts as none, so the default theme is marked current instead.
        val currentTemplateId = currentSkin?.templateId?.takeIf { it.isNotBlank() }

        val themes = when {
            rawThemes.isEmpty() && skinsList.isEmpty() -> emptyList()
            // Theme list is empty but skins exist: all skins go into one synthetic default theme
            // marked current.
            rawThemes.isEmpty() -> {
                // 回退策略：themes 为空但皮肤列表可用时，将所有皮肤归入默认主题
                listOf(
                    ThemeUiModel(
                        id = "__default__",
                        name = "默认主题",
                        coverUrl = "",
                        isDefault = true,
                        isCurrent = true,
                        skins = skinsList
                    )
                )
            }
            else -> {
                // Themes are ordered by ascending sort value before mapping.
                rawThemes.sortedBy { it.sort }.map { theme ->
                    val themeSkins = skinsList.filter { skin ->
                        skin.templateId == theme.id || (skin.templateId.isBlank() && theme.isDefault)
                    }
                    val isCurrentTheme = if (currentTemplateId != null) {
                        currentTemplateId == theme.id
                    } else {
                        theme.isDefault
                    }
                    ThemeUiModel(
                        id = theme.id,
                        name = theme.name,
                        coverUrl = theme.coverUrl,
                        isDefault = theme.isDefault,
                        isCurrent = isCurrentTheme,
                        skins = themeSkins
                    )
                }
            }
        }
        updateState { state ->
            val selectedId = state.selectedThemeId
            // 如果已有选中主题且仍存在于新列表中，保持选中；否则选当前皮肤所属主题，没有则取第一个
            val newSelectedId = if (selectedId != null && themes.any { it.id == selectedId }) {
                selectedId
            } else {
                (themes.firstOrNull { it.isCurrent } ?: themes.firstOrNull())?.id
            }
            state.copy(themes = themes, selectedThemeId = newSelectedId)
        }
    }

    private companion object
}
