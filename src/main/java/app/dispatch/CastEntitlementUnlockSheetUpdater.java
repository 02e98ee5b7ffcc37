/*
 * Stores up to five captured values in untyped slots, plus one boolean and a changed int. On
 * invoke it casts the slots to whatever the chosen composable expects and adds the Composer and
 * int flag taken from its two arguments. Eleven targets share the class: two library functions
 * named by single letters and nine app composables. The constructors differ only in where the
 * boolean and the typed slots sit in their parameter lists. All of them fill the same fields, and
 * only the one taking a List fixes the variant itself.
 */
package app.dispatch;

// Captured values are stored untyped; their types depend on the variant.
public final class CastEntitlementUnlockSheetUpdater implements kotlin.jvm.functions.Function2 {
    /**
     * Takes enabled fourth with a Function in trailing. This order matches the arguments of
     * variants 0, 7 and 9.
     */
    public CastEntitlementUnlockSheetUpdater(final java.lang.Object primary, final java.lang.Object secondary, final java.lang.Object tertiary, final boolean enabled, final kotlin.Function trailing, final int changed, final int variant) {
        super();
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.enabled = enabled;
        this.trailing = trailing;
        this.changed = changed;
    }

    // Selects which composable invoke forwards to.
    public final int variant;

    public final java.lang.Object primary;

    public final java.lang.Object secondary;

    public final java.lang.Object tertiary;

    public final boolean enabled;

    public final java.lang.Object trailing;

    public final int changed;

