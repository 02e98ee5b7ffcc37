/*
 * Captures four values and one int, then on each two-argument invoke with a Composer and a boxed
 * int calls one of sixteen composable functions, returning its result. Kind is fixed at
 * construction: five constructors set it themselves (0, 2, 3, 11 and 13), and three take it as a
 * parameter. Invoke casts each stored value back to the type its case expects and passes the
 * captured int, the Composer and the unboxed int. This lets one class stand in for sixteen
 * different call sites.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.data.behavior.BehaviorTracker;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest;
import com.yy.myuko.shared.domain.playback.DecodeCapability;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.QualitySheetState;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListUiState;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogMetrics;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashState;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;
import com.yy.myuko.shared.presentation.widget.series.SeriesEntryLauncher;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * 多个 {@code (Composer, Int)} 合成 lambda 的共用实现；按 {@link #kind} 选择要调用的方法，
 * 四个捕获值与一个 int 存于字段中。
 */
public final class ScreenLambdaDispatcher implements Function2 {
    /** 派发序号，决定 invoke 调用哪个方法。 */
    public final int kind;
    /**
     * These four untyped slots are named by position, not role. Each constructor lists its
     * parameters in the order its target takes them, and each case reads the slots back in that
     * order. For kind 4, for example, the call passes first, fourth, second, third, matching the
     * constructor that takes (first, fourth, second, third).
     */
    public final Object third;
    public final Object first;
    public final Object second;
    public final Object fourth;
    /**
     * This captured int is forwarded to every target. Most cases pass it just before the Composer,
     * but cases 11 and 13 place it second and third to match their constructors.
     */
    public final int changed;

