/*
 * Turns a welfare back stack entry into a WelfareScreen call. The entry is decoded to a
 * WelfareRouter so any route effect can run. Six navigator callbacks are then each cached in a
 * remembered slot and handed to the screen with enabled set to true. Every callback is keyed only
 * on the navigator instance, so all six are rebuilt together when it changes and reused otherwise.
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
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreen
import outlined.RouteEffectOutline

/** 提取的 composable lambda：解析路由并显示福利页。 */
class WelfareRouteContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Runs the body unless the caller's flags show no change and the composer may skip, in
        // which case the prior output is kept.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(137105605, changed, -1, "com.yy.myuko.core.ui.navigation.composableBy.<anonymous>.<anonymous> (Navigation.kt:101)")
            }
            // Decoding the entry to a WelfareRouter lets a route that implements
            // RouteComposeEffect apply its effect; otherwise an empty replace group is recorded.
            val router = entry.toRoute<WelfareRouter>()
            val effect = router as? RouteComposeEffect
            if (effect == null) {
                composer.startReplaceGroup(-502457623)
                composer.endReplaceGroup()
            } else {
                RouteEffectOutline.applyEffect(composer, -1678776296, effect, composer, 0)
            }
            val route = router
            // Opens the group that holds the six remembered callbacks; it is closed after
            // WelfareScreen returns.
            composer.startReplaceGroup(1941770404)
            val physicalCardChanged = composer.changedInstance(navigator)
            // Each remembered value comes from the next slot in call order, so these six blocks
            // must run in the same sequence on every pass. Making one conditional would hand later
            // blocks the wrong cached lambda.
            var physicalCardValue = composer.rememberedValue()
            // Example: on first composition the slot is Composer.Companion.Empty, so
            // welfareRedeemPhysicalCardAction(navigator) is called and its result stored. A
            // recomposition with the same navigator skips the call and reuses the stored lambda.
            if (physicalCardChanged || physicalCardValue == Composer.Companion.Empty) {
                physicalCardValue = welfareRedeemPhysicalCardAction(navigator)
                composer.updateRememberedValue(physicalCardValue)
            }
            val onRedeemPhysicalCardClick = physicalCardValue as () -> Unit
            val couponChanged = composer.changedInstance(navigator)
            var couponValue = composer.rememberedValue()
            if (couponChanged || couponValue == Composer.Companion.Empty) {
                couponValue = welfareRedeemCouponAction(navigator)
                composer.updateRememberedValue(couponValue)
            }
            val onRedeemCouponClick = couponValue as () -> Unit
            val ptCookieChanged = composer.changedInstance(navigator)
            var ptCookieValue = composer.rememberedValue()
            if (ptCookieChanged || ptCookieValue == Composer.Companion.Empty) {
                ptCookieValue = welfareUploadPtCookieAction(navigator)
                composer.updateRememberedValue(ptCookieValue)
            }
            val onUploadPtCookieClick = ptCookieValue as () -> Unit
            val shareAccountChanged = composer.changedInstance(navigator)
            var shareAccountValue = composer.rememberedValue()
            if (shareAccountChanged || shareAccountValue == Composer.Companion.Empty) {
                shareAccountValue = welfareBindShareAccountAction(navigator)
                composer.updateRememberedValue(shareAccountValue)
            }
            val onBindShareAccountClick = shareAccountValue as () -> Unit
            val accountManageChanged = composer.changedInstance(navigator)
            var accountManageValue = composer.rememberedValue()
            if (accountManageChanged || accountManageValue == Composer.Companion.Empty) {
                accountManageValue = welfareAccountManageAction(navigator)
                composer.updateRememberedValue(accountManageValue)
            }
            val onAccountManageClick = accountManageValue as () -> Unit
            // The back callback is cached like the others but passed to the screen inline with its
            // cast.
            val backChanged = composer.changedInstance(navigator)
            var backValue = composer.rememberedValue()
            if (backChanged || backValue == Composer.Companion.Empty) {
                backValue = welfareBackAction(navigator)
                composer.updateRememberedValue(backValue)
            }
            WelfareScreen(
                onRedeemPhysicalCardClick = onRedeemPhysicalCardClick,
                onRedeemCouponClick = onRedeemCouponClick,
                onUploadPtCookieClick = onUploadPtCookieClick,
                onBindShareAccountClick = onBindShareAccountClick,
                onAccountManageClick = onAccountManageClick,
                onBackPressed = backValue as () -> Unit,
                enabled = true,
                composer = composer,
                changed = 12582912,
                mask0 = 320
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
