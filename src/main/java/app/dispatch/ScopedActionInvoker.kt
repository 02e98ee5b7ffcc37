/*
 * Packs up to four captured values, a boolean flag and a mode into one-argument callbacks over
 * Compose and navigation receivers. The secondary constructors fix modes 2 to 5 and reorder their
 * parameters into the stored slots each branch casts. Modes 0 and 1 are reached only through the
 * primary constructor. invoke casts the slots back, supplies the runtime argument last and returns
 * whatever the target returns.
 */
package app.dispatch

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material3.c
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.recordFirstDraw
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState
import com.yy.myuko.shared.presentation.screen.skinstore.buildVipTabGrid
import com.yy.myuko.shared.presentation.widget.film.exposureTrackingEffect
import kotlin.jvm.internal.Ref

class ScopedActionInvoker(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val flag: Boolean,
) : Function1<Any?, Any?> {

    /**
     * Stores startRef as first and handle as third, the slot order the else branch casts. This
     * constructor, and any mode above 4 or below 0, reaches TextFieldSelectionState.i.
     */
    constructor(
        handle: Handle,
        selectionState: TextFieldSelectionState,
        startRef: Ref.LongRef,
        endRef: Ref.LongRef,
        flag: Boolean,
    ) : this(5, startRef, selectionState, handle, endRef, flag)

    constructor(
        items: ArrayList<*>,
        state: SkinStoreState,
        firstAction: Function1<*, *>,
        secondAction: Function1<*, *>,
        flag: Boolean,
    ) : this(4, items, state, firstAction, secondAction, flag)

    /**
     * flag comes before entries here, but entries is stored in the fourth slot, matching the
     * ArrayDeque cast in mode 3.
     */
    constructor(
        firstFlagRef: Ref.BooleanRef,
        secondFlagRef: Ref.BooleanRef,
        navController: NavControllerImpl,
        flag: Boolean,
        entries: ArrayDeque<*>,
    ) : this(3, firstFlagRef, secondFlagRef, navController, entries, flag)

    /**
     * transitionState is stored last and mutableState first. Mode 2 then passes fourth ahead of
     * first to c, restoring the order given here.
     */
    constructor(
        flag: Boolean,
        transitionState: MutableTransitionState<*>,
        mutableState: MutableState<*>,
        firstState: State<*>,
        secondState: State<*>,
    ) : this(2, mutableState, firstState, secondState, transitionState, flag)

    /**
     * Casts run on every call and erased generic arguments are not checked. A slot holding the
     * wrong type fails with a ClassCastException only when the callback fires.
     */
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            // With mode 0, the primary constructor must supply a MutableState and three State
            // values in order; the effect scope comes at call time.
            0 -> exposureTrackingEffect(
                flag,
                first as MutableState<*>,
                second as State<*>,
                third as State<*>,
                fourth as State<*>,
                arg as DisposableEffectScope
            )

            // first must be a BooleanArray here, not a ref, and the draw scope is the runtime
            // argument.
            1 -> recordFirstDraw(
                flag,
                first as BooleanArray,
                second as LazyListState,
                third as NavReentryTrace,
                fourth as CategoryContentUiModel,
                arg as ContentDrawScope
            )

            2 -> c(
                flag,
                fourth as MutableTransitionState<*>,
                first as MutableState<*>,
                second as State<*>,
                third as State<*>,
                arg as GraphicsLayerScope
            )

            // flag sits between the controller and the deque, matching the target's parameter
            // order rather than the slot order.
            3 -> NavControllerImpl.o(
                first as Ref.BooleanRef,
                second as Ref.BooleanRef,
                third as NavControllerImpl,
                flag,
                fourth as ArrayDeque<*>,
                arg as NavBackStackEntry
            )

            // items is only checked as an ArrayList; its element type is not verified.
            4 -> buildVipTabGrid(
                first as ArrayList<*>,
                second as SkinStoreState,
                third as Function1<*, *>,
                fourth as Function1<*, *>,
                flag,
                arg as LazyGridScope
            )

            else -> TextFieldSelectionState.i(
                first as Ref.LongRef,
                second as TextFieldSelectionState,
                flag,
                third as Handle,
                fourth as Ref.LongRef,
                arg as Offset
            )
        }
    }
}
