/*
 * Each constructor fixes mode and spreads its arguments over four generic slots and flag; invoke
 * casts the slots back by mode and passes its own two arguments as the trailing parameters. mode
 * is only ever 0, 1 or 2, and any value other than 0 or 1 takes the text selection branch.
 */
package app.dispatch

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.runtime.Composer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.screen.main.me.toolboxCard
import com.yy.myuko.shared.presentation.screen.welfare.component.forwardSignInDoubleDialogLambda0
import kotlin.jvm.internal.Ref

// Three lambdas in one class: mode 0 shows the toolbox card, mode 1 the double sign-in dialog, mode 2 handles a text field handle drag.
class SelectionLambda : (Any?, Any?) -> Any? {
    @JvmField val mode: Int
    /**
     * Slot meaning depends on mode: four callbacks for mode 0; the two dialog callbacks, a Long
     * and a SignInDoubleStatus for mode 1; two LongRef, the selection state and the handle for
     * mode 2.
     */
    @JvmField val firstValue: Any?
    @JvmField val secondValue: Any?
    @JvmField val thirdValue: Any?
    @JvmField val fourthValue: Any?
    @JvmField val flag: Boolean

    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (mode != 0) {
            if (mode != 1) {
                // Both arguments are cast nullably here, so a null pointer change or offset is
                // passed through to the call.
                val change = p1 as PointerInputChange?
                val offset = p2 as Offset?
                return TextFieldSelectionState.g(
                    firstValue as Ref.LongRef?,
                    secondValue as TextFieldSelectionState?,
                    thirdValue as Handle?,
                    fourthValue as Ref.LongRef?,
                    flag,
                    change,
                    offset
                )
            } else {
                val composer = p1 as Composer
                // Unlike mode 2, these casts are non-null: a null composer or changed value
                // throws.
                val changed = p2 as Int
                return forwardSignInDoubleDialogLambda0(
                    thirdValue as Long,
                    fourthValue as SignInDoubleStatus?,
                    flag,
                    firstValue as () -> Unit,
                    secondValue as () -> Unit,
                    composer,
                    changed
                )
            }
        } else {
            val composer = p1 as Composer
            val changed = p2 as Int
            return toolboxCard(
                firstValue as () -> Unit,
                flag,
                secondValue as () -> Unit,
                thirdValue as () -> Unit,
                fourthValue as () -> Unit,
                composer,
                changed
            )
        }
    }

    constructor(
      action: () -> Unit,
      hasVisitedToolbox: Boolean,
      secondAction: () -> Unit,
      thirdAction: () -> Unit,
      fourthAction: () -> Unit
    ) {
      mode = 0
      firstValue = action
      flag = hasVisitedToolbox
      secondValue = secondAction
      thirdValue = thirdAction
      fourthValue = fourthAction
    }

    constructor(
      handle: Handle?,
      selectionState: TextFieldSelectionState?,
      firstOffsetRef: Ref.LongRef?,
      secondOffsetRef: Ref.LongRef?,
      flag: Boolean
    ) {
      mode = 2
      // Slots are filled in the order the call in invoke reads them, so firstOffsetRef goes first
      // even though handle is the first parameter.
      firstValue = firstOffsetRef
      secondValue = selectionState
      thirdValue = handle
      fourthValue = secondOffsetRef
      this.flag = flag
    }

    constructor(
      value: Long,
      status: SignInDoubleStatus,
      flag: Boolean,
      confirmAction: () -> Unit,
      dismissAction: () -> Unit
    ) {
      mode = 1
      // value is boxed into thirdValue and cast back with as Long, which relies on this
      // constructor having set it.
      thirdValue = value
      fourthValue = status
      this.flag = flag
      firstValue = confirmAction
      secondValue = dismissAction
    }
  }
