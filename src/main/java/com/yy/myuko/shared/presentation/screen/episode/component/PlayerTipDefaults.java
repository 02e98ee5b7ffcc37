/*
 * Singleton of fixed sizes and colours for player tip popups: a capsule top tip, a rounded centre
 * tip, and top padding for full-screen and embedded layouts. Each value is created once in a
 * static field and returned unchanged by a plain getter. Sizes are Dp values held as float and
 * colours are packed Color values held as long, so every getter returns a primitive.
 */
package com.yy.myuko.shared.presentation.screen.episode.component;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

/**
 * 播放器提示弹框通用 token。
 */
@StabilityInferred(parameters = 1)
public final class PlayerTipDefaults {
    public static final PlayerTipDefaults INSTANCE = new PlayerTipDefaults();

    /**
     * TopCornerRadius must stay half of TopHeight. Changing 40 to 48 without also changing 20 to
     * 24 loses the round ends.
     */
    private static final float TopHeight = Dp.constructor_impl(40);
    private static final float TopCornerRadius = Dp.constructor_impl(20);
    private static final float TopHorizontalPadding = Dp.constructor_impl(16);
    private static final float ActionGap = Dp.constructor_impl(12);
    private static final float CloseGap = Dp.constructor_impl(8);
    private static final float CloseIconSize = Dp.constructor_impl(16);
    /**
     * Stored in Color's packed long form, and getTopBackground returns it unchanged.
     */
    private static final long TopBackground = ColorKt.Color(3071283216L);
    private static final float CenterHeight = Dp.constructor_impl(45);
    private static final float CenterCornerRadius = Dp.constructor_impl(8);
    private static final long CenterBackground = ColorKt.Color(3859812368L);
    /**
     * Only returned by its getter. No code in this class compares any width against it.
     */
    private static final float MinTopTipHostWidth = Dp.constructor_impl(240);

    // 横竖屏全屏顶部 padding
    private static final float LandscapeFullTop = Dp.constructor_impl(16);
    /**
     * Landscape and portrait full-screen top padding are both 16 dp, so both orientations get the
     * same offset until one of them is changed.
     */
    private static final float PortraitFullTop = Dp.constructor_impl(16);

    // 嵌入形态顶部 padding
    private static final float StatusBarGap = Dp.constructor_impl(8);
    /**
     * StatusBarGap, EmbeddedTop and BelowTopBarGap are all 8 dp. Separate getters let each
     * embedded spacing change on its own.
     */
    private static final float EmbeddedTop = Dp.constructor_impl(8);
    private static final float BelowTopBarGap = Dp.constructor_impl(8);

    /**
     * Private so INSTANCE is the only object, and every getter is reached through it.
     */
    private PlayerTipDefaults() {
    }

    /** 顶部拟态高度 40dp。 */
    public final float getTopHeight_D9Ej5fM() {
        return TopHeight;
    }

    /** 顶部拟态圆角（高度的一半，两端胶囊型）。 */
    public final float getTopCornerRadius_D9Ej5fM() {
        return TopCornerRadius;
    }

    /** 顶部行左右内边距。 */
    public final float getTopHorizontalPadding_D9Ej5fM() {
        return TopHorizontalPadding;
    }

    /** 拟态文本与操作位之间的间距。 */
    public final float getActionGap_D9Ej5fM() {
        return ActionGap;
    }

    /** 关闭按钮前的间距。 */
    public final float getCloseGap_D9Ej5fM() {
        return CloseGap;
    }

    /** 拟态关闭图标尺寸（16dp）。 */
    public final float getCloseIconSize_D9Ej5fM() {
        return CloseIconSize;
    }

    /** 顶部拟态背景色。 */
    public final long getTopBackground_0d7_KjU() {
        return TopBackground;
    }

    /** 中部拟态高度 45dp。 */
    public final float getCenterHeight_D9Ej5fM() {
        return CenterHeight;
    }

    /** 中部拟态圆角。 */
    public final float getCenterCornerRadius_D9Ej5fM() {
        return CenterCornerRadius;
    }

    /** 中部拟态背景色。 */
    public final long getCenterBackground_0d7_KjU() {
        return CenterBackground;
    }

    /** 顶部拟态宿主所需最小宽度（240dp）。 */
    public final float getMinTopTipHostWidth_D9Ej5fM() {
        return MinTopTipHostWidth;
    }

    /** 横屏全屏顶部 padding。 */
    public final float getLandscapeFullTop_D9Ej5fM() {
        return LandscapeFullTop;
    }

    /** 竖屏全屏顶部 padding。 */
    public final float getPortraitFullTop_D9Ej5fM() {
        return PortraitFullTop;
    }

    /** 状态栏之下的额外间距。 */
    public final float getStatusBarGap_D9Ej5fM() {
        return StatusBarGap;
    }

    /** 嵌入形态默认顶部间距。 */
    public final float getEmbeddedTop_D9Ej5fM() {
        return EmbeddedTop;
    }

    /** 顶栏之下的额外间距。 */
    public final float getBelowTopBarGap_D9Ej5fM() {
        return BelowTopBarGap;
    }
}
