/*
 * Holds the full argument list of one of three composable calls so it can be run again later with
 * a Composer and an int. Each constructor fixes selector to 0, 1 or 2 and spreads its parameters
 * across the shared generic fields first to fifth. So the same field holds different types
 * depending on the constructor used, and invoke casts them back in the layout that constructor
 * chose.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.FloatingActionButtonElevation;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recompose lambda for one of three composables; selector is fixed by the constructor used.
public final class DispatchFunction2 implements Function2 {
    /**
     * Set only by the constructors, to 0 for the floating action button, 1 for the title bar and 2
     * for the sign-in status text; no other value can arise.
     */
    public final int selector;
    public final Modifier modifier;
    public final Object fourth;
    public final Object first;
    public final Object third;
    public final Object second;
    /**
     * flagsA and flagsB go through unchanged, after the captured arguments and before the
     * Composer.
     */
    public final int flagsA;
    /**
     * colorA and colorB are raw longs passed through as they are, in the same order in all three
     * calls.
     */
    public final long colorB;
    public final int flagsB;
    public final Object fifth;
    public final long colorA;
    /**
     * Stores the Function0 in fourth, the Shape in first, the elevation in second, the interaction
     * source in third and the Function3 in fifth. Case 0 relies on exactly this mapping when
     * casting back.
     */
    public DispatchFunction2(Function0 fourth, Modifier modifier, Shape first, long colorA, long colorB, FloatingActionButtonElevation second, MutableInteractionSource third, Function3 fifth, int flagsA, int flagsB) {
        selector = 0; this.fourth = fourth; this.modifier = modifier; this.first = first; this.colorA = colorA; this.colorB = colorB; this.second = second; this.third = third; this.fifth = fifth; this.flagsA = flagsA; this.flagsB = flagsB; }
    /**
     * Here first holds the title String, and fourth and fifth both hold Function0 values; swapping
     * them here would swap which slot of the title bar each one reaches.
     */
    public DispatchFunction2(Modifier modifier, String first, long colorA, long colorB, ImageVector second, ImageVector third, Function0 fourth, Function0 fifth, int flagsA, int flagsB) {
        selector = 1; this.modifier = modifier; this.first = first; this.colorA = colorA; this.colorB = colorB; this.second = second; this.third = third; this.fourth = fourth; this.fifth = fifth; this.flagsA = flagsA; this.flagsB = flagsB; }
    /**
     * Here fourth holds the String and first the List. Case 2 reads them back in that same
     * arrangement, so the constructor and the branch must change together.
     */
    public DispatchFunction2(String fourth, List first, Modifier modifier, TextStyle second, long colorA, long colorB, FontWeight third, TextAlign fifth, int flagsA, int flagsB) {
        selector = 2; this.fourth = fourth; this.first = first; this.modifier = modifier; this.second = second; this.colorA = colorA; this.colorB = colorB; this.third = third; this.fifth = fifth; this.flagsA = flagsA; this.flagsB = flagsB; }
    /**
     * p2 is cast with (int), which unboxes an Integer, so a null p2 throws NullPointerException
     * before any callee runs.
     */
    @Override public final Object invoke(Object p1, Object p2) { switch (selector) {
        case 0: return FloatingActionButtonKt.a((Function0) fourth, modifier, (Shape) first, colorA, colorB, (FloatingActionButtonElevation) second, (MutableInteractionSource) third, (Function3) fifth, flagsA, flagsB, (Composer) p1, (int) p2);
        case 1: return TitleBarKt.recomposeTitleBarWithIcons(modifier, (String) first, colorA, colorB, (ImageVector) second, (ImageVector) third, (Function0) fourth, (Function0) fifth, flagsA, flagsB, (Composer) p1, (int) p2);
        default: return WelfareContentKt.signInStatusText((String) fourth, (List) first, modifier, (TextStyle) second, colorA, colorB, (FontWeight) third, (TextAlign) fifth, flagsA, flagsB, (Composer) p1, (int) p2);
    } } }
