/*
 * Replays one of four composable calls, and its arguments, when the runtime invokes the lambda
 * with a Composer and an Integer. Each constructor writes its values into shared untyped slots.
 * invoke switches on the selector, casts the slots back to the types that constructor stored and
 * appends the two invocation arguments at the end of the call. Only the constructors set the
 * selector, so each branch's casts match what was stored.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;
import com.yy.myuko.shared.presentation.screen.main.me.RecordSubtitle;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Composable lambda shared by several call sites; each constructor fixes the selector
 * and the captured arguments that are forwarded when the lambda is invoked.
 */
public final class ComposableSlotLambda implements Function2 {
    /**
     * Set to 0 by the tooltip constructor, 1 by the description sheet, 2 by the icon button and 3
     * by the record item; invoke handles 3 in its default branch.
     */
    private final int selector;
    /**
     * The slots first through fifth change type with the selector; second, for example, holds a
     * TooltipState under 0, a List under 1, a Shape under 2 and a String under 3.
     */
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    /**
     * Holds focusable, essentialKey, enabled or hasActiveDownloadProcess, depending on the
     * constructor; each branch passes it at the position its target expects.
     */
    private final boolean flag;
    private final Object fifth;
    /**
     * Holds the dismiss callback for selectors 0 and 1 and the click handler for 2 and 3.
     */
    private final Function0 onClick;
    /**
     * Forwarded unchanged directly before the Composer in every branch.
     */
    private final int key;

    public ComposableSlotLambda(
            PopupPositionProvider positionProvider,
            TooltipState tooltipState,
            Function0 onDismissRequest,
            CoroutineScope scope,
            boolean focusable,
            MutableState popupProperties,
            Function2 content,
            int ch
    ) {
        this.selector = 0;
        this.first = positionProvider;
        this.second = tooltipState;
        this.onClick = onDismissRequest;
        // The scope goes into third and popupProperties into fourth, so slot order here is not
        // parameter order; invoke reads them back by slot.
        this.third = scope;
        this.flag = focusable;
        this.fourth = popupProperties;
        this.fifth = content;
        this.key = ch;
    }

    public ComposableSlotLambda(
            boolean essentialKey,
            VideoDetailUiModel videoDetail,
            List preloadSources,
            Function1 onDanmakuEventChange,
            Function1 onPositionChanged,
            DescriptionSheetPlacement.Bottom placement,
            Function0 onDismiss,
            int key
    ) {
        this.selector = 1;
        // This constructor alone puts its boolean first, and invoke passes flag as the first
        // argument of descriptionSheetContent to match.
        this.flag = essentialKey;
        this.first = videoDetail;
        this.second = preloadSources;
        this.third = onDanmakuEventChange;
        this.fourth = onPositionChanged;
        this.fifth = placement;
        this.onClick = onDismiss;
        this.key = key;
    }

    public ComposableSlotLambda(
            Modifier modifier,
            Function0 onClick,
            boolean enabled,
            Shape shape,
            IconButtonColors colors,
            MutableInteractionSource interactionSource,
            Function2 content,
            int key
    ) {
        this.selector = 2;
        this.first = modifier;
        this.onClick = onClick;
        this.flag = enabled;
        this.second = shape;
        this.third = colors;
        this.fourth = interactionSource;
        this.fifth = content;
        this.key = key;
    }

    public ComposableSlotLambda(
            Modifier modifier,
            String videoIdForDisplay,
            RecordSubtitle primarySubtitle,
            String extraSubtitlesForDisplay,
            boolean hasActiveDownloadProcess,
            String showLoginOverlay,
            Function0 onClick,
            int key
    ) {
        this.selector = 3;
        this.first = modifier;
        this.second = videoIdForDisplay;
        this.third = primarySubtitle;
        this.fourth = extraSubtitlesForDisplay;
        this.flag = hasActiveDownloadProcess;
        this.fifth = showLoginOverlay;
        this.onClick = onClick;
        this.key = key;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Every branch casts p1 to Composer and p2 to Integer, so a call with other types throws
        // ClassCastException before any target runs.
        switch (selector) {
            case 0:
                return BasicTooltipKt.b(
                        (PopupPositionProvider) first, (TooltipState) second, onClick,
                        (CoroutineScope) third, flag, (MutableState) fourth,
                        (Function2) fifth, key, (Composer) p1, (Integer) p2
                );
            case 1:
                return DescriptionSheetKt.descriptionSheetContent(
                        flag, (VideoDetailUiModel) first, (List) second,
                        (Function1) third, (Function1) fourth, (DescriptionSheetPlacement.Bottom) fifth,
                        onClick, key, (Composer) p1, (Integer) p2
                );
            case 2:
                return IconButtonKt.e(
                        (Modifier) first, onClick, flag, (Shape) second,
                        (IconButtonColors) third, (MutableInteractionSource) fourth,
                        (Function2) fifth, key, (Composer) p1, (Integer) p2
                );
            // Only selector 3 reaches this branch, because the other constructors set 0 to 2.
            default:
                return MeRecordsTabsCardKt.recordItemContent(
                        (Modifier) first, (String) second, (RecordSubtitle) third,
                        (String) fourth, flag, (String) fifth, onClick,
                        key, (Composer) p1, (Integer) p2
                );
        }
    }
}
