/*
 * Composable lambda that holds eight object slots and two int flags. When invoked with a Composer
 * and a boxed change mask, it casts the slots to the parameter types of one of four screens and
 * forwards them along with both flags. Kind 0 recomposes the feedback screen, kind 1 calls
 * NavHostKt.l, kind 2 renders the vertical episode intro panel, and any other kind calls
 * WideNavigationRailKt.g. The slots have no fixed meaning: each kind reads them by its own
 * mapping, so every constructor must agree slot by slot with its matching case in invoke.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.WideNavigationRailColors;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.WideNavigationRailState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackViewModel;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenComposable2 implements Function2 {
    public final int flagA;
    public final int flagB;
    public final int kind;
    /**
     * Untyped, so the same slot can hold a callback, text, a list, a controller or a modifier
     * depending on kind.
     */
    public final Object slot1;
    public final Object slot2;
    public final Object slot3;
    public final Object slot4;
    public final Object slot5;
    public final Object slot6;
    public final Object slot7;
    public final Object slot8;

    /**
     * General constructor with an explicit kind. Slots 5 and 8 must be Function values here, which
     * fits kinds 1 and 3 but not kinds 0 or 2. Those kinds keep a String or List in slot 5 and a
     * view model or Modifier in slot 8, so they need their dedicated constructors.
     */
    public ScreenComposable2(Object slot1, Object slot2, Object slot3, Object slot4, Function slot5, Object slot6, Object slot7, Function slot8, int flagA, int flagB, int kind) {
        this.kind = kind;
        this.slot1 = slot1;
        this.slot2 = slot2;
        this.slot3 = slot3;
        this.slot4 = slot4;
        this.slot5 = slot5;
        this.slot6 = slot6;
        this.slot7 = slot7;
        this.slot8 = slot8;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Any kind other than 0, 1 or 2 lands in the navigation rail branch.
        switch (this.kind) {
            case 0:
                Function0 onClose = (Function0) this.slot1;
                String firstText = (String) this.slot2;
                String secondText = (String) this.slot3;
                String thirdText = (String) this.slot4;
                // Slot 7 holds the Integer while the fourth and fifth strings sit in slots 5 and
                // 6, matching the feedback constructor. Reading the slots in plain numeric order
                // would pass the wrong values and fail at the casts.
                Integer number = (Integer) this.slot7;
                String fourthText = (String) this.slot5;
                String fifthText = (String) this.slot6;
                FeedbackViewModel feedbackViewModel = (FeedbackViewModel) this.slot8;
                return FeedbackScreenKt.feedbackScreenRecompose(onClose, firstText, secondText, thirdText, number, fourthText, fifthText, feedbackViewModel, this.flagA, this.flagB, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                NavHostController navController = (NavHostController) this.slot1;
                NavGraph graph = (NavGraph) this.slot2;
                Modifier modifier = (Modifier) this.slot3;
                Alignment contentAlignment = (Alignment) this.slot4;
                Function1 enterTransition = (Function1) this.slot5;
                Function1 exitTransition = (Function1) this.slot6;
                Function1 popEnterTransition = (Function1) this.slot7;
                Function1 popExitTransition = (Function1) this.slot8;
                return NavHostKt.l(navController, graph, modifier, contentAlignment, enterTransition, exitTransition, popEnterTransition, popExitTransition, this.flagA, this.flagB, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                // Slot 2 is read as the title and slot 1 as the episode list, the reverse of
                // argument order, matching how the kind-2 constructor stored them.
                String panelTitle = (String) this.slot2;
                List episodeList = (List) this.slot1;
                String panelSubtitle = (String) this.slot3;
                String panelDescription = (String) this.slot4;
                List tagList = (List) this.slot5;
                Function1 onEpisodeClick = (Function1) this.slot6;
                Function1 onDownloadClick = (Function1) this.slot7;
                Modifier panelModifier = (Modifier) this.slot8;
                return VerticalSelectEpisodePanelKt.invokeVerticalEpisodeIntroContent(panelTitle, episodeList, panelSubtitle, panelDescription, tagList, onEpisodeClick, onDownloadClick, panelModifier, this.flagA, this.flagB, (Composer) composer, ((Integer) changed).intValue());
            default:
                Modifier railModifier = (Modifier) this.slot1;
                WideNavigationRailState state = (WideNavigationRailState) this.slot2;
                Shape shape = (Shape) this.slot3;
                WideNavigationRailColors colors = (WideNavigationRailColors) this.slot4;
                Function2 header = (Function2) this.slot5;
                WindowInsets windowInsets = (WindowInsets) this.slot6;
                Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) this.slot7;
                Function2 content = (Function2) this.slot8;
                return WideNavigationRailKt.g(railModifier, state, shape, colors, header, windowInsets, verticalArrangement, content, this.flagA, this.flagB, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Stores the title in slot 2 and the episode list in slot 1, and invoke swaps them back.
     * Changing only one side would cast a List to String and throw.
     */
    public ScreenComposable2(String panelTitle, List episodeList, String panelSubtitle, String panelDescription, List tagList, Function1 onEpisodeClick, Function1 onDownloadClick, Modifier panelModifier, int flagA, int flagB) {
        this.kind = 2;
        this.slot2 = panelTitle;
        this.slot1 = episodeList;
        this.slot3 = panelSubtitle;
        this.slot4 = panelDescription;
        this.slot5 = tagList;
        this.slot6 = onEpisodeClick;
        this.slot7 = onDownloadClick;
        this.slot8 = panelModifier;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    public ScreenComposable2(Function0 onClose, String firstText, String secondText, String thirdText, Integer number, String fourthText, String fifthText, FeedbackViewModel feedbackViewModel, int flagA, int flagB) {
        this.kind = 0;
        this.slot1 = onClose;
        this.slot2 = firstText;
        this.slot3 = secondText;
        this.slot4 = thirdText;
        // Places the Integer in slot 7 and the fourth and fifth strings in slots 5 and 6, the
        // layout that case 0 reads.
        this.slot7 = number;
        this.slot5 = fourthText;
        this.slot6 = fifthText;
        this.slot8 = feedbackViewModel;
        this.flagA = flagA;
        this.flagB = flagB;
    }
}
