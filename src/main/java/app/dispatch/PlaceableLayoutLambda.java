/*
 * Captures one measured Placeable and returns a placement lambda. Invoke casts its argument to a
 * PlacementScope, hands placeable and scope to one of twenty-seven static functions chosen by
 * kind, and returns that function's result. Targets span Compose Material3, foundation text and
 * lazy layout, Coil, Media3 and several of this app's own screen and widget files.
 */
package app.dispatch;

import androidx.compose.ui.layout.Placeable;

/**
 * Placement lambda: places the captured Placeable in the given PlacementScope through the
 * function selected by {@code kind}.
 */
public final class PlaceableLayoutLambda implements kotlin.jvm.functions.Function1 {
    /**
     * Kinds 0 to 25 have explicit cases. Kind 26 and above, and any negative value, go to
     * VerticalSliderKt in the default branch.
     */
    public final int kind;

    public final Placeable placeable;

    /**
     * Unlike the other dispatch classes here, kind comes first and the captured object second.
     */
    public PlaceableLayoutLambda(int kind, Placeable placeable) {
        this.kind = kind;
        this.placeable = placeable;
    }

    @Override
    public final Object invoke(Object scope) {
        // The cast happens before the switch, so an argument that is not a PlacementScope throws
        // ClassCastException whatever the kind.
        androidx.compose.ui.layout.Placeable.PlacementScope placementScope = (androidx.compose.ui.layout.Placeable.PlacementScope) scope;
        // Every target receives placeable first and scope second. The switch adds no offsets or
        // checks, so all placement logic lives in the target.
        switch (this.kind) {
            case 0:
                return coil3.compose.internal.AbstractContentPainterNode.a(placeable, placementScope);
            case 1:
                return androidx.compose.material3.AppBarKt.y(placeable, placementScope);
            case 2:
                return androidx.compose.material3.BadgeKt.d(placeable, placementScope);
            case 3:
                return androidx.compose.material3.ClockFaceSizeModifier.a(placeable, placementScope);
            case 4:
                // Kind 4 is the first of the app's own targets. The others are kinds 7, 8, 12, 16
                // to 19, 25 and the default.
                return com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt.placeCommentName(placeable, placementScope);
            case 5:
                return coil3.compose.ConstraintsSizeResolver.a(placeable, placementScope);
            case 6:
                return androidx.compose.material3.DragHandleKt.c(placeable, placementScope);
            case 7:
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItemKt.placeAudioWaveBar(placeable, placementScope);
            case 8:
                return com.yy.myuko.shared.presentation.widget.ExpandableTextKt.placeExpandableText(placeable, placementScope);
            case 9:
                return androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.g(placeable, placementScope);
            case 10:
                return androidx.media3.ui.compose.modifiers.ExtensionsKt.b(placeable, placementScope);
            case 11:
                return androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsProviderModifierNode.a(placeable, placementScope);
            case 12:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.placeFullWidth(placeable, placementScope);
            case 13:
                // Kinds 13 and 14 both go to SliderDefaults but through two different functions,
                // so they are not interchangeable.
                return androidx.compose.material3.SliderDefaults.o(placeable, placementScope);
            case 14:
                return androidx.compose.material3.SliderDefaults.p(placeable, placementScope);
            case 15:
                return androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode.b(placeable, placementScope);
            case 16:
                // Kinds 16 to 18 all call into TextBubbleKt through three separate functions, and
                // kind 19 calls into TextBubbleTextCenterLineKt.
                return com.yy.myuko.feature.textbubble.TextBubbleKt.placeBubbleContent(placeable, placementScope);
            case 17:
                return com.yy.myuko.feature.textbubble.TextBubbleKt.placeBubbleLine(placeable, placementScope);
            case 18:
                return com.yy.myuko.feature.textbubble.TextBubbleKt.placeBubbleGlyph(placeable, placementScope);
            case 19:
                return com.yy.myuko.feature.textbubble.TextBubbleTextCenterLineKt.placeCenterLine(placeable, placementScope);
            case 20:
                // Kinds 20 to 22 route to three different text-field classes in Material3 and
                // foundation text, one function each.
                return androidx.compose.material3.internal.TextFieldImplKt.b(placeable, placementScope);
            case 21:
                return androidx.compose.foundation.text.TextFieldSizeKt.b(placeable, placementScope);
            case 22:
                return androidx.compose.foundation.text.input.internal.TextFieldTextLayoutModifierNode.a(placeable, placementScope);
            case 23:
                return androidx.compose.foundation.text.modifiers.TextStringSimpleNode.c(placeable, placementScope);
            case 24:
                return androidx.compose.material3.TooltipKt.d(placeable, placementScope);
            case 25:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt.placePanelControl(placeable, placementScope);
            default:
                return com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt.placeVerticalSlider(placeable, placementScope);
        }
    }
}
