/*
 * Bundles a kind code and three captured values into a no-argument function. When invoked, it
 * casts the values to the types the selected handler takes and returns that handler's result. The
 * kind is fixed at construction. It chooses one of 29 numbered branches, and every other value
 * falls through to the home category handler. Nothing is checked until invoke runs, so a value of
 * the wrong type for its kind fails only then, with a ClassCastException at the cast.
 */
package app.dispatch

import android.net.Network
import android.net.NetworkCapabilities
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.text.CommonContextMenuAreaKt
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ExposedDropdownMenuKt
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.DropUnlessLifecycleKt
import androidx.room.BaseRoomConnectionManager
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt
import com.yy.myuko.shared.presentation.screen.cast.CastViewModel
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDetailsKt
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentsPageKt
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource
import com.yy.myuko.shared.presentation.screen.episode.network.`AndroidPlayerNetworkSource$networkCallback$1`
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanelKt
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioUiModel
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackViewModel
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan

/** No-argument action that runs the handler selected by [kind] with three captured values. */
internal class ActionThunk(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : () -> Any? {
    /**
     * Every call reuses the same three captured objects. Mutable holders among them, such as
     * MutableState, MutableIntState or Ref.IntRef, are therefore shared between calls and with
     * whoever created the thunk. The handler's return value is passed straight back.
     */
    override fun invoke(): Any {
        // Only the kinds 0 to 28 have their own branches. Any other kind, negative or 29 and
        // above, reaches the else branch, which casts the values to CategoryContentState,
        // Function1 and String for HomeScaffoldKt.onCategorySelected. For example, kind 29 and
        // kind -1 both take that path.
        return when (kind) {
            // Kind 0 forwards a network source together with a Network and its
            // NetworkCapabilities. None of them can be null, because the fields are non-null Any.
            0 -> `AndroidPlayerNetworkSource$networkCallback$1`.handleCapabilitiesChanged(
                first as AndroidPlayerNetworkSource,
                second as Network,
                third as NetworkCapabilities,
            )

            // The cast to Function1<AspectRatioUiModel, Unit> checks only that first is some
            // Function1, because type arguments are erased at runtime. A lambda with another
            // parameter type passes here and fails later, inside the handler. The same holds for
            // every generic cast below.
            1 -> AspectRatioPanelKt.onAspectRatioSelected(
                first as Function1<AspectRatioUiModel, Unit>,
                second as AspectRatioUiModel,
                third as Function0<Unit>,
            )

            // Kinds 2 and 3 both start with a TextFieldState. Kind 2 follows it with a
            // FocusRequester and a Boolean state, while kind 3 follows it with an AuthUiState and
            // a String callback.
            2 -> AuthScreenKt.onFieldFocusAction(
                first as TextFieldState,
                second as FocusRequester,
                third as MutableState<Boolean>,
            )

            // The UI state sits between the text state and the callback, so swapping second and
            // third fails the AuthUiState cast.
            3 -> AuthScreenKt.onAuthInputSubmit(
                first as TextFieldState,
                second as AuthUiState,
                third as Function1<String, Unit>,
            )

            // Kinds 4 and 9 share one shape: a view model, a Function0 and a State<Int>. The view
            // model casts differ, so the two kinds are not interchangeable.
            4 -> AuthScreenKt.onAuthViewModelAction(
                first as AuthViewModel,
                second as Function0<Unit>,
                third as State<Int>,
            )

            // Kind 5 passes the awaiter before its queue, then a Ref.IntRef that is the same
            // object on every call.
            5 -> AwaiterQueue.a(
                first as AwaiterQueue.Awaiter,
                second as AwaiterQueue,
                third as Ref.IntRef,
            )

            // Kind 6 passes the manager, then a DriverWrapper, then a String.
            6 -> BaseRoomConnectionManager.DriverWrapper.a(
                first as BaseRoomConnectionManager,
                second as BaseRoomConnectionManager.DriverWrapper,
                third as String,
            )

            // The same array object goes to every call, so a change to one of its MutableIntState
            // elements is seen by every holder of the array.
            7 -> BottomSheetsKt.onSheetConfirm(
                first as Function1<*, *>,
                second as Array<MutableIntState>,
                third as Function0<Unit>,
            )

            // The Function0 may yield a null Rect; only the function itself must be non-null.
            8 -> BringIntoViewResponderNode.a(
                first as BringIntoViewResponderNode,
                second as LayoutCoordinates,
                third as Function0<androidx.compose.ui.geometry.Rect?>,
            )

            // Kind 9 has the same shape as kind 4, with a CastViewModel in place of the
            // AuthViewModel.
            9 -> CastScreenKt.onCastAction(
                first as CastViewModel,
                second as Function0<Unit>,
                third as State<Int>,
            )

            // The List<*> cast verifies only the List interface; the element types stay unchecked.
            10 -> CertificatePinner.a(
                first as CertificatePinner,
                second as List<*>,
                third as String,
            )

            // Kinds 11, 14 and 20 all start with a FocusManager and a SoftwareKeyboardController.
            // Only the third value tells them apart: a Function0 here, a String callback for kind
            // 14 and a Boolean state for kind 20.
            11 -> CommentDetailsKt.onDismissDetailsInput(
                first as FocusManager,
                second as SoftwareKeyboardController,
                third as Function0<Unit>,
            )

            // Kinds 12 and 13 both end with a Comment. Here it follows a no-argument callback and
            // a Boolean callback.
            12 -> CommentDetailsKt.onCommentAction(
                first as Function0<Unit>,
                second as Function1<Boolean, Unit>,
                third as Comment,
            )

            // Both callbacks are checked only as Function1. If the String callback and the Comment
            // callback were swapped, the casts would not catch it.
            13 -> CommentListContentKt.onCommentClick(
                first as Function1<String, Unit>,
                second as Function1<Comment, Unit>,
                third as Comment,
            )

            // The third value is a String callback rather than the Function0 of kind 11.
            14 -> CommentsPageKt.onDismissCommentInput(
                first as FocusManager,
                second as SoftwareKeyboardController,
                third as Function1<String, Unit>,
            )

            // Kinds 15 and 16 both pass a CoroutineScope and a Boolean state first. They differ
            // only in the third value: a TextFieldSelectionManager here and a
            // TextFieldSelectionState in kind 16.
            15 -> CommonContextMenuAreaKt.c(
                first as CoroutineScope,
                second as MutableState<Boolean>,
                third as TextFieldSelectionManager,
            )

            // This branch is the TextFieldSelectionState variant of kind 15.
            16 -> CommonContextMenuAreaKt.i(
                first as CoroutineScope,
                second as MutableState<Boolean>,
                third as TextFieldSelectionState,
            )

            // Like kind 10, this kind takes a CertificatePinner first. It then takes a Handshake
            // and an Address instead of a list and a String.
            17 -> ConnectPlan.a(
                first as CertificatePinner,
                second as Handshake,
                third as Address,
            )

            // Kinds 18 and 19 both pass a String callback first. The FocusRequester is in second
            // place here and moves to third place in kind 19.
            18 -> DanmakuBlockedWordsContentKt.onBlockedWordInput(
                first as Function1<String, Unit>,
                second as FocusRequester,
                third as MutableState<Boolean>,
            )

            // The String in second place is fixed at construction, so every call of a thunk of
            // this kind passes the same String.
            19 -> DanmakuBlockedWordsContentKt.onBlockedWordClick(
                first as Function1<String, Unit>,
                second as String,
                third as FocusRequester,
            )

            // The third value is a Boolean state, unlike the Function0 of kind 11.
            20 -> DanmakuInputBarKt.onDismissDanmakuInput(
                first as FocusManager,
                second as SoftwareKeyboardController,
                third as MutableState<Boolean>,
            )

            // The first two String states must be MutableState, while the third only needs to be a
            // readable State.
            21 -> DescriptionSheetKt.onDescriptionStateChange(
                first as MutableState<String>,
                second as MutableState<String>,
                third as State<String>,
            )

            // Kind 22 takes the owner, a Lifecycle.State and a Function0, in that order.
            22 -> DropUnlessLifecycleKt.a(
                first as LifecycleOwner,
                second as Lifecycle.State,
                third as Function0<Unit>,
            )

            // The cast unboxes a boxed Boolean in first; any other boxed type fails it.
            23 -> EpisodeGridContentKt.onEpisodeGridAction(
                first as Boolean,
                second as Function0<Unit>,
                third as MutableState<String>,
            )

            // The String goes first, and the callback is checked only as some Function2.
            24 -> EpisodeScreenKt.onEpisodeAction(
                first as String,
                second as Function2<*, *, *>,
                third as State<Int>,
            )

            // Kind 25 passes a Function0, a String and the keyboard controller to
            // ExposedDropdownMenuKt.g.
            25 -> ExposedDropdownMenuKt.g(
                first as Function0<Unit>,
                second as String,
                third as SoftwareKeyboardController,
            )

            // The keyboard controller comes first, then the view model, then the TextFieldState.
            26 -> FeedbackScreenKt.onSubmitFeedback(
                first as SoftwareKeyboardController,
                second as FeedbackViewModel,
                third as TextFieldState,
            )

            // The first value is the calendar FilmUiModel, a different class from the widget
            // FilmUiModel of kind 28. A value built for one of these kinds fails the cast in the
            // other.
            27 -> FilmCardKt.onFilmCardClick(
                first as FilmUiModel,
                second as Function1<String, Unit>,
                third as Function1<*, *>,
            )

            // Only kind 28 takes a MyukoNavigator, and its String comes last.
            28 -> FilmItemKt.onFilmItemClick(
                first as MyukoNavigator,
                second as com.yy.myuko.shared.presentation.widget.film.FilmUiModel,
                third as String,
            )

            else -> HomeScaffoldKt.onCategorySelected(
                first as CategoryContentState,
                second as Function1<*, *>,
                third as String,
            )
        }
    }
}
