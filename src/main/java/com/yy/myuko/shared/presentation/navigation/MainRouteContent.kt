/*
 * Builds the composable body for the main destination from the animation scope and back stack
 * entry it is given. It exposes the scope through a composition local, decodes the typed
 * MainRouter from the entry, and runs the route's compose effect when the route has one. It then
 * creates a MainViewModel from that route and wires it, together with callbacks derived from the
 * navigator, into MainScreen. The navigator is the only state an instance keeps.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.main.MainScreen
import com.yy.myuko.shared.presentation.screen.main.MainViewModel

/**
 * 主页面路由内容：提供动画作用域，执行路由效果，创建 MainViewModel，
 * 并把以 remember(navigator) 缓存的导航回调交给 MainScreen。
 */
class MainRouteContent(private val navigator: MyukoNavigator) {
    /**
     * Takes the same scope and entry pair that a Navigation Compose destination lambda receives,
     * and runs everything inside the composition local so MainScreen and its children can read the
     * scope.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Descendants read the current AnimatedContentScope from LocalAnimatedVisibilityScope
        // instead of receiving it as a parameter.
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute decodes the entry's arguments into MainRouter on every recomposition. The
            // result feeds the view model initializer and is also the first argument to
            // MainScreen.
            val route = entry.toRoute<MainRouter>()
            (route as? RouteComposeEffect)?.let { it.applyEffect() }

            // viewModel() looks up the current ViewModelStoreOwner, so the initializer built from
            // route runs only when no MainViewModel exists there yet. A later, different route
            // value does not reinitialize an existing instance.
            val mainViewModel = viewModel<MainViewModel>(initializer = mainViewModelInit(route))
            // Keying on the view model keeps one bound function reference across recompositions,
            // so MainPageRequestEffect sees a stable callback. A new view model yields a new
            // reference.
            val onPageRequest = remember(mainViewModel) { mainViewModel::onPageRequest }
            MainPageRequestEffect(entry, onPageRequest)

            // Each callback is remembered with navigator as the key. Because navigator is a
            // constructor val, it is fixed for this instance, so each lambda is built once while
            // this content stays in composition, and MainScreen receives stable instances.
            val onDogDetail = remember(navigator) { mainNavAction2(navigator) }
            val onCatDetail = remember(navigator) { mainNavAction3(navigator) }
            val onPublish = remember(navigator) { mainNavAction4(navigator) }
            val onLogin = remember(navigator) { mainNavAction5(navigator) }
            val onGreetings = remember(navigator) { mainNavAction6(navigator) }
            val onHunters = remember(navigator) { mainNavAction7(navigator) }
            val onCaptains = remember(navigator) { mainNavAction8(navigator) }
            val onCheckins = remember(navigator) { mainNavAction9(navigator) }
            val onAdoptions = remember(navigator) { mainNavAction10(navigator) }
            val onLogout = remember(navigator) { mainNavAction11(navigator) }
            val onHelpCenter = remember(navigator) { mainNavAction12(navigator) }
            val onPrivacyPolicy = remember(navigator) { mainNavAction13(navigator) }
            val onServiceAgreement = remember(navigator) { mainNavAction14(navigator) }
            val onPayRecords = remember(navigator) { mainNavAction15(navigator) }
            val onPaySuccess = remember(navigator) { mainNavAction16(navigator) }
            val onMemberCenter = remember(navigator) { mainNavAction17(navigator) }
            val onReimburseList = remember(navigator) { mainNavAction18(navigator) }
            val onMyVgToFrameChangeSuccessResultCallback = remember(navigator) {
                mainNavAction19(
                    navigator
                )
            }
            val onMyVgPaymentSuccessResultCallback = remember(navigator) { mainNavAction20(navigator) }
            val onAdoptionPaymentSuccessResultCallback = remember(navigator) {
                mainNavAction21(
                    navigator
                )
            }
            val onMemberCenterPaymentSuccessResultCallback = remember(navigator) {
                mainNavAction22(
                    navigator
                )
            }
            val onLoginSuccess = remember(navigator) { mainNavAction23(navigator) }
            val onDogDetailCallback = remember(navigator) { mainNavAction24(navigator) }
            val onCatDetailCallback = remember(navigator) { mainNavAction25(navigator) }

            // Arguments are positional, so their order must match MainScreen's parameter order.
            // Swapping two callbacks of the same type would still compile but would wire the wrong
            // action.
            MainScreen(
                route,
                onDogDetail,
                onCatDetail,
                onPublish,
                onLogin,
                onGreetings,
                onHunters,
                onCaptains,
                onCheckins,
                onAdoptions,
                onLogout,
                onHelpCenter,
                onPrivacyPolicy,
                onServiceAgreement,
                onPayRecords,
                onPaySuccess,
                onMemberCenter,
                onReimburseList,
                onMyVgToFrameChangeSuccessResultCallback,
                onMyVgPaymentSuccessResultCallback,
                onAdoptionPaymentSuccessResultCallback,
                onMemberCenterPaymentSuccessResultCallback,
                onLoginSuccess,
                onDogDetailCallback,
                onCatDetailCallback
            )
        }
    }
}
