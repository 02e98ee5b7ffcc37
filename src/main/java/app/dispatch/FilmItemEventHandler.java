/*
 * Turns a FilmItemEvent into a call that also carries the film it came from. The constructor fixes
 * the outer onEvent callback, the FilmUiModel and a kind. Invoke passes those, with the event, to
 * one of four forwarding helpers in the recommendation section, the film grid or the video module
 * list.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.widget.film.FilmGridKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemEvent;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;

public final class FilmItemEventHandler
    implements Function1 {
  public final int kind;

  public final Function1 onEvent;

  public final FilmUiModel film;

  /**
   * In this parameter list, kind sits between onEvent and film, unlike the field order, so check
   * the position when constructing.
   */
  public FilmItemEventHandler(final Function1 onEvent, final int kind,
      final FilmUiModel film) {
    this.kind = kind;
    this.onEvent = onEvent;
    this.film = film;
  }

  @Override
  public final Object invoke(final Object p1) {
    int i = this.kind;
    // Kinds 0 and 1 both go to EpisodeRecommendationsSectionKt, 2 goes to FilmGridKt, and any
    // other value goes to VideoModulesListKt.
    switch (i) {
      case 0: {
        FilmUiModel film = this.film;
        FilmItemEvent event = (FilmItemEvent)p1;
        return EpisodeRecommendationsSectionKt.onFilmItemEvent(this.onEvent, film, event);
      }
      case 1: {
        FilmUiModel film = this.film;
        FilmItemEvent event = (FilmItemEvent)p1;
        return EpisodeRecommendationsSectionKt.onRecommendationItemEvent(this.onEvent, film, event);
      }
      case 2: {
        FilmUiModel film = this.film;
        FilmItemEvent event = (FilmItemEvent)p1;
        return FilmGridKt.forwardFilmGridClick(this.onEvent, film, event);
      }
      default: {
        FilmUiModel film = this.film;
        FilmItemEvent event = (FilmItemEvent)p1;
        return VideoModulesListKt.forwardFilmClick(this.onEvent, film, event);
      }
    }
  }
}
