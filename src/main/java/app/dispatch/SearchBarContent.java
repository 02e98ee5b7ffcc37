/*
 * Holds every argument of a Material3 search bar call, including its two captured int bit fields.
 * When invoked with a composer and a new int, it replays them into one of two search bar
 * functions. All captured fields are final, so every replay uses the same arguments and only the
 * composer and the incoming int change between calls.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * {@code (Composer, Int)} slot passing the captured search bar arguments and the incoming
 * {@code $changed} value to one of two search bar composables.
 */
public final class SearchBarContent implements Function2 {

    public final int mode;

    public final SearchBarState state;
    public final Function2 content;
    public final Modifier modifier;
    public final Shape shape;
    public final SearchBarColors colors;
    public final float verticalPadding;
    public final float horizontalPadding;
    public final Function2 overlay;
    public final DialogProperties properties;
    public final Function3 trailing;
    /**
     * bits and extraBits are the captured ints forwarded after trailing. They are separate from
     * the int received by invoke.
     */
    public final int bits;
    public final int extraBits;

    public SearchBarContent(SearchBarState state, Function2 content, Modifier modifier, Shape shape, SearchBarColors colors, float verticalPadding, float horizontalPadding, Function2 overlay, DialogProperties properties, Function3 trailing, int bits, int extraBits, int mode) {
        this.mode = mode;
        this.state = state;
        this.content = content;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = colors;
        this.verticalPadding = verticalPadding;
        this.horizontalPadding = horizontalPadding;
        this.overlay = overlay;
        this.properties = properties;
        this.trailing = trailing;
        this.bits = bits;
        this.extraBits = extraBits;
    }

    @Override
    public Object invoke(Object composer, Object bits) {
        // 0 goes to SearchBarKt.b and any other value to SearchBarKt.j. Both get the identical
        // argument list.
        switch (mode) {
            case 0:
                return SearchBarKt.b(state, content, modifier, shape, colors, verticalPadding, horizontalPadding, overlay, properties, trailing, this.bits, this.extraBits, ((Composer) composer), (Integer) bits);
            default:
                return SearchBarKt.j(state, content, modifier, shape, colors, verticalPadding, horizontalPadding, overlay, properties, trailing, this.bits, this.extraBits, ((Composer) composer), (Integer) bits);
        }
    }
}