    /**
     * Fixes kind 3. The parameter order ImageVector, String, String, Function0 is the argument
     * order of restartActionItem in case 3.
     */
    public ScreenLambdaDispatcher(ImageVector third, String first, String second, Function0 fourth, int changed) {
        kind = 3;
        this.third = third;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        // Every branch repeats the same steps: cast the four slots, cast composerArg to Composer
        // and unbox forceArg, then forward. Unboxing throws NullPointerException if forceArg is
        // null, and a slot holding the wrong type for the selected kind throws ClassCastException
        // at its cast.
        switch (kind) {
            case 0:
                {
                    String first = (String) this.first;
                    ImageBitmap third = (ImageBitmap) this.third;
                    String second = (String) this.second;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // Only case 0 reads an ImageBitmap, stored by the String-first constructor
                    // that sets kind 0.
                    return AboutUsKt.restartAboutUsRow(first, third, second, fourth, changed, composer, intValue);
                }
            case 1:
                {
                    Modifier first = (Modifier) this.first;
                    ProvidableCompositionLocal second = (ProvidableCompositionLocal) this.second;
                    Function5 third = (Function5) this.third;
                    Function2 fourth = (Function2) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // Reachable only through a constructor that takes kind as a parameter. Third
                    // must be a Function5 and fourth a Function2.
                    return BasicTextContextMenuProviderKt.a(first, second, third, fourth, changed, composer, intValue);
                }
            case 2:
                {
                    List second = (List) this.second;
                    String first = (String) this.first;
                    Function0 fourth = (Function0) this.fourth;
                    Function1 third = (Function1) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // The List in second is passed before the String in first because the
                    // constructor fixing kind 2 takes them in that order.
                    return CastScreenKt.restartDeviceList(second, first, fourth, third, changed, composer, intValue);
                }
            case 3:
                {
                    ImageVector third = (ImageVector) this.third;
                    String first = (String) this.first;
                    String second = (String) this.second;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return CastScreenKt.restartActionItem(third, first, second, fourth, changed, composer, intValue);
                }
            case 4:
                {
                    CastSessionState.RecoveryAvailable first = (CastSessionState.RecoveryAvailable) this.first;
                    Function0 fourth = (Function0) this.fourth;
                    Function0 second = (Function0) this.second;
                    Function0 third = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // The three Function0 slots go out as fourth, second, third. This matches the
                    // (first, fourth, second, third) constructor, whose declared type Function for
                    // second admits the Function0 cast here.
                    return CastScreenKt.restartRecoveryCard(first, fourth, second, third, changed, composer, intValue);
                }
            case 5:
                {
                    CastState first = (CastState) this.first;
                    CastSessionState.Connected second = (CastSessionState.Connected) this.second;
                    Function1 third = (Function1) this.third;
                    Function1 fourth = (Function1) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return CastScreenKt.restartConnectedPanel(first, second, third, fourth, changed, composer, intValue);
                }
            case 6:
                {
                    ComposableLambdaImpl first = (ComposableLambdaImpl) this.first;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // Only first is cast. The other three slots are forwarded without casts, so
                    // this case accepts whatever the caller stored in them.
                    return ComposableLambdaImpl.j(first, this.second, this.third, this.fourth, changed, composer, intValue);
                }
            case 7:
                {
                    QualitySheetState first = (QualitySheetState) this.first;
                    Function0 fourth = (Function0) this.fourth;
                    Function1 second = (Function1) this.second;
                    Function0 third = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return DownloadSelectScreenKt.restartQualitySheet(first, fourth, second, third, changed, composer, intValue);
                }
            case 8:
                {
                    FeedbackListUiState first = (FeedbackListUiState) this.first;
                    Function1 second = (Function1) this.second;
                    Function0 fourth = (Function0) this.fourth;
                    Function1 third = (Function1) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // Cases 8 and 15 call in the order first, second, fourth, third, which is the
                    // parameter order of the constructor taking (first, Function1 second,
                    // Function0 fourth, Function third).
                    return FeedbackListScreenKt.restartFeedbackList(first, second, fourth, third, changed, composer, intValue);
                }
            case 9:
                {
                    FilmUiModel first = (FilmUiModel) this.first;
                    BehaviorTracker second = (BehaviorTracker) this.second;
                    SeriesEntryLauncher third = (SeriesEntryLauncher) this.third;
                    Function1 fourth = (Function1) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return FilmFlowKt.restartFilmItem(first, second, third, fourth, changed, composer, intValue);
                }
            case 10:
                {
                    CategoryContentState first = (CategoryContentState) this.first;
                    CategoryContentUiModel second = (CategoryContentUiModel) this.second;
                    // Slots may hold functions of any arity. Here third is a Function4; in case 1
                    // it is a Function5, and case 14 holds two Function3 values.
                    Function4 third = (Function4) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return HomeScaffoldKt.restartCategoryContent(first, second, third, fourth, changed, composer, intValue);
                }
            case 11:
                {
                    List first = (List) this.first;
                    NoticeDialogMetrics second = (NoticeDialogMetrics) this.second;
                    MutableIntState third = (MutableIntState) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // The int goes second here, matching the constructor that fixes kind 11 and
                    // takes it right after the list.
                    return NoticeDialogKt.restartNoticePager(first, changed, second, third, fourth, composer, intValue);
                }
            case 12:
                {
                    PhoneConfirmRequest first = (PhoneConfirmRequest) this.first;
                    Function0 fourth = (Function0) this.fourth;
                    Function1 second = (Function1) this.second;
                    Function0 third = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // Uses the same slot order as cases 4 and 7, so all three match the
                    // constructor taking (first, fourth, second, third).
                    return PhoneConfirmHostKt.restartPhoneConfirmDialog(first, fourth, second, third, changed, composer, intValue);
                }
            case 13:
                {
                    List first = (List) this.first;
                    DecodeCapability second = (DecodeCapability) this.second;
                    Function1 third = (Function1) this.third;
                    Function0 fourth = (Function0) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    // The int goes third, after the DecodeCapability, matching the constructor
                    // that fixes kind 13.
                    return ResolutionPanelKt.restartResolutionPanel(first, second, changed, third, fourth, composer, intValue);
                }
            case 14:
                {
                    SplashConfig.NewUserGuide first = (SplashConfig.NewUserGuide) this.first;
                    Function3 second = (Function3) this.second;
                    Function3 third = (Function3) this.third;
                    Function1 fourth = (Function1) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return SplashMediaKt.restartNewUserGuide(first, second, third, fourth, changed, composer, intValue);
                }
            // Covers kind 15 and any other value not matched above. With a mismatched kind, the
            // SplashState cast is the first to fail.
            default:
                {
                    SplashState first = (SplashState) this.first;
                    Function1 second = (Function1) this.second;
                    Function0 fourth = (Function0) this.fourth;
                    Function0 third = (Function0) this.third;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) forceArg;
                    return SplashScreenKt.restartSplashScreen(first, second, fourth, third, changed, composer, intValue);
                }
        }
    }

    /**
     * Its plain first-to-fourth parameter order matches the targets of kinds 1, 5, 6, 9, 10 and
     * 14. The caller must supply a kind whose case expects the stored types.
     */
    public ScreenLambdaDispatcher(Object first, Object second, Object third, Object fourth, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Its parameter order matches kinds 4, 7 and 12, whose targets take first, fourth, second,
     * third. Second is typed Function so that both the Function0 of case 4 and the Function1 of
     * cases 7 and 12 fit.
     */
    public ScreenLambdaDispatcher(Object first, Function0 fourth, Function second, Function0 third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Its parameter order matches kinds 8 and 15, whose targets take first, second, fourth, third.
     * Third is typed Function because case 8 reads a Function1 and case 15 a Function0.
     */
    public ScreenLambdaDispatcher(Object first, Function1 second, Function0 fourth, Function third, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.changed = changed;
    }

    /**
     * Fixes kind 0, storing String, ImageBitmap and String in the order restartAboutUsRow takes
     * them.
     */
    public ScreenLambdaDispatcher(String first, ImageBitmap third, String second, Function0 fourth, int changed) {
        kind = 0;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Fixes kind 11. Unlike the other constructors, the int sits second, exactly where case 11
     * passes it.
     */
    public ScreenLambdaDispatcher(List first, int changed, NoticeDialogMetrics second, MutableIntState third, Function0 fourth) {
        kind = 11;
        this.first = first;
        this.changed = changed;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 13, with the int third to mirror the argument order of case 13.
     */
    public ScreenLambdaDispatcher(List first, DecodeCapability second, int changed, Function1 third, Function0 fourth) {
        kind = 13;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 2. The list is stored in second even though it is the first parameter, so case 2
     * reads second before first.
     */
    public ScreenLambdaDispatcher(List second, String first, Function0 fourth, Function1 third, int changed) {
        kind = 2;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.changed = changed;
    }
}
