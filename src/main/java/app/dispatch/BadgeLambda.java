/*
 * Replays one of two composables as a Function2 of Composer and int. Kind 0 makes a BadgeKt.a call
 * with a Function3 content, and kind 1 renders season tab content for a SeasonTabUiModel. Both
 * constructors keep the two longs and the two ints in the same fields. The content field holds the
 * Function3 or the model depending on kind.
 */
package app.dispatch;

import androidx.compose.material3.BadgeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabUiModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BadgeLambda implements Function2 {
    public final Modifier modifier;
    public final long fontSizeOne;
    public final long fontSizeTwo;
    public final int kind;
    public final Object content;
    public final int intOne;
    public final int intTwo;

    public BadgeLambda(Modifier modifier, long fontSizeOne, long fontSizeTwo, Function3 content, int intOne, int intTwo) {
        this.kind = 0;
        this.modifier = modifier;
        this.fontSizeOne = fontSizeOne;
        this.fontSizeTwo = fontSizeTwo;
        this.content = content;
        this.intOne = intOne;
        this.intTwo = intTwo;
    }

    /**
     * modifier moves from first to fourth position here, matching the parameter order of
     * seasonTabContent.
     */
    public BadgeLambda(SeasonTabUiModel seasonTabUiModel, long fontSizeOne, long fontSizeTwo, Modifier modifier, int intOne, int intTwo) {
        this.kind = 1;
        this.content = seasonTabUiModel;
        this.fontSizeOne = fontSizeOne;
        this.fontSizeTwo = fontSizeTwo;
        this.modifier = modifier;
        this.intOne = intOne;
        this.intTwo = intTwo;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any kind other than 0 takes the season branch and casts content to SeasonTabUiModel, so
        // only the second constructor suits it.
        switch (this.kind) {
            case 0: {
                Function3 function3 = (Function3) this.content;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return BadgeKt.a(this.modifier, this.fontSizeOne, this.fontSizeTwo, function3, this.intOne, this.intTwo, composer, intValue);
            }
            default: {
                SeasonTabUiModel seasonTabUiModel = (SeasonTabUiModel) this.content;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return SeasonTabRowKt.seasonTabContent(seasonTabUiModel, this.fontSizeOne, this.fontSizeTwo, this.modifier, this.intOne, this.intTwo, composer, intValue);
            }
        }
    }
}
