/*
 * Recomposes a VIP banner as a Function2 over a Composer and a changed Integer, using nine
 * arguments captured at construction. Both branches pass the same fields in the same order, so
 * kind only chooses between VipBannerKt.recomposeVipBanner for 0 and recomposeNewVipBanner for any
 * other value. Adding or reordering a field means changing both calls.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.episode.widget.VipBannerKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NewVipBannerUpdater implements Function2 {
    // selects which banner composable invoke() recomposes
    public final int kind;
    public final Function0 onClick;
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final PaddingValues padding;
    public final Shape shape;
    public final boolean visible;
    /**
     * flagsA and flagsB are passed after visible and before the Composer, in that order, to both
     * composables.
     */
    public final int flagsA;
    public final int flagsB;

    /**
     * Parameter order matches the target calls apart from the trailing kind, which only selects
     * the branch and is never forwarded.
     */
    public NewVipBannerUpdater(Function0 onClick, Modifier modifier, String title, String subtitle, PaddingValues padding, Shape shape, boolean visible, int flagsA, int flagsB, int kind) {
        super();
        this.kind = kind;
        this.onClick = onClick;
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.padding = padding;
        this.shape = shape;
        this.visible = visible;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed from Integer in both branches, so a null value throws
        // NullPointerException before either banner function runs.
        switch(this.kind) {
            case 0: {
                return VipBannerKt.recomposeVipBanner(this.onClick, this.modifier, this.title, this.subtitle, this.padding, this.shape, this.visible, this.flagsA, this.flagsB, ((Composer)composer), ((int)(((Integer)changed))));
            }
            default: {
                return VipBannerKt.recomposeNewVipBanner(this.onClick, this.modifier, this.title, this.subtitle, this.padding, this.shape, this.visible, this.flagsA, this.flagsB, ((Composer)composer), ((int)(((Integer)changed))));
            }
        }
    }
}
