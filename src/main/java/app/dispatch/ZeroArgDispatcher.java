/*
 * Wraps a single stored Function0 and, when invoked, passes it to one of thirty static functions
 * chosen by the branch fixed at construction, returning whatever that function returns. The
 * targets include screen helpers for login, comments, cast, film flow and search, plus several UI
 * and networking library functions, and each takes the callback as its only argument. The wrapped
 * callback is not invoked here, so whether and when it runs is up to the target. Fields are final,
 * so an instance always reaches the same target with the same callback.
 */
package app.dispatch;

import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionDraggableModifierKt;
import androidx.navigation.internal.NavControllerImpl;

import com.yy.myuko.shared.presentation.screen.auth.component.LoginPageKt;
import com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.LoginDeviceEmailVerifyDialogKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.CaptchaTextFieldKt;

import kotlin.jvm.functions.Function0;

import okhttp3.Handshake;

/**
 * Zero-argument callback wrapping another callback; {@code branch} selects the target.
 */
public final class ZeroArgDispatcher implements Function0 {
    /**
     * Values 0 to 28 each have their own case; 29 and every value outside 0 to 29, such as -1,
     * reach the search-history target.
     */
    public final int branch;
    /**
     * Passed unchanged as the only argument to whichever target the branch picks; this class
     * forwards a null as null without checking it.
     */
    public final Function0 callback;

    public ZeroArgDispatcher(Function0 callback, int branch) {
        this.branch = branch;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // No casts occur here, so unlike the one-argument dispatchers this method cannot throw
        // ClassCastException itself; any exception comes from the target.
        switch (this.branch) {
            case 0:
                return AllFilmScreenKt.AllFilmViewContent$lambda$14$lambda$0(this.callback);
            case 1:
                return BottomSheetsKt.VarietyManagerBottomSheet$lambda$20$lambda$1$lambda$0(this.callback);
            case 2:
                return ButtonWidgetsKt.TabItem$lambda$2(this.callback);
            case 3:
                return CaptchaTextFieldKt.CaptchaTextFieldWidget$lambda$5$lambda$2(this.callback);
            case 4:
                // Branches 4 to 6 all target CastScreenSheet helpers with the same callback, so
                // swapping these numbers changes behavior without any type error.
                return CastScreenKt.CastScreenSheet$lambda$20$lambda$19(this.callback);
            case 5:
                return CastScreenKt.CastScreenSheet$lambda$21$lambda$20(this.callback);
            case 6:
                return CastScreenKt.CastScreenSheet$lambda$21(this.callback);
            case 7:
                return CommentDetailContentKt.CommentDetailContent$lambda$2$lambda$0(this.callback);
            case 8:
                return CommentListContentKt.CommentListContent$lambda$18$lambda$17$lambda$16$lambda$15(this.callback);
            case 9:
                return CommentListContentKt.CommentListContent$lambda$22$lambda$21$lambda$20$lambda$19(this.callback);
            case 10:
                return CommentListContentKt.TopCommentsFeed$lambda$53$lambda$52(this.callback);
            case 11:
                // Branches 11 to 13 pass the callback to three different
                // DefaultTwoRowsTopAppBarOverride functions, and only their numbers distinguish
                // them.
                return DefaultTwoRowsTopAppBarOverride.f(this.callback);
            case 12:
                return DefaultTwoRowsTopAppBarOverride.i(this.callback);
            case 13:
                return DefaultTwoRowsTopAppBarOverride.c(this.callback);
            case 14:
                return EpisodeContentKt.EpisodeContent$lambda$11$lambda$0(this.callback);
            case 15:
                return FilmFlowKt.FilmFlowView$lambda$17$lambda$16(this.callback);
            case 16:
                return FilmFlowKt.FilmFlowView$lambda$28$lambda$27(this.callback);
            case 17:
                return Handshake.a(this.callback);
            case 18:
                return LoginDeviceEmailVerifyDialogKt.ContentInternal$lambda$24$lambda$23$lambda$22$lambda$21(this.callback);
            case 19:
                return LoginPageKt.accountLoginContent$lambda$7$lambda$6$lambda$5$lambda$4(this.callback);
            case 20:
                return LoginPageKt.accountLoginContent$lambda$9$lambda$8$lambda$7(this.callback);
            case 21:
                return ModalBottomSheetKt.s(this.callback);
            case 22:
                return NavControllerImpl.h(this.callback);
            case 23:
                return NavigationDrawerKt.z(this.callback);
            case 24:
                return PaneExpansionDraggableModifierKt.d(this.callback);
            case 25:
                return ProgressIndicatorKt.c(this.callback);
            case 26:
                return ProgressIndicatorKt.a(this.callback);
            case 27:
                return RegisterPageKt.registerPageCallback(this.callback);
            case 28:
                return ResetPassWordKt.ActiveResetPassWord$lambda$22$lambda$21(this.callback);
            default:
                return SearchHistoryKt.SearchHistoryView$lambda$12$lambda$6$lambda$1$lambda$0(this.callback);
        }
    }
}
