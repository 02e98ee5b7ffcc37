/*
 * Wraps up to eight captured values and an int in one Function2 object, so that several unrelated
 * two-argument calls can share one class. The constructor fixes both the captured values and the
 * call that invoke makes. For kinds 0, 1, 2 and every unlisted kind, invoke casts p1 to Composer
 * and p2 to Int. It then passes them as the last two arguments of the chosen call, after the eight
 * captures and intValue. Kind 3 instead takes two Strings and appends them after its captured
 * arguments.
 */
package app.dispatch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerFormatter
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.b
import androidx.compose.material3.internal.CalendarModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionElement
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveLayout
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.renderHomeScaffoldLayout
import com.yy.myuko.shared.presentation.screen.search.SearchUiState
import com.yy.myuko.shared.presentation.screen.search.rerenderResultContent

import kotlin.jvm.internal.Ref

import kotlin.ranges.IntRange

/**
 * Two-argument lambda holding eight captured values and one int; [kind] selects the
 * call they are forwarded to, any kind not listed uses the search result content.
 */
class ComposeLambdaAdapter(
    val capturedA1: Any?, val capturedA2: Any?,
    val capturedA3: Any?, val capturedA4: Any?,
    val capturedA5: Any?, val capturedA6: Any?, val capturedA7: Any?,
    val capturedA8: Any?,
    val intValue: Int,
    val kind: Int,
) : Function2<Any, Any, Any?> {

    /**
     * Stores the arguments in a different order and fixes kind to 3: logIndex becomes intValue,
     * and className, resourcePath and legacySignJavaCall become capturedA6 to capturedA8. The kind
     * 3 branch undoes this, so logIndex = 5 reaches runLuaSignBridge as its sixth argument,
     * between sign and className.
     */
    constructor(localDiagnosticSession: PlaybackDiagnosticSessionElement,
                resolveUseCase: ResolvePlaySourceUseCase,
                playData: List<*>, block: String, sign: String,
                logIndex: Int, className: String, resourcePath: String,
                legacySignJavaCall: Ref.ObjectRef<String?>)
        : this(localDiagnosticSession, resolveUseCase,
        playData, block, sign, className, resourcePath, legacySignJavaCall, logIndex, 3
    )

    /**
     * Casts to generic function types and List<*> only check the erased class, so a Function4 with
     * the wrong parameter types is accepted here and fails later inside the callee.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any, p2: Any): Any? {
        // Each branch casts captured values at fixed positions, so a value of the wrong type
        // raises ClassCastException when invoke runs, not when the adapter is built.
        return when (kind) {
            2 -> {
                val composer = p1 as Composer
                val versionNumber = p2 as Int
                // The casts are to non-null types, so a null in any of capturedA1 to capturedA8
                // throws here before the call is made.
                renderHomeScaffoldLayout(
                    capturedA1 as HomeImmersiveLayout,
                    capturedA2 as BindsValue,
                    capturedA3 as CategoriesLoadState,
                    capturedA4 as PagerState,
                    capturedA5 as List<*>,
                    capturedA6 as Function4<BindsValue, Any?, Any?, Any?, Unit>,
                    capturedA7 as Function1<Any?, Unit>,
                    capturedA8 as Function3<List<*>, Any?, Composer, Unit>,
                    intValue, composer, versionNumber
                )
            }
            1 -> {
                val composer = p1 as Composer
                val positionMillis = p2 as Int
                // capturedA1 is cast to a non-null Long, so a null there throws even though
                // capturedA2 takes a Long? argument.
                b(
                    capturedA1 as Long,
                    capturedA2 as Function1<Long?, Unit>,
                    capturedA3 as CalendarModel,
                    capturedA4 as IntRange,
                    capturedA5 as DatePickerFormatter,
                    capturedA6 as SelectableDates,
                    capturedA7 as DatePickerColors,
                    capturedA8 as FocusRequester,
                    intValue, composer, positionMillis
                )
            }
            // Only capturedA1 is cast here; capturedA2 to capturedA8 pass through as Any?, so
            // nulls and values of any type reach the call unchecked.
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                ComposableLambdaImpl.q(
                    capturedA1 as ComposableLambdaImpl,
                    capturedA2,
                    capturedA3,
                    capturedA4,
                    capturedA5,
                    capturedA6,
                    capturedA7,
                    capturedA8,
                    intValue, composer, changed
                )
            }
            // This is the one branch without a Composer. Both invoke parameters must be Strings,
            // and the branch returns whatever runLuaSignBridge returns.
            3 -> {
                ResolvePlaySourceUseCase.runLuaSignBridge(
                    capturedA1 as PlaybackDiagnosticSessionElement,
                    capturedA2 as ResolvePlaySourceUseCase,
                    capturedA3 as List<*>,
                    capturedA4 as String,
                    capturedA5 as String,
                    intValue,
                    capturedA6 as String,
                    capturedA7 as String,
                    capturedA8 as Ref.ObjectRef<String?>,
                    p1 as String,
                    p2 as String
                )
            }
            else -> {
                // Reached for kind 4 and for every value not matched above, including negative
                // ones.
                val composer = p1 as Composer
                val changed = p2 as Int
                rerenderResultContent(
                    capturedA1 as SearchUiState.Result,
                    capturedA2 as String,
                    capturedA3 as LazyListState,
                    capturedA4 as SoftwareKeyboardController,
                    capturedA5 as Function1<Boolean, Unit>,
                    capturedA6 as Function0<Unit>,
                    capturedA7 as Function1<Int, Unit>,
                    capturedA8 as Function1<Int, Unit>,
                    intValue, composer, changed
                )
            }
        }
    }
}
