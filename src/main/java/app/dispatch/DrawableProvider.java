/*
 * Maps a selector to one of thirty no-argument lookups and returns the result as an Object when
 * invoked. Cases 0 to 26 read from Drawable0_commonMainKt getters, while 27, 28 and the default
 * call into three other classes, so what comes back depends entirely on which. The provider holds
 * no state beyond the selector and calls its target again on every invoke.
 */
package app.dispatch;

import com.google.accompanist.drawablepainter.DrawablePainterKt;
import com.yy.myuko.application.risk.DynScriptRiskCollectorExtender;
import com.yy.myuko.shared.Drawable0_commonMainKt;
import com.yy.myuko.shared.presentation.res.icon.EmptyFavoriteItemKt;

import kotlin.jvm.functions.Function0;

public final class DrawableProvider implements Function0 {
    /**
     * Set once at construction. Values 0 to 28 pick explicit cases, and every other value,
     * negative included, falls to the default.
     */
    public final int which;

    public DrawableProvider(int i) {
        this.which = i;
    }

    /**
     * Because the return type is Object, callers must cast the result themselves. A selector that
     * points at a different target than expected shows up only as a ClassCastException at that
     * cast.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return Drawable0_commonMainKt.getGeneratedExistingSplashDrawable();
            case 1:
                return Drawable0_commonMainKt.getIconCoinDetailDrawable();
            case 2:
                return Drawable0_commonMainKt.getIconGiftDrawable();
            case 3:
                return Drawable0_commonMainKt.getBgTaskGlowRingDrawable();
            case 4:
                return Drawable0_commonMainKt.getIconGoldCoinDrawable();
            case 5:
                return Drawable0_commonMainKt.getIconGoldCoinsDrawable();
            case 6:
                return Drawable0_commonMainKt.getIconMallDrawable();
            case 7:
                return Drawable0_commonMainKt.getIconTaskMallDrawable();
            case 8:
                return Drawable0_commonMainKt.getImgCrownDrawable();
            case 9:
                return Drawable0_commonMainKt.getImgWatchMedalDrawable();
            case 10:
                return Drawable0_commonMainKt.getReviewEmptyDrawable();
            case 11:
                return Drawable0_commonMainKt.getGeneratedNewUserGuide1Drawable();
            case 12:
                return Drawable0_commonMainKt.getSplashBgBottomDrawable();
            case 13:
                return Drawable0_commonMainKt.getBgTaskGlowTopDrawable();
            case 14:
                return Drawable0_commonMainKt.getBgTaskSignInGlowDrawable();
            case 15:
                return Drawable0_commonMainKt.getComposeMultiplatformDrawable();
            case 16:
                return Drawable0_commonMainKt.getDecoCoinPileDrawable();
            case 17:
                return Drawable0_commonMainKt.getDecoTaskChestDrawable();
            case 18:
                return Drawable0_commonMainKt.getDecoTaskRewardChestDrawable();
            case 19:
                return Drawable0_commonMainKt.getDefaultAvatarDrawable();
            case 20:
                return Drawable0_commonMainKt.getHdIconLineSvgDrawable();
            case 21:
                return Drawable0_commonMainKt.getHdIconTemplateWhiteDrawable();
            case 22:
                return Drawable0_commonMainKt.getHdIconTemplateWhiteSvgDrawable();
            case 23:
                return Drawable0_commonMainKt.getIcCoinGoldDrawable();
            case 24:
                return Drawable0_commonMainKt.getIcSignInCalendarDrawable();
            case 25:
                return Drawable0_commonMainKt.getIcSignInChestDrawable();
            case 26:
                return Drawable0_commonMainKt.getIcSignInCoinDrawable();
            case 27:
                // Cases 27 and 28 leave the Drawable0_commonMainKt getters; case 28 calls
                // nowMillis on DynScriptRiskCollectorExtender. Their results come from other
                // classes than those of cases 0 to 26.
                return DrawablePainterKt.a();
            case 28:
                return DynScriptRiskCollectorExtender.nowMillis();
            // Selector 29 and every unlisted value, for example -1 or 100, return
            // getCachedEmptyFavoriteItem.
            default:
                return EmptyFavoriteItemKt.getCachedEmptyFavoriteItem();
        }
    }
}
