/*
 * Captures four values and an int so that one of four calls can run later with a single argument.
 * That argument is a SupportSQLiteDatabase, an AnimatedContentTransitionScope, LayoutCoordinates
 * or an Offset, depending on the case. Each constructor's parameter types decide selector, and no
 * constructor takes selector directly. The generic fields first to fourth hold different types per
 * constructor, so invoke must cast them back in the layout that constructor used.
 */
package app.dispatch;

import android.content.ContentValues;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.WindowBoundsCalculator;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeItemLikeUiState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectState;

import kotlin.jvm.functions.Function1;

// Function1 with four bound values and an int; the constructor used picks the target call.
public final class MultiTargetFunction1 implements Function1 {
    /**
     * Set only by the constructors: 0 for the database variant, 1 for four animation specs, 2 for
     * the window bounds calculator and 3 for the like effect.
     */
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The one primitive value; its position in each call's argument list differs by case.
     */
    public final int count;
    public final Object fourth;
    /**
     * All four object fields hold FiniteAnimationSpec values here, passed back in the same order
     * in case 1.
     */
    public MultiTargetFunction1(FiniteAnimationSpec first, FiniteAnimationSpec second, FiniteAnimationSpec third, int count, FiniteAnimationSpec fourth) {
        this.selector = 1; this.first = first; this.second = second; this.third = third; this.count = count; this.fourth = fourth; }
    @Override public final Object invoke(Object p1) { switch (selector) {
        // first and second are both Strings here and third holds the ContentValues. The call takes
        // them as first, count, third, second, fourth, with the database from p1 last.
        case 0: return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.m((String) first, count, (ContentValues) third, (String) second, (Object[]) fourth, (SupportSQLiteDatabase) p1);
        case 1: return DatePickerKt.h((FiniteAnimationSpec) first, (FiniteAnimationSpec) second, (FiniteAnimationSpec) third, count, (FiniteAnimationSpec) fourth, (AnimatedContentTransitionScope) p1);
        case 2: return ExposedDropdownMenuKt.a((WindowBoundsCalculator) first, count, (MutableState) second, (MutableIntState) third, (MutableIntState) fourth, (LayoutCoordinates) p1);
        // This case reads the fields out of name order (second, third, count, first, fourth)
        // because its constructor stored the like state in second and the String in first.
        default: return VerticalPlayerContentKt.onDoubleTapLike((EpisodeItemLikeUiState) second, (Function1) third, count, (String) first, (DoubleTapLikeEffectState) fourth, (Offset) p1);
    } }
    /**
     * Stores the calculator in first and three state holders in second to fourth, all read back
     * unchanged by case 2.
     */
    public MultiTargetFunction1(WindowBoundsCalculator first, int count, MutableState second, MutableIntState third, MutableIntState fourth) {
        this.selector = 2; this.first = first; this.count = count; this.second = second; this.third = third; this.fourth = fourth; }
    public MultiTargetFunction1(EpisodeItemLikeUiState second, Function1 third, int count, String first, DoubleTapLikeEffectState fourth) {
        this.selector = 3; this.second = second; this.third = third; this.count = count; this.first = first; this.fourth = fourth; }
    /**
     * Database variant, holding two Strings, an int, ContentValues and an Object array, all passed
     * along with the SupportSQLiteDatabase given to invoke.
     */
    public MultiTargetFunction1(String first, int count, ContentValues third, String second, Object[] fourth) {
        this.selector = 0; this.first = first; this.count = count; this.third = third; this.second = second; this.fourth = fourth; }
}
