/*
 * A single Function2 class routes a composable slot call to one of many screen-level functions.
 * Each instance holds a selector, an int and a Function0. When Compose invokes it with a Composer
 * and an int, the selector decides which target receives those four values. Both constructors fill
 * the same three final fields, differing only in argument order, so an instance always routes to
 * the same target.
 */
package app.dispatch;

import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;
import com.yy.myuko.shared.presentation.screen.mycomment.MyCommentsScreenKt;
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    /**
     * Selects the target in invoke: 0 through 22 each map to a named function, and any other
     * value, including 23 or a negative number, falls to the default branch.
     */
    public final int type;
    /**
     * Passed unchanged as the first argument to whichever target the selector picks.
     */
    public final int index;
    /**
     * Passed unchanged as the second argument to the selected target; invoke itself never calls
     * it.
     */
    public final Function0 content;

    /**
     * Constructor taking the int first and the selector last; for example new ComposeSlotLambda(3,
     * f, 16) routes to the setting screen function with 3 and f.
     */
    public ComposeSlotLambda(int i, Function0 function, int kind) {
        this.type = kind;
        this.index = i;
        this.content = function;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts assume a Composer first and a boxed Integer second; other types throw
        // ClassCastException, and a null second argument throws NullPointerException on unboxing.
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // Every branch returns the target's result directly, so invoke adds nothing beyond the
        // routing.
        switch (this.type) {
            case 0:
                return AboutUsKt.recomposeAboutUsScreen(this.index, this.content, composer, intValue);
            case 1:
                return CastScreenKt.invokeNoLocalNetwork(this.index, this.content, composer, intValue);
            case 2:
                return CastScreenKt.showCastSearchHelpDialog(this.index, this.content, composer, intValue);
            case 3:
                return DanmakuBlockedWordsContentKt.recomposeDanmakuBlockedWordsContent(this.index, this.content, composer, intValue);
            case 4:
                return DarkModeScreenKt.recomposeDarkModeScreen(this.index, this.content, composer, intValue);
            case 5:
                return EpisodeBottomSheetKt.recomposeEpisodeSheetHeader(this.index, this.content, composer, intValue);
            case 6:
                return ExposedDropdownMenu_androidKt.c(this.index, this.content, composer, intValue);
            case 7:
                return FilmFlowKt.recomposeAllFilmsEmpty(this.index, this.content, composer, intValue);
            case 8:
                return FilmFlowKt.recomposeAllFilmsLoadFailed(this.index, this.content, composer, intValue);
            case 9:
                return MePageKt.showSkinStoreCard(this.index, this.content, composer, intValue);
            case 10:
                return MeRecordsTabsCardKt.recomposeMeRecordsTabsCard(this.index, this.content, composer, intValue);
            case 11:
                return MyCommentsScreenKt.recomposeMyCommentsScreen(this.index, this.content, composer, intValue);
            case 12:
                return NotificationScreenKt.renderNotificationScreen(this.index, this.content, composer, intValue);
            case 13:
                return SearchResultKt.recomposeVipPromotionBanner(this.index, this.content, composer, intValue);
            case 14:
                return SearchResultKt.reapplyVipPromotionBanner(this.index, this.content, composer, intValue);
            case 15:
                return SearchResultKt.recomposeResultHeader(this.index, this.content, composer, intValue);
            case 16:
                return SettingScreenKt.recomposeSettingScreen(this.index, this.content, composer, intValue);
            case 17:
                return SettingScreenKt.recomposeSettingScreenItem(this.index, this.content, composer, intValue);
            case 18:
                return SkinStoreScreenKt.recomposeSkinStoreScreen(this.index, this.content, composer, intValue);
            case 19:
                return SkinStoreScreenKt.RecommendLoadFailedHint2(this.index, this.content, composer, intValue);
            case 20:
                return SkipPanelKt.recomposeSkipPanel(this.index, this.content, composer, intValue);
            case 21:
                return SplashScreenKt.recomposeSplashScreen(this.index, this.content, composer, intValue);
            case 22:
                return VerticalDanmakuSettingsPanelKt.renderBlockedWordsSettingsRow(this.index, this.content, composer, intValue);
            // Catches every selector outside 0 to 22, so an unexpected value lands here instead of
            // throwing.
            default:
                return VerticalEpisodeTagRowKt.recomposeVerticalEpisodeTagRow(this.index, this.content, composer, intValue);
        }
    }

    /**
     * Alternative constructor with the Function0 first; it sets the same fields as the other one,
     * so the two differ only in parameter order.
     */
    public ComposeSlotLambda(Function0 bridgeHost, int i, int kind) {
        this.type = kind;
        this.content = bridgeHost;
        this.index = i;
    }
}
