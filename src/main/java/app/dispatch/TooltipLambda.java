/*
 * Re-runs one of two rich tooltip composables from arguments captured at construction, forwarding
 * the composer and int that invoke receives. Unlike the dispatcher for other composables, every
 * argument keeps its own typed field. So invoke casts only the composer and flag, and both targets
 * get the same arguments in the same order.
 */
package app.dispatch;

import androidx.compose.material3.RichTooltipColors;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScope;
import androidx.compose.material3.Tooltip_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the rich tooltip composables: re-invokes
 * {@code TooltipKt.c} (kind 0) or {@code Tooltip_androidKt.c}
 * (any other kind) with the captured arguments and the
 * {@code (Composer, int)} pair it receives.
 */
public final class TooltipLambda implements Function2 {

    /**
     * Zero selects TooltipKt.c. Every other value, not just one specific value, selects
     * Tooltip_androidKt.c.
     */
    public final int kind;

    public final TooltipScope tooltipScope;
    public final Modifier modifier;
    public final Function2 tooltip;
    public final Function2 wrapperProvider;
    /**
     * Stored as a primitive long and passed unboxed in the fifth position to both targets.
     */
    public final long promoWindowMs;
    public final float onColor;
    public final Shape caretSize;
    public final RichTooltipColors containerColor;
    public final float contentColor;
    public final float titleContentColor;
    public final Function2 actionContentColor;
    public final int tonalElevation;
    public final int shadowElevation;
    /**
     * Only one changed int is kept here, and it is passed to each target just before the composer.
     */
    public final int changed;

    public TooltipLambda(
            TooltipScope tooltipScope,
            Modifier modifier,
            Function2 tooltip,
            Function2 wrapperProvider,
            long promoWindowMs,
            float onColor,
            Shape caretSize,
            RichTooltipColors containerColor,
            float contentColor,
            float titleContentColor,
            Function2 actionContentColor,
            int tonalElevation,
            int shadowElevation,
            int changed,
            int kind) {
        super();
        this.kind = kind;
        this.tooltipScope = tooltipScope;
        this.modifier = modifier;
        this.tooltip = tooltip;
        this.wrapperProvider = wrapperProvider;
        this.promoWindowMs = promoWindowMs;
        this.onColor = onColor;
        this.caretSize = caretSize;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.titleContentColor = titleContentColor;
        this.actionContentColor = actionContentColor;
        this.tonalElevation = tonalElevation;
        this.shadowElevation = shadowElevation;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object flag) {
        // Both calls are identical apart from the target. Moving or changing a field therefore
        // affects both paths, and flag must be an Integer for the int cast to succeed.
        if (kind == 0) {
            return TooltipKt.c(
                    tooltipScope,
                    modifier,
                    tooltip,
                    wrapperProvider,
                    promoWindowMs,
                    onColor,
                    caretSize,
                    containerColor,
                    contentColor,
                    titleContentColor,
                    actionContentColor,
                    tonalElevation,
                    shadowElevation,
                    changed, (Composer) composerArg, (int) flag);
        }
        // Reached for every kind except zero, including negative values.
        return Tooltip_androidKt.c(
                tooltipScope,
                modifier,
                tooltip,
                wrapperProvider,
                promoWindowMs,
                onColor,
                caretSize,
                containerColor,
                contentColor,
                titleContentColor,
                actionContentColor,
                tonalElevation,
                shadowElevation,
                changed, (Composer) composerArg, (int) flag);
    }
}
