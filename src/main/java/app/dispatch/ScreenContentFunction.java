/*
 * Holds two flags, three objects and a function for one of three composable contents and calls it
 * with a Composer and an Integer flag value. Kind 0 calls narrowNormalPlayerContent, kind 1
 * sheetColumnContent, and any other kind callDetailBottomBarContent. The object fields are
 * untyped, so each branch casts them. For example, first is read as a DanmakuHostState for kind 0
 * but as a String in the default branch.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Brush;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class ScreenContentFunction implements Function2 {
    public final int kind;
    public final boolean flagOne;
    public final Object first;
    public final boolean flagTwo;
    public final Object second;
    public final Object third;
    public final Function function;

    /**
     * kind comes from the caller and must match the types stored in first, second, third and
     * function. Any value other than 0 or 1 routes to the skin detail branch.
     */
    public ScreenContentFunction(boolean flagOne, Object first, boolean flagTwo, Object second, Object third, Function function, int kind) {
        this.kind = kind;
        this.flagOne = flagOne;
        this.first = first;
        this.flagTwo = flagTwo;
        this.second = second;
        this.third = third;
        this.function = function;
    }

    /**
     * Fixes kind to 1. The two flags come first here, unlike the other constructor, which puts
     * first between them.
     */
    public ScreenContentFunction(boolean flagOne, boolean flagTwo, Function2 first, Function2 second, Function2 third, Function2 function) {
        this.kind = 1;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.first = first;
        this.second = second;
        this.third = third;
        this.function = function;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return NarrowNormalPlayerContentKt.narrowNormalPlayerContent(flagOne, (DanmakuHostState) first, flagTwo, (PlayerTipController) second, (Function1) third, (Function5) function, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return SideSheetLayoutKt.sheetColumnContent(flagOne, flagTwo, (Function2) first, (Function2) second, (Function2) third, (Function2) function, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return SkinDetailScreenKt.callDetailBottomBarContent(flagOne, (String) first, flagTwo, (PaddingValues) second, (Brush) third, (Function0) function, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
