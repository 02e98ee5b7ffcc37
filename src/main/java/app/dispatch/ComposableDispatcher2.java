/*
 * Bundles twelve two-argument functions behind one Function2 class. Four captured objects are kept
 * in untyped fields, and invoke casts them back to the types the selected target needs. invoke
 * then appends its own two arguments, which are a Composer and an Integer in every case except
 * selector 7. Five typed constructors each put their values into the fields that one or two
 * selectors read, so the field a value lands in, not its parameter position, decides where it
 * reaches the target. All fields are assigned once and never changed.
 */
package app.dispatch;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialogKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.FullscreenCenteredToaster;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanelKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import org.tallator.mediamp.features.AspectRatioMode;

/**
 * Bridge functions into Kotlin.
 *
 * Each selector forwards the two invoke arguments (mostly Composer and Int)
 * to a Kotlin function together with captured parameters.
 */
public final class ComposableDispatcher2 implements Function2 {

    /**
     * Values 0 to 10 choose the explicit cases; every other value goes to the default branch.
     */
    public final int selector;
    /**
     * The four fields have no fixed meaning, since their type depends on the selector. For
     * example, firstArg holds a MutableTransitionState for selector 1 but a CastState for selector
     * 6.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Stores the four values in field order with no type or range check, so a wrong type surfaces
     * only as a ClassCastException when invoke runs, not here.
     */
    public ComposableDispatcher2(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int selector) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    /** selector=2 or 9: panel content with options, current value, selection and close callbacks */
    public ComposableDispatcher2(List options, Object current, Function1 onSelected, Function0 onClose, int selector) {
        // onClose goes into firstArg and the list into secondArg, matching cases 2 and 9, which
        // pass the list, current, onSelected and then onClose. current must be an AspectRatioMode
        // for selector 2 but a String for selector 9, or the cast in invoke fails.
        this.selector = selector;
        this.secondArg = options;
        this.thirdArg = current;
        this.fourthArg = onSelected;
        this.firstArg = onClose;
    }

    /** selector=4: CachingEpisodeDetailScreenKt.cachingEpisodeDetailContent */
    public ComposableDispatcher2(CachingEpisodeDetailState state,
                                 String title,
                                 Function0 onBack,
                                 Function1 onEpisodeSelected) {
        // The selector is fixed to 4, so the back callback kept in firstArg is read by case 4 in
        // its third position: state, title, onBack, onEpisodeSelected.
        this.selector = 4;
        this.secondArg = state;
        this.thirdArg = title;
        this.firstArg = onBack;
        this.fourthArg = onEpisodeSelected;
    }

    /** selector=7: EpisodeScreenKt.showEpisodeToast */
    public ComposableDispatcher2(FullscreenCenteredToaster toaster,
                                 Function1 onDismiss,
                                 State toastState,
                                 Function2 content) {
        // content goes to thirdArg and toastState to fourthArg, the reverse of parameter order.
        // Case 7 reads fourthArg before thirdArg, so the target still receives toaster, onDismiss,
        // toastState, content.
        this.selector = 7;
        this.firstArg = toaster;
        this.secondArg = onDismiss;
        this.fourthArg = toastState;
        this.thirdArg = content;
    }

    /** selector=8: HomeScaffoldKt.showCategoryContent */
    public ComposableDispatcher2(CategoryContentState state,
                                 Function0 onBack,
                                 CategoryContentUiModel contentUiModel,
                                 Function4 categoryContentHost) {
        // onBack lands in firstArg while state goes to secondArg. Case 8 passes secondArg first,
        // so the target gets state, onBack, contentUiModel, categoryContentHost.
        this.selector = 8;
        this.secondArg = state;
        this.firstArg = onBack;
        this.thirdArg = contentUiModel;
        this.fourthArg = categoryContentHost;
    }

