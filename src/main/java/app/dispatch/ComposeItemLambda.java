/*
 * Adapts a four-argument item content lambda to one of three item renderers, passing the stored
 * callback first. The four arguments are a receiver scope, an item, a Composer and an int. Kinds 0
 * and 1 expect a BoxScope receiver and a FilmUiModel item, while every other kind expects a
 * LazyItemScope and a FeedbackRecord. The caller must therefore build the instance with the kind
 * that matches the arguments it will pass.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Composable item content lambda over a stored callback; kind picks the item renderer.
public final class ComposeItemLambda implements Function4 {
    /**
     * 0 selects sectionRecommendationItemContent, 1 selects episodeRecommendationsItemContent, and
     * anything else selects feedbackRecordItem.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument to whichever renderer runs; this class never calls it
     * itself.
     */
    public final Function1 function;

    public ComposeItemLambda(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        switch (kind) {
            case 0: {
                BoxScope receiver = (BoxScope) p1;
                FilmUiModel item = (FilmUiModel) p2;
                Composer composer = (Composer) p3;
                int changed = ((Integer) p4);
                return EpisodeRecommendationsSectionKt.sectionRecommendationItemContent(function, receiver, item, composer, changed);
            }
            case 1: {
                BoxScope receiver = (BoxScope) p1;
                FilmUiModel item = (FilmUiModel) p2;
                Composer composer = (Composer) p3;
                int changed = ((Integer) p4);
                return EpisodeRecommendationsSectionKt.episodeRecommendationsItemContent(function, receiver, item, composer, changed);
            }
            // If a BoxScope or FilmUiModel arrives here, the casts throw a ClassCastException
            // before the renderer runs.
            default: {
                LazyItemScope receiver = (LazyItemScope) p1;
                FeedbackRecord p2Item = (FeedbackRecord) p2;
                Composer composer = (Composer) p3;
                int changed = ((Integer) p4);
                return FeedbackListScreenKt.feedbackRecordItem(function, receiver, p2Item, composer, changed);
            }
        }
    }
}