    @Override
    public java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // The slots stay unchecked until this point. Each variant must be built with slot values
        // of the types its branch casts to, or invoke throws ClassCastException.
        switch (this.variant) {
            case 0: {
                // Variant 0 reads primary as a popup position provider, secondary as tooltip
                // state, tertiary as a coroutine scope and trailing as a two-argument content
                // function.
                return androidx.compose.foundation.BasicTooltipKt.f(((androidx.compose.ui.window.PopupPositionProvider) this.primary), ((androidx.compose.foundation.BasicTooltipState) this.secondary), ((kotlinx.coroutines.CoroutineScope) this.tertiary), this.enabled, ((kotlin.jvm.functions.Function2) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 1: {
                // Variant 1 passes enabled second, right after the entitlement notice, and treats
                // the three remaining slots as no-argument callbacks.
                return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.invokeEntitlementUnlockSheet(((com.yy.myuko.shared.domain.cast.CastSessionNotice.EntitlementRequired) this.primary), this.enabled, ((kotlin.jvm.functions.Function0) this.secondary), ((kotlin.jvm.functions.Function0) this.tertiary), ((kotlin.jvm.functions.Function0) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 2: {
                // Variant 2 casts all four object slots to no-argument functions and places
                // enabled after them, ahead of changed.
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.toolboxCard(((kotlin.jvm.functions.Function0) this.primary), ((kotlin.jvm.functions.Function0) this.secondary), ((kotlin.jvm.functions.Function0) this.tertiary), ((kotlin.jvm.functions.Function0) this.trailing), this.enabled, this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 3: {
                // Variant 3 is the only branch that passes changed before enabled, matching the
                // order the List constructor takes them.
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanelKt.selectEpisodePanelContent(((java.util.List) this.primary), ((com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection) this.secondary), ((kotlin.jvm.functions.Function1) this.tertiary), ((kotlin.jvm.functions.Function0) this.trailing), this.changed, this.enabled, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 4: {
                // Variant 4 casts primary to a boxed Long. The cast itself accepts null because
                // nothing is unboxed here.
                return com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt.forwardSignInDoubleDialogContentLambda1(((java.lang.Long) this.primary), ((com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus) this.secondary), this.enabled, ((kotlin.jvm.functions.Function0) this.tertiary), ((kotlin.jvm.functions.Function0) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 5: {
                // Variant 5 casts its three function slots to one-argument callbacks, unlike the
                // no-argument ones in variant 1.
                return com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt.renderSkinStoreContent(((com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState) this.primary), this.enabled, ((kotlin.jvm.functions.Function1) this.secondary), ((kotlin.jvm.functions.Function1) this.tertiary), ((kotlin.jvm.functions.Function1) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 6: {
                // Variant 6 leads with enabled, then two strings and a Modifier. Trailing is its
                // only callback.
                return com.yy.myuko.shared.presentation.widget.StaleContentBarKt.showTopTipBar(this.enabled, ((java.lang.String) this.primary), ((java.lang.String) this.secondary), ((androidx.compose.ui.Modifier) this.tertiary), ((kotlin.jvm.functions.Function0) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 7: {
                // Variant 7 takes an image painter state, a string and a bubble skin, then enabled
                // and a one-argument callback.
                return com.yy.myuko.feature.textbubble.TextBubbleKt.showTextBubble(((coil3.compose.AsyncImagePainter.State) this.primary), ((java.lang.String) this.secondary), ((com.yy.myuko.feature.textbubble.model.TextBubbleSkin) this.tertiary), this.enabled, ((kotlin.jvm.functions.Function1) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 8: {
                // Variant 8 goes to TimePickerKt.u with enabled first and a three-argument content
                // function in trailing.
                return androidx.compose.material3.TimePickerKt.u(this.enabled, ((androidx.compose.ui.graphics.Shape) this.primary), ((kotlin.jvm.functions.Function0) this.secondary), ((androidx.compose.material3.TimePickerColors) this.tertiary), ((kotlin.jvm.functions.Function3) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            case 9: {
                // Variant 9 receives a BoxScope in primary. enabled sits between the visibility
                // value and the window insets.
                return com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt.renderVideoScaffold(((androidx.compose.foundation.layout.BoxScope) this.primary), ((com.yy.myuko.feature.videoplayer.ui.ControllerVisibility) this.secondary), this.enabled, ((androidx.compose.foundation.layout.WindowInsets) this.tertiary), ((kotlin.jvm.functions.Function3) this.trailing), this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
            default: {
                // Variant 10, any higher value and any negative one reach coinCardOption. Here
                // trailing is cast to a TextStyle rather than to a function.
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt.coinCardOption(((org.jetbrains.compose.resources.DrawableResource) this.primary), ((java.lang.String) this.secondary), ((kotlin.jvm.functions.Function0) this.tertiary), ((androidx.compose.ui.text.TextStyle) this.trailing), this.enabled, this.changed, ((androidx.compose.runtime.Composer) p1), ((java.lang.Integer) p2).intValue());
            }
        }
    }

    /**
     * Types tertiary as a no-argument function and takes enabled after trailing. This order
     * matches variants 2 and 10. The caller still supplies variant.
     */
    public CastEntitlementUnlockSheetUpdater(final java.lang.Object primary, final java.lang.Object secondary, final kotlin.jvm.functions.Function0 tertiary, final java.lang.Object trailing, final boolean enabled, final int changed, final int variant) {
        super();
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.trailing = trailing;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * Takes enabled third, between secondary and tertiary. This order matches variant 4.
     */
    public CastEntitlementUnlockSheetUpdater(final java.lang.Object primary, final java.lang.Object secondary, final boolean enabled, final java.lang.Object tertiary, final kotlin.Function trailing, final int changed, final int variant) {
        super();
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.trailing = trailing;
        this.changed = changed;
    }

    /**
     * Takes enabled second, followed by three Function slots. This order matches variants 1 and 5.
     */
    public CastEntitlementUnlockSheetUpdater(final java.lang.Object primary, final boolean enabled, final kotlin.Function secondary, final kotlin.Function tertiary, final kotlin.Function trailing, final int changed, final int variant) {
        super();
        this.variant = variant;
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.trailing = trailing;
        this.changed = changed;
    }

    /**
     * Always sets variant 3, and it is the only constructor taking changed before enabled,
     * matching selectEpisodePanelContent's argument order.
     */
    public CastEntitlementUnlockSheetUpdater(final java.util.List primary, final com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection secondary, final kotlin.jvm.functions.Function1 tertiary, final kotlin.jvm.functions.Function0 trailing, final int changed, final boolean enabled) {
        super();
        this.variant = 3;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.trailing = trailing;
        this.changed = changed;
        this.enabled = enabled;
    }

    /**
     * Takes enabled first, then three object slots and a Function. This order matches variants 6
     * and 8, whose targets take the boolean first.
     */
    public CastEntitlementUnlockSheetUpdater(final boolean enabled, final java.lang.Object primary, final java.lang.Object secondary, final java.lang.Object tertiary, final kotlin.Function trailing, final int changed, final int variant) {
        super();
        this.variant = variant;
        this.enabled = enabled;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.trailing = trailing;
        this.changed = changed;
    }
}