    /** selector=5: CastScreenKt.showCastRecoveryFailedContentDetails */
    public ComposableDispatcher2(CastSessionState.RecoveryAvailable recoveryAvailable,
                                 Function0 onDismiss,
                                 Function0 onOpenLogin,
                                 Function0 onRecoverSession) {
        // recoveryAvailable is kept in thirdArg and the three callbacks fill the remaining fields.
        // Case 5 reads thirdArg, then firstArg, secondArg and fourthArg, so the target receives
        // the recovery state, onDismiss, onOpenLogin, onRecoverSession in that order.
        this.selector = 5;
        this.thirdArg = recoveryAvailable;
        this.firstArg = onDismiss;
        this.secondArg = onOpenLogin;
        this.fourthArg = onRecoverSession;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Casts happen only at call time, so a field holding the wrong type for the selector fails
        // here with ClassCastException rather than when the object is built.
        switch (selector) {
            case 0: return AllFilmScreenKt.renderTopBar(
                (Function0) firstArg, (Function0) secondArg,
                (AllFilmViewModel) thirdArg,
                (State) fourthArg,
                (Composer) p1, (Integer) p2);

            case 1: return AnimatedDialogKt.animatedVisibilityBody(
                (MutableTransitionState) firstArg,
                (EnterTransition) secondArg,
                (ExitTransition) thirdArg,
                (Function2) fourthArg,
                (Composer) p1, (Integer) p2);

            case 2: return AspectRatioPanelKt.AspectRatioPanelContent(
                (List) secondArg, (AspectRatioMode) thirdArg,
                (Function1) fourthArg, (Function0) firstArg,
                (Composer) p1, (Integer) p2);

            case 3: return BasicTextContextMenuProviderKt.e(
                (Modifier) firstArg,
                (MutableState) secondArg,
                (Function2) thirdArg,
                (BasicTextContextMenuProvider) fourthArg,
                (Composer) p1, (Integer) p2);

            case 4: return CachingEpisodeDetailScreenKt.cachingEpisodeDetailContent(
                (CachingEpisodeDetailState) secondArg, (String) thirdArg, (Function0) firstArg,
                (Function1) fourthArg, (Composer) p1, (Integer) p2);

            case 5: return CastScreenKt.showCastRecoveryFailedContentDetails(
                (CastSessionState.RecoveryAvailable) thirdArg, (Function0) firstArg, (Function0) secondArg, (Function0) fourthArg, (Composer) p1, (Integer) p2);
            // This case demands the concrete ArrayList and LinkedHashSet classes, so any other
            // List or Set implementation in these fields fails the cast.
            case 6: return CastScreenKt.handleCastContentRenderScaffold(
                (CastState) firstArg, (ArrayList) secondArg, (LinkedHashSet) thirdArg, (Function1) fourthArg, (Composer) p1, (Integer) p2);
            // Here the invoke arguments are cast to Long and String instead of Composer and
            // Integer, so an instance with selector 7 must be invoked with that pair.
            case 7: return EpisodeScreenKt.showEpisodeToast(
                (FullscreenCenteredToaster) firstArg, (Function1) secondArg,
                (State) fourthArg, (Function2) thirdArg,
                (Long) p1, (String) p2);
            case 8: return HomeScaffoldKt.showCategoryContent(
                (CategoryContentState) secondArg, (Function0) firstArg, (CategoryContentUiModel) thirdArg, (Function4) fourthArg, (Composer) p1, (Integer) p2);
            case 9: return LinePanelKt.LinePanelContent(
                (List) secondArg, (String) thirdArg,
                (Function1) fourthArg, (Function0) firstArg,
                (Composer) p1, (Integer) p2);

            case 10: return PlayerGestureHostKt.gestureIndicatorContent(
                (GestureIndicatorState) firstArg, (MyukoColorScheme) secondArg,
                (GestureIndicatorState.State) thirdArg, (MutableIntState) fourthArg,
                (Composer) p1, (Integer) p2);

            // Also reached by any unknown selector. All four fields are then cast to String, so a
            // non-String value in any of them throws ClassCastException.
            default: return UpdateDialogKt.updateDialogContent(
                (String) firstArg, (String) secondArg,
                (String) thirdArg, (String) fourthArg,
                (Composer) p1, (Integer) p2);
        }
    }
}
