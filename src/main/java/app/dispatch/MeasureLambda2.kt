/*
 * The two constructors fix mode to 1 or 0 and fill the same five slots with mode-specific objects;
 * invoke casts those slots back and forwards them together with its argument. Only the
 * constructors set mode, so it is always 0 or 1, and any mode other than 0 takes the rail branch.
 */
package app.dispatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.grid.`LazyGridState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.material3.`WideNavigationRailKt$WideNavigationRailLayout$1$2`
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import java.io.Serializable
import kotlin.jvm.internal.Ref

// Two lambdas in one class: mode 0 runs the lazy grid prefetch step, mode 1 places the wide navigation rail.
class MeasureLambda2 : (Any?) -> Any? {
    @JvmField val mode: Int
    @JvmField val index: Int
    /**
     * scope, ref, arrangement and state hold different types per mode: MeasureScope, ObjectRef,
     * Arrangement.Vertical and State for mode 1; List, IntRef, Function1 and LazyGridMeasureResult
     * for mode 0.
     */
    @JvmField val scope: Any?
    @JvmField val ref: Serializable?
    @JvmField val items: List<*>?
    @JvmField val arrangement: Any?
    @JvmField val state: Any?

    override operator fun invoke(argument: Any?): Any? {
      if (mode != 0) {
        // The nullable cast lets null through but throws ClassCastException if the argument is
        // some other type.
        val place = argument as Placeable.PlacementScope?
        return `WideNavigationRailKt$WideNavigationRailLayout$1$2`.a(
          index,
          scope as MeasureScope?,
          ref as Ref.ObjectRef<*>?,
          items,
          arrangement as Arrangement.Vertical?,
          state as State<*>?,
          place
        )
      } else {
        // Slots reach the call in the order the prefetch constructor received them, with the
        // prefetch scope last.
        val prefetchState = argument as LazyLayoutPrefetchState.PrefetchResultScope?
        return `LazyGridState$prefetchScope$1`.a(
          items,
          ref as Ref.IntRef?,
          scope as List<*>?,
          arrangement as Function1<*, *>?,
          index,
          state as LazyGridMeasureResult?,
          prefetchState
        )
      }
    }

    constructor(
      index: Int,
      scope: MeasureScope?,
      ref: Ref.ObjectRef<List<Placeable>?>?,
      items: ArrayList<*>?,
      arrangement: Arrangement.Vertical?,
      state: State<Boolean>?
    ) {
      mode = 1
      this.index = index
      this.scope = scope
      this.ref = ref
      this.items = items
      this.arrangement = arrangement
      this.state = state
    }

    constructor(
      items: ArrayList<*>?,
      ref: Ref.IntRef?,
      scope: List<*>?,
      arrangement: Function1<*, *>?,
      index: Int,
      state: LazyGridMeasureResult?
    ) {
      mode = 0
      this.items = items
      this.ref = ref
      this.scope = scope
      this.arrangement = arrangement
      this.index = index
      this.state = state
    }
  }
