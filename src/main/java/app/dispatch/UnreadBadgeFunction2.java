/*
 * Runs one of two unread count badge composables again with a stored count, modifier, content
 * lambda and two flag ints, adding the Composer and int that invoke receives.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.widget.UnreadCountBadgeKt;

import kotlin.jvm.functions.Function2;

// Recompose lambda for the unread count badge composables.
public final class UnreadBadgeFunction2 implements Function2 {
    /**
     * Given by the caller: 0 picks the main badge call and any other value picks the alternate
     * one.
     */
    public final int selector;
    public final int count;
    public final Modifier modifier;
    public final Function2 content;
    public final int flagsA;
    public final int flagsB;
    public UnreadBadgeFunction2(int count, Modifier modifier, Function2 content, int flagsA, int flagsB, int selector) { this.selector = selector; this.count = count; this.modifier = modifier; this.content = content; this.flagsA = flagsA; this.flagsB = flagsB; }
    /**
     * Both branches pass the same arguments in the same order, and only the target differs. p2 is
     * unboxed with (int), so it must not be null.
     */
    @Override public final Object invoke(Object p1, Object p2) { switch (selector) {
        case 0: return UnreadCountBadgeKt.recomposeContentWithUnreadCountBadge(count, modifier, content, flagsA, flagsB, (Composer) p1, (int) p2);
        default: return UnreadCountBadgeKt.recomposeContentWithUnreadCountBadgeAlt(count, modifier, content, flagsA, flagsB, (Composer) p1, (int) p2);
    } } }
