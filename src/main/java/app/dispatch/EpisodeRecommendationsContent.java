/*
 * Binds one film model and its click handler so the item can be rendered later, given only a
 * Composer and an integer flag. invoke forwards the pair plus those two values to one of two
 * EpisodeRecommendationsSectionKt functions, picked by kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/*
 * 推荐影片条目的可组合内容 lambda，按 kind 转发到 EpisodeRecommendationsSectionKt。
 */
public final class EpisodeRecommendationsContent implements Function2 {
    public final int kind;
    public final FilmUiModel model;
    public final Function1 onClick;

    /**
     * The constructor order (onClick, kind, model) differs from the field order and the call
     * order, so callers must match it by position.
     */
    public EpisodeRecommendationsContent(Function1 onClick, int kind, FilmUiModel model) {
        this.model = model;
        this.onClick = onClick;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a0, Object a1) {
        // kind 0 goes to recommendationFilmItem. Any other value, including negatives, reaches
        // episodeRecommendationsFilmItem.
        switch (kind) {
            case 0:
                return EpisodeRecommendationsSectionKt.recommendationFilmItem(model, onClick, (Composer) a0, ((Integer) a1).intValue());
            case 1:
            default:
                return EpisodeRecommendationsSectionKt.episodeRecommendationsFilmItem(model, onClick, (Composer) a0, ((Integer) a1).intValue());
        }
    }
}
