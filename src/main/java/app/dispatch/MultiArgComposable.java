/*
 * Holds the arguments of one of six composable calls and replays them when invoked with a Composer
 * and an integer flag value. Each constructor stores its inputs into the same four object slots,
 * one long and two ints, and all but one constructor fix the branch, so the switch in invoke knows
 * how to cast each slot back. The slot names do not follow the order of the target call: for
 * branch 4 firstInt is passed before longValue, and for branch 1 secondArg is passed ahead of
 * firstArg. A change to any constructor must keep its field assignments in step with the casts of
 * its branch.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.window.PopupProperties;

import com.yy.myuko.core.ui.foundation.widgets.AnchoredPopupKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeTaskCenterPrompt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalActionBarKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.widget.film.FilmBadgesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

/**
 * Recomposition callback for several composables; {@code branch} selects the composable and
 * how the stored arguments are interpreted.
 */
public final class MultiArgComposable implements Function2 {
    public final int branch;
    /**
     * Passed to every branch at the position each target expects, for example second for
     * AnchoredPopup and fifth for the skin theme section.
     */
    public final long longValue;
    public final Object firstArg;
    public final Object thirdArg;
    public final Object secondArg;
    public final Object fourthArg;
    /**
     * Passed unchanged to the target together with secondInt. Branch 4 places firstInt between its
     * third object and the long, while the other branches place both ints after all four objects.
     */
    public final int firstInt;
    public final int secondInt;

    public MultiArgComposable(long longValue, MemberColors firstArg, ExchangeTaskCenterPrompt thirdArg, Function0 secondArg, Modifier fourthArg, int firstInt, int secondInt) {
        this.branch = 2;
        this.longValue = longValue;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
        this.fourthArg = fourthArg;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Branches 0 and 3 have no constructor of their own and take their branch from the
        // eight-argument constructor. Any value outside 0 to 4, including one passed there, falls
        // to the action-bar case.
        switch (this.branch) {
            case 0:
                Alignment alignment = (Alignment) this.firstArg;
                Function0 onDismiss = (Function0) this.secondArg;
                PopupProperties popupProperties = (PopupProperties) this.thirdArg;
                Function2 content = (Function2) this.fourthArg;
                // arg1 must be a Composer and arg2 a non-null Integer; a null arg2 throws
                // NullPointerException on unboxing, and the same pair of casts repeats in every
                // case.
                Composer popupComposer = (Composer) arg1;
                int popupChanged = ((Integer) arg2).intValue();
                return AnchoredPopupKt.AnchoredPopup$lambda$3(alignment, this.longValue, onDismiss, popupProperties, content, this.firstInt, this.secondInt, popupComposer, popupChanged);
            case 1:
                Function0 onFirstAction = (Function0) this.secondArg;
                // For branch 1 the Function6 sits in firstArg and the first Function0 in
                // secondArg, matching how its constructor assigns them, even though the target
                // takes the Function0 first.
                Function6 itemContent = (Function6) this.firstArg;
                Function0 onSecondAction = (Function0) this.thirdArg;
                DownloadedEpisodeDetailViewModel detailViewModel = (DownloadedEpisodeDetailViewModel) this.fourthArg;
                Composer detailComposer = (Composer) arg1;
                int detailChanged = ((Integer) arg2).intValue();
                return DownloadedEpisodeDetailScreenKt.DownloadedEpisodeDetailContent$lambda$3(this.longValue, onFirstAction, itemContent, onSecondAction, detailViewModel, this.firstInt, this.secondInt, detailComposer, detailChanged);
            case 2:
                MemberColors memberColors = (MemberColors) this.firstArg;
                ExchangeTaskCenterPrompt exchangeTaskCenterPrompt = (ExchangeTaskCenterPrompt) this.thirdArg;
                Function0 onPromptClick = (Function0) this.secondArg;
                Modifier modifier = (Modifier) this.fourthArg;
                Composer sheetComposer = (Composer) arg1;
                int sheetChanged = ((Integer) arg2).intValue();
                return ExchangeBottomSheetKt.ExchangeBottomSheet$lambda$3(this.longValue, memberColors, exchangeTaskCenterPrompt, onPromptClick, modifier, this.firstInt, this.secondInt, sheetComposer, sheetChanged);
            case 3:
                String badgeText = (String) this.firstArg;
                PaddingValues paddingValues = (PaddingValues) this.secondArg;
                RoundedCornerShape roundedCornerShape = (RoundedCornerShape) this.thirdArg;
                TextStyle textStyle = (TextStyle) this.fourthArg;
                Composer badgeComposer = (Composer) arg1;
                int badgeChanged = ((Integer) arg2).intValue();
                return FilmBadgesKt.FilmBadges$lambda$22(badgeText, this.longValue, paddingValues, roundedCornerShape, textStyle, this.firstInt, this.secondInt, badgeComposer, badgeChanged);
            case 4:
                String firstText = (String) this.firstArg;
                // The Integer is passed boxed, so a null stored here reaches the target as null
                // rather than failing at this cast.
                Integer num = (Integer) this.secondArg;
                String secondText = (String) this.thirdArg;
                Color color = (Color) this.fourthArg;
                Composer skinComposer = (Composer) arg1;
                int skinChanged = ((Integer) arg2).intValue();
                return SkinDetailScreenKt.CallThemeInfoSection$lambda$18(firstText, num, secondText, this.firstInt, this.longValue, color, this.secondInt, skinComposer, skinChanged);
            // Handles branch 5 from its own constructor, and also any unlisted value given to the
            // eight-argument constructor, whose slots would then be cast as an image vector, two
            // strings and a callback.
            default:
                ImageVector imageVector = (ImageVector) this.firstArg;
                String firstLabel = (String) this.thirdArg;
                String secondLabel = (String) this.fourthArg;
                Function0 onActionClick = (Function0) this.secondArg;
                Composer actionComposer = (Composer) arg1;
                int actionChanged = ((Integer) arg2).intValue();
                return VerticalActionBarKt.VerticalActionBar$lambda$17(imageVector, firstLabel, secondLabel, onActionClick, this.longValue, this.firstInt, this.secondInt, actionComposer, actionChanged);
        }
    }

    public MultiArgComposable(long longValue, Function0 secondArg, Function6 firstArg, Function0 thirdArg, DownloadedEpisodeDetailViewModel fourthArg, int firstInt, int secondInt) {
        this.branch = 1;
        this.longValue = longValue;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    public MultiArgComposable(ImageVector firstArg, String thirdArg, String fourthArg, Function0 secondArg, long longValue, int firstInt, int secondInt) {
        this.branch = 5;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.secondArg = secondArg;
        this.longValue = longValue;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * The only constructor that takes the branch as a parameter, with the long second, as
     * AnchoredPopup and FilmBadges expect. Its object slots are untyped, so a mismatch appears
     * only as a ClassCastException in invoke.
     */
    public MultiArgComposable(Object firstArg, long longValue, Object secondArg, Object thirdArg, Object fourthArg, int firstInt, int secondInt, int branch) {
        this.branch = branch;
        this.firstArg = firstArg;
        this.longValue = longValue;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes branch 4; firstInt comes before the long and the Color goes into fourthArg, which is
     * where case 4 reads them.
     */
    public MultiArgComposable(String firstArg, Integer secondArg, String thirdArg, int firstInt, long longValue, Color fourthArg, int secondInt) {
        this.branch = 4;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.firstInt = firstInt;
        this.longValue = longValue;
        this.fourthArg = fourthArg;
        this.secondInt = secondInt;
    }
}
