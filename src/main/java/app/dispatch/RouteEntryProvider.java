/*
 * Puts thirty no-argument static calls behind one Function0. Its only state is the kind code set
 * in the constructor, and invoke uses that code to call a single method and return its result.
 * Results come back typed as Object, so each caller has to cast to whatever its own kind yields. A
 * wrong kind shows up only at that cast, or not at all if the types happen to match.
 */
package app.dispatch;

import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.ShortNavigationBarKt;

import com.yy.myuko.business.skins.ui.SkinsCompositionLocalKt;
import com.yy.myuko.core.ui.foundation.animate.SharedElementsKt;
import com.yy.myuko.core.ui.foundation.theme.ShapeKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.navigation.SettingThemeRouter;
import com.yy.myuko.shared.presentation.navigation.SkinStoreRouter;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreEntryKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialogKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;

import kotlin.jvm.functions.Function0;

// Returns one of the setting, sign-in and skin store defaults, picked by kind.
public final class RouteEntryProvider implements Function0 {
    /**
     * No range check is made. 29 and every value outside 0 to 28, negatives included, reach
     * requireSkinsImageLoader in the default branch.
     */
    public final int kind;

    public RouteEntryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here. Each invoke calls the target method again, so whether repeated
        // calls share one result depends only on that target.
        switch (kind) {
            case 0: return SettingScreenKt.initialSettingState();
            case 1: return SettingScreenKt.initialDialogState();
            case 2: return SettingScreenKt.initialSheetState();
            case 3: return SettingScreenKt.initialToggleState();
            case 4: return SettingScreenKt.initialSelectionState();
            case 5: return SettingScreenKt.initialConfirmState();
            case 6: return SettingScreenKt.noOpSettingAction();
            case 7: return SettingScreenKt.noOpDismissAction();
            case 8: return SettingThemeRouter.createSerializer();
            case 9: return ShapeKt.defaultShapes();
            // Cases 10 and 13 call into androidx.compose.material3 rather than app code, so their
            // results come from that library.
            case 10: return ShapesKt.a();
            case 11: return SharedElementsKt.resolveSharedTransitionScope();
            case 12: return SharedElementsKt.resolveAnimateBoundsScope();
            case 13: return ShortNavigationBarKt.a();
            case 14: return SideSheetLayoutKt.emptyAction();
            case 15: return SignInDialogKt.initialSignInState();
            case 16: return SignInDialogKt.noOpDismissAction();
            case 17: return SignInDialogKt.noOpConfirmAction();
            case 18: return SignInRewardDialogKt.noOpRewardAction();
            case 19: return SkinDetailScreenKt.emptyUnitAction();
            case 20: return SkinStoreEntryKt.noOpEntryAction();
            case 21: return SkinStoreRouter.createSerializer();
            // For example, new RouteEntryProvider(22).invoke() calls
            // SkinStoreScreenKt.initialSkinState() and returns its result typed as Object.
            case 22: return SkinStoreScreenKt.initialSkinState();
            case 23: return SkinStoreScreenKt.onVipCtaClick();
            case 24: return SkinStoreScreenKt.onCurrentSkinClick();
            case 25: return SkinStoreScreenKt.noOpPurchaseAction();
            case 26: return SkinStoreScreenKt.noOpPreviewAction();
            case 27: return SkinStoreScreenKt.onBuiltInCardTap();
            // Case 28 and the default both call SkinsCompositionLocalKt. A mistyped kind such as
            // 30 therefore yields the image loader result rather than an error.
            case 28: return SkinsCompositionLocalKt.requireSkinsManager();
            default: return SkinsCompositionLocalKt.requireSkinsImageLoader();
        }
    }
}
