/*
 * Turns a download-select back stack entry into a DownloadSelectScreen call. The entry is decoded
 * to a DownloadSelectRouter and any route effect is applied. Five navigator callbacks are then
 * cached in remembered slots and passed to the screen with the route's videoId and code. Slots are
 * matched by call order, so each pass must read them in the same sequence.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreen
import outlined.RouteEffectOutline

/** 提取的 composable lambda：解析路由并显示下载选择页。 */
class DownloadSelectRouteContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the caller's flags say nothing changed and the composer may skip;
        // in that case skipToGroupEnd keeps the previously composed output.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(137105605, changed, -1, "com.yy.myuko.core.ui.navigation.composableBy.<anonymous>.<anonymous> (Navigation.kt:101)")
            }
            // Decodes the entry's saved arguments into the typed route object that supplies
            // videoId and code below.
            val router = entry.toRoute<DownloadSelectRouter>()
            val effect = router as? RouteComposeEffect
            // Routes that also implement RouteComposeEffect get their effect applied; for the
            // rest, an empty replace group is recorded in its place.
            if (effect == null) {
                composer.startReplaceGroup(-502457623)
                composer.endReplaceGroup()
            } else {
                RouteEffectOutline.applyEffect(composer, -1678776296, effect, composer, 0)
            }
            val route = router
            composer.startReplaceGroup(1183267475)
            val videoId = route.videoId
            val backChanged = composer.changedInstance(navigator)
            // On first composition this slot holds Composer.Companion.Empty, so the back lambda is
            // built and stored. Later passes with the same navigator instance reuse it, so the
            // screen gets the same reference.
            var backValue = composer.rememberedValue()
            if (backChanged || backValue == Composer.Companion.Empty) {
                backValue = downloadSelectBackAction(navigator)
                composer.updateRememberedValue(backValue)
            }
            val onBackPressed = backValue as () -> Unit
            val code = route.code
            val promptChanged = composer.changedInstance(navigator)
            var promptValue = composer.rememberedValue()
            if (promptChanged || promptValue == Composer.Companion.Empty) {
                promptValue = downloadSelectPromptAction(navigator)
                composer.updateRememberedValue(promptValue)
            }
            val onPromptClick = promptValue as () -> Unit
            val downloadedChanged = composer.changedInstance(navigator)
            var downloadedValue = composer.rememberedValue()
            if (downloadedChanged || downloadedValue == Composer.Companion.Empty) {
                downloadedValue = downloadSelectDownloadedVideosAction(navigator)
                composer.updateRememberedValue(downloadedValue)
            }
            val onGoToDownloadedVideos = downloadedValue as () -> Unit
            // This callback is also keyed on the route. changed(route) compares by equality, so an
            // equal route keeps the cached add lambda, while a different one rebuilds it around
            // the new route.
            val addChanged = composer.changedInstance(navigator) or composer.changed(route)
            var addValue = composer.rememberedValue()
            if (addChanged || addValue == Composer.Companion.Empty) {
                addValue = downloadSelectAddAction(navigator, route)
                composer.updateRememberedValue(addValue)
            }
            // Unlike the other four callbacks, this one takes an argument.
            val onAddClick = addValue as (Any) -> Unit
            val profileChanged = composer.changedInstance(navigator)
            var profileValue = composer.rememberedValue()
            if (profileChanged || profileValue == Composer.Companion.Empty) {
                profileValue = downloadSelectProfileAction(navigator)
                composer.updateRememberedValue(profileValue)
            }
            DownloadSelectScreen(
                videoId = videoId,
                onBackPressed = onBackPressed,
                code = code,
                onPromptClick = onPromptClick,
                onGoToDownloadedVideos = onGoToDownloadedVideos,
                onAddClick = onAddClick,
                onProfileClick = profileValue as () -> Unit,
                composer = composer,
                changed = 0,
                mask0 = 128
            )
            // Closes the group opened before the callbacks were remembered.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
