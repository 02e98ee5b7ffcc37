/*
 * Packs up to six objects and two ints once, then on each call with a Composer and a boxed int
 * forwards them to one of nineteen static composable methods picked by kind. The six slots are
 * plain Objects whose meaning changes with kind, and invoke casts each slot to the type its case
 * needs and reorders them into the target's parameter list. Constructors that fix kind take the
 * slots in the target's argument order, while three constructors that take kind from the caller
 * type the slots only loosely. Kind and slot contents must agree, or invoke throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.adaptive.layout.ExtendedPaneScaffoldPaneScope;
import androidx.compose.material3.adaptive.layout.PaneKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import com.yy.myuko.feature.dynamiclayout.DynamicLayoutKt;
import com.yy.myuko.feature.dynamiclayout.composition.DynamicLayoutProviderKt;
import com.yy.myuko.feature.dynamiclayout.composition.RenderMode;
import com.yy.myuko.feature.dynamiclayout.datasource.DataSourceRegistry;
import com.yy.myuko.feature.dynamiclayout.event.EventRouter;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.feature.videoplayer.ui.ControllerVisibility;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeContentLayout;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.LoginRequiredDialogKt;
import com.yy.myuko.shared.presentation.widget.TitleScaffoldKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

// Shared restart lambda for several composables; "kind" selects which one is recomposed.
public final class ScreenLambda implements Function2 {
    /**
     * Picks the case in invoke: 0 to 17 each have a case, and any other value runs the video
     * scaffold controls. Typed constructors set it themselves, and the three loosely typed ones
     * copy it from their last parameter.
     */
    public final int kind;
    /**
     * Passed right after the six slot values in every case except 14, where it is the first
     * argument.
     */
    public final int firstInt;
    /**
     * Its type depends on the case that reads it: a String for kinds 0, 2, 3, 6, 7, 9, 10, 15 and
     * 16, but a ComponentNode for 4, a Player for 13 and a ColumnScope for the default.
     */
    public final Object first;
    /**
     * Slot names do not give argument positions. Kind 2 passes second as the first argument, and
     * kind 3 puts it fourth.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Holds the Modifier for kinds 2, 3 and 8, but a WindowInsets for 14 and a List for 6.
     */
    public final Object fifth;
    /**
     * Read as a Function1 by kinds 0, 2, 6, 7, 8, 13, 15, 16 and the default, but as a String by
     * kind 9 and a Modifier by kind 1.
     */
    public final Object sixth;
    /**
     * Always forwarded directly before the Composer, in case 14 as well as every other case.
     */
    public final int secondInt;

    /**
     * The only constructor that fixes kind 14. It takes firstInt first and secondInt last, the
     * same order case 14 passes them to ScaffoldKt.a, and types each slot the way that case casts
     * it.
     */
    public ScreenLambda(int firstInt, Function2 first, Function3 second, Function2 third, Function2 fourth, WindowInsets fifth, Function2 sixth, int secondInt) {
        kind = 14;
        this.firstInt = firstInt;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.secondInt = secondInt;
    }

    /**
     * Each case casts its own slots first and only then casts o and unboxes o1. A wrongly typed
     * slot therefore fails here with ClassCastException, not when the object was built. Example: a
     * kind-0 instance built with ("a", "b", f3, f4, cb, f5, 1, 0) calls
     * recomposeAllFilmScreen("a", "b", f3, f4, cb, f5, 1, 0, composer, intValue), taking cb from
     * sixth and f5 from fifth.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    String firstText = (String) this.first;
                    String secondText = (String) this.second;
                    Function0 firstAction = (Function0) this.third;
                    Function0 secondAction = (Function0) this.fourth;
                    // sixth is read before fifth, matching the order the kind-0 constructor takes
                    // them.
                    Function1 callback = (Function1) this.sixth;
                    Function0 thirdAction = (Function0) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return AllFilmScreenKt.recomposeAllFilmScreen(firstText, secondText, firstAction, secondAction, callback, thirdAction, firstInt, secondInt, composer, intValue);
                }
            case 1:
                {
                    // No constructor fixes kind 1, so it is built through the all-Object
                    // constructor. Five content slots are Function3 and the Modifier sits in
                    // sixth.
                    Function3 firstContent = (Function3) this.first;
                    Function3 secondContent = (Function3) this.second;
                    Function3 thirdContent = (Function3) this.third;
                    Function3 fourthContent = (Function3) this.fourth;
                    Function3 fifthContent = (Function3) this.fifth;
                    Modifier modifier = (Modifier) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return BindingEmailKt.recomposeBindingEmail(firstContent, secondContent, thirdContent, fourthContent, fifthContent, modifier, firstInt, secondInt, composer, intValue);
                }
            case 2:
                {
                    // The state from second comes first and the String from first goes in fourth
                    // position, following the target's parameter order.
                    CachingEpisodeDetailState state = (CachingEpisodeDetailState) this.second;
                    Function1 callback = (Function1) this.sixth;
                    Function0 firstAction = (Function0) this.third;
                    String text = (String) this.first;
                    Function0 secondAction = (Function0) this.fourth;
                    Modifier modifier = (Modifier) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return CachingEpisodeDetailScreenKt.recomposeCachingEpisodeDetailScreen(state, callback, firstAction, text, secondAction, modifier, firstInt, secondInt, composer, intValue);
                }
            case 3:
                {
                    // The Modifier in fifth and the countdown in sixth come first in the call,
                    // just as the kind-3 constructor takes them first.
                    Modifier modifier = (Modifier) this.fifth;
                    CastAutoPlayCountdown countdown = (CastAutoPlayCountdown) this.sixth;
                    String firstText = (String) this.first;
                    String secondText = (String) this.second;
                    Function0 firstAction = (Function0) this.third;
                    Function0 secondAction = (Function0) this.fourth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return CastScreenKt.recomposeCastScreen(modifier, countdown, firstText, secondText, firstAction, secondAction, firstInt, secondInt, composer, intValue);
                }
            case 4:
                {
                    // Only the all-Object constructor can build this kind; the node, registries,
                    // router and render mode fill the six slots in order.
                    ComponentNode node = (ComponentNode) this.first;
                    ComponentRegistry registry = (ComponentRegistry) this.second;
                    BindsValue bindsValue = (BindsValue) this.third;
                    DataSourceRegistry dataSources = (DataSourceRegistry) this.fourth;
                    EventRouter eventRouter = (EventRouter) this.fifth;
                    RenderMode renderMode = (RenderMode) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return DynamicLayoutKt.recomposeDynamicLayout(node, registry, bindsValue, dataSources, eventRouter, renderMode, firstInt, secondInt, composer, intValue);
                }
            case 5:
                {
                    // Uses the same dependencies as kind 4 moved up one slot, with the content
                    // lambda in sixth instead of a node in first.
                    ComponentRegistry registry = (ComponentRegistry) this.first;
                    BindsValue bindsValue = (BindsValue) this.second;
                    DataSourceRegistry dataSources = (DataSourceRegistry) this.third;
                    EventRouter eventRouter = (EventRouter) this.fourth;
                    RenderMode renderMode = (RenderMode) this.fifth;
                    Function2 content = (Function2) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return DynamicLayoutProviderKt.recomposeDynamicLayoutProvider(registry, bindsValue, dataSources, eventRouter, renderMode, content, firstInt, secondInt, composer, intValue);
                }
            case 6:
                {
                    // The text field state comes from second and the String from first, which is
                    // the layout the constructor with a leading Object and a String produces.
                    TextFieldState textState = (TextFieldState) this.second;
                    String text = (String) this.first;
                    Modifier modifier = (Modifier) this.third;
                    Function2 content = (Function2) this.fourth;
                    List list = (List) this.fifth;
                    Function1 callback = (Function1) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return EmailTextFieldKt.recomposeEmailTextField(textState, text, modifier, content, list, callback, firstInt, secondInt, composer, intValue);
                }
            case 7:
                {
                    CategoryContentUiModel model = (CategoryContentUiModel) this.second;
                    String text = (String) this.first;
                    // The Integer and Boolean are boxed objects, so a null in either slot passes
                    // these casts and reaches the target unchanged.
                    Integer number = (Integer) this.third;
                    Boolean flag = (Boolean) this.fourth;
                    PaddingValues padding = (PaddingValues) this.fifth;
                    Function1 callback = (Function1) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return HomeContentKt.recomposeHomeContent(model, text, number, flag, padding, callback, firstInt, secondInt, composer, intValue);
                }
            case 8:
                {
                    // The state from first leads the call and the callback from sixth comes
                    // second, following the kind-8 constructor's parameter order.
                    ExchangeState state = (ExchangeState) this.first;
                    Function1 callback = (Function1) this.sixth;
                    Function0 firstAction = (Function0) this.third;
                    Function0 secondAction = (Function0) this.fourth;
                    ExchangeContentLayout layout = (ExchangeContentLayout) this.second;
                    Modifier modifier = (Modifier) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return LandscapeVipExchangeOverlayKt.recomposeLandscapeVipExchangeOverlay(state, callback, firstAction, secondAction, layout, modifier, firstInt, secondInt, composer, intValue);
                }
            case 9:
                {
                    // Four slots (first, second, fifth and sixth) hold Strings here; the kind-9
                    // constructor is typed for this layout.
                    String firstText = (String) this.first;
                    Function0 firstAction = (Function0) this.third;
                    Function0 secondAction = (Function0) this.fourth;
                    String secondText = (String) this.second;
                    String thirdText = (String) this.fifth;
                    String fourthText = (String) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return LoginRequiredDialogKt.recomposeLoginRequiredDialog(firstText, firstAction, secondAction, secondText, thirdText, fourthText, firstInt, secondInt, composer, intValue);
                }
            case 10:
                {
                    // The icon from fourth leads the call, followed by the String from first,
                    // following the kind-10 constructor's order.
                    ImageVector icon = (ImageVector) this.fourth;
                    String firstText = (String) this.first;
                    Function0 action = (Function0) this.third;
                    Function3 content = (Function3) this.fifth;
                    Function4 trailingContent = (Function4) this.sixth;
                    String secondText = (String) this.second;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return MePageKt.recomposeMePageItem(icon, firstText, action, content, trailingContent, secondText, firstInt, secondInt, composer, intValue);
                }
            case 11:
                {
                    // The action in third is passed fifth, after the shape and padding, following
                    // the kind-11 constructor's order.
                    MemberBannerSurface surface = (MemberBannerSurface) this.first;
                    Modifier modifier = (Modifier) this.second;
                    Shape shape = (Shape) this.fourth;
                    PaddingValues padding = (PaddingValues) this.fifth;
                    Function0 action = (Function0) this.third;
                    Function3 content = (Function3) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return MemberPromoBannerKt.recomposeMemberPromoBanner(surface, modifier, shape, padding, action, content, firstInt, secondInt, composer, intValue);
                }
            case 12:
                {
                    // The slots map to arguments in order; only the all-Object constructor
                    // supplies this kind.
                    ExtendedPaneScaffoldPaneScope scope = (ExtendedPaneScaffoldPaneScope) this.first;
                    Modifier modifier = (Modifier) this.second;
                    EnterTransition enter = (EnterTransition) this.third;
                    ExitTransition exit = (ExitTransition) this.fourth;
                    FiniteAnimationSpec spec = (FiniteAnimationSpec) this.fifth;
                    Function3 content = (Function3) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return PaneKt.d(scope, modifier, enter, exit, spec, content, firstInt, secondInt, composer, intValue);
                }
            case 13:
                {
                    // sixth is passed third and fifth is passed sixth. The constructor with
                    // function-typed third to sixth takes them in exactly this order.
                    Player player = (Player) this.first;
                    Modifier modifier = (Modifier) this.second;
                    Function1 firstCallback = (Function1) this.sixth;
                    Function2 firstContent = (Function2) this.third;
                    Function2 secondContent = (Function2) this.fourth;
                    Function1 secondCallback = (Function1) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return PlayerSurfaceKt.g(player, modifier, firstCallback, firstContent, secondContent, secondCallback, firstInt, secondInt, composer, intValue);
                }
            case 14:
                {
                    // firstInt is passed ahead of the six slots here; this is the only case where
                    // it does not follow them.
                    Function2 firstContent = (Function2) this.first;
                    Function3 content = (Function3) this.second;
                    Function2 secondContent = (Function2) this.third;
                    Function2 thirdContent = (Function2) this.fourth;
                    WindowInsets insets = (WindowInsets) this.fifth;
                    Function2 fourthContent = (Function2) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return ScaffoldKt.a(firstInt, firstContent, content, secondContent, thirdContent, insets, fourthContent, secondInt, composer, intValue);
                }
            case 15:
                {
                    // second holds a Function1 here, not a String or state object as in most other
                    // kinds, so kinds 15 and 16 do not share a slot layout despite sharing a
                    // target file.
                    String text = (String) this.first;
                    Function0 firstAction = (Function0) this.third;
                    Function1 firstCallback = (Function1) this.sixth;
                    Function0 secondAction = (Function0) this.fourth;
                    Function1 secondCallback = (Function1) this.second;
                    Function1 thirdCallback = (Function1) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return SearchScreenKt.recomposeSearchBar(text, firstAction, firstCallback, secondAction, secondCallback, thirdCallback, firstInt, secondInt, composer, intValue);
                }
            case 16:
                {
                    // The String and SearchUiState lead, and sixth is passed third, following the
                    // parameter order of the function-typed constructor.
                    String text = (String) this.first;
                    SearchUiState state = (SearchUiState) this.second;
                    Function1 firstCallback = (Function1) this.sixth;
                    Function0 action = (Function0) this.third;
                    Function1 secondCallback = (Function1) this.fourth;
                    Function1 thirdCallback = (Function1) this.fifth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return SearchScreenKt.recomposeSearchContent(text, state, firstCallback, action, secondCallback, thirdCallback, firstInt, secondInt, composer, intValue);
                }
            case 17:
                {
                    // The title content in first and the body content in sixth are both Function3,
                    // so swapping them would still pass the casts.
                    Function3 titleContent = (Function3) this.first;
                    Modifier modifier = (Modifier) this.second;
                    PaddingValues padding = (PaddingValues) this.third;
                    Arrangement.Vertical arrangement = (Arrangement.Vertical) this.fourth;
                    Alignment.Horizontal alignment = (Alignment.Horizontal) this.fifth;
                    Function3 content = (Function3) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return TitleScaffoldKt.recomposeTitleScaffold(titleContent, modifier, padding, arrangement, alignment, content, firstInt, secondInt, composer, intValue);
                }
            // Runs for kind 18 and any value outside 0 to 17. An instance with an unexpected kind
            // fails here with ClassCastException unless its slots fit this layout; null passes
            // every cast.
            default:
                {
                    ColumnScope scope = (ColumnScope) this.first;
                    ControllerVisibility visibility = (ControllerVisibility) this.second;
                    PlayerControllerState controllerState = (PlayerControllerState) this.third;
                    WindowInsets insets = (WindowInsets) this.fourth;
                    Function3 content = (Function3) this.fifth;
                    Function1 callback = (Function1) this.sixth;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    return VideoScaffoldKt.recomposeVideoScaffoldControls(scope, visibility, controllerState, insets, content, callback, firstInt, secondInt, composer, intValue);
                }
        }
    }

    /**
     * Fixes kind 3. Its parameters come in call order, so the Modifier and countdown it takes
     * first go into fifth and sixth.
     */
    public ScreenLambda(Modifier fifth, CastAutoPlayCountdown sixth, String first, String second, Function0 third, Function0 fourth, int firstInt, int secondInt) {
        kind = 3;
        this.fifth = fifth;
        this.sixth = sixth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 10, taking the icon first and storing it in fourth.
     */
    public ScreenLambda(ImageVector fourth, String first, Function0 third, Function3 fifth, Function4 sixth, String second, int firstInt, int secondInt) {
        kind = 10;
        this.fourth = fourth;
        this.first = first;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.second = second;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 8. The layout object it takes fifth goes into second, where case 8 reads it.
     */
    public ScreenLambda(ExchangeState first, Function1 sixth, Function0 third, Function0 fourth, ExchangeContentLayout second, Modifier fifth, int firstInt, int secondInt) {
        kind = 8;
        this.first = first;
        this.sixth = sixth;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 11, with the shape and padding stored in fourth and fifth ahead of the action in
     * third.
     */
    public ScreenLambda(MemberBannerSurface first, Modifier second, Shape fourth, PaddingValues fifth, Function0 third, Function3 sixth, int firstInt, int secondInt) {
        kind = 11;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 2, taking the state first and storing it in second.
     */
    public ScreenLambda(CachingEpisodeDetailState second, Function1 sixth, Function0 third, String first, Function0 fourth, Modifier fifth, int firstInt, int secondInt) {
        kind = 2;
        this.second = second;
        this.sixth = sixth;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * The caller supplies kind, and no check ties the six objects to the types that case casts to,
     * so a mismatch shows up only when invoke runs.
     */
    public ScreenLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * The caller supplies kind. The parameter order matches the call order of kinds 13 and 16, and
     * the types of third through sixth also fit kind 15.
     */
    public ScreenLambda(Object first, Object second, Function1 sixth, Function third, Function fourth, Function1 fifth,
            int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.sixth = sixth;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * The caller supplies kind. The parameter order matches kinds 6 and 7, which put the value
     * from second first and the String from first second.
     */
    public ScreenLambda(Object second, String first, Object third, Object fourth, Object fifth, Function1 sixth, int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 0. It takes the Function1 before the last Function0 and stores them in sixth and
     * fifth, matching the order case 0 passes them on.
     */
    public ScreenLambda(String first, String second, Function0 third, Function0 fourth, Function1 sixth, Function0 fifth, int firstInt, int secondInt) {
        kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 9, taking the two actions right after the first String.
     */
    public ScreenLambda(String first, Function0 third, Function0 fourth, String second, String fifth, String sixth, int firstInt, int secondInt) {
        kind = 9;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.sixth = sixth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 15. Its order puts the Function1 stored in sixth third and the one stored in
     * second fifth, the same positions case 15 passes them in.
     */
    public ScreenLambda(String first, Function0 third, Function1 sixth, Function0 fourth, Function1 second, Function1 fifth, int firstInt, int secondInt) {
        kind = 15;
        this.first = first;
        this.third = third;
        this.sixth = sixth;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
