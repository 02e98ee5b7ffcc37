/*
 * Captures the arguments of one of four composable calls and replays them later as a two-argument
 * Kotlin function taking a Composer and an Integer. Each constructor fixes the selector and stores
 * its arguments in shared slots: three object slots, three int slots, one boolean and one callback
 * slot. Which parameter goes in which slot differs per constructor. invoke reads the slots back
 * with the casts that match the selector and forwards them together with the Composer and the
 * unboxed int. A new constructor must keep its slot layout in step with its case in invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.ContentFrameKt;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSelectorKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.widget.PageLoadingDrawnSignal;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingFunction2 implements Function2 {
  /**
   * Set only by the constructors, to a value from 0 to 3; any other value would reach the
   * tab-rendering default case.
   */
  public final int selector;

  /**
   * Holds the Player, the category title, the onSelectEpisode function or the tab title, depending
   * on the constructor.
   */
  public final Object primary;

  /**
   * Holds the Modifier for selectors 0 and 1, the catalog model for 2, and the counted-count
   * string for 3.
   */
  public final Object secondary;

  /**
   * Holds the ContentScale, the episode list, the current selection or the onSelected function,
   * depending on the constructor.
   */
  public final Object tertiary;

  /**
   * Holds the resize mode, the episodes per row or the regular count.
   */
  public final int firstInt;

  /**
   * Holds the first change mask for selector 0, the left-episodes count for 1 and 2, and the font
   * weight value for 3.
   */
  public final int secondInt;

  public final int thirdInt;

  /**
   * Holds the player-type flag, the loading-more flag, the style flag or the selected flag.
   */
  public final boolean flag;

  /**
   * Holds the reattach callback, the load-more signal, the episode-click function or, for selector
   * 3, the parameter named modifier, which is a Function2.
   */
  public final Object callback;

  /**
   * Builds selector 0: the two change masks go into secondInt and thirdInt, and the resize mode
   * goes into firstInt.
   */
  public ForwardingFunction2(Player player, Modifier modifier, int resizeMode, ContentScale contentScale,
      boolean isSvcPlayer, Function2 onReattachStarted, int $$changed, int $$changed1) {
    selector = 0;
    this.primary = player;
    this.secondary = modifier;
    this.firstInt = resizeMode;
    this.tertiary = contentScale;
    this.flag = isSvcPlayer;
    this.callback = onReattachStarted;
    this.secondInt = $$changed;
    this.thirdInt = $$changed1;
  }

  /**
   * Builds selector 1; the episode list goes into tertiary and the modifier into secondary, which
   * is the reverse of the parameter order.
   */
  public ForwardingFunction2(String categoryTitle, List episodes, Modifier modifier,
      boolean isLoadingMore, PageLoadingDrawnSignal onLoadMore, int episodesPerRow,
      int leftEpisodesCount, int $$changed) {
    selector = 1;
    this.primary = categoryTitle;
    this.tertiary = episodes;
    this.secondary = modifier;
    this.flag = isLoadingMore;
    this.callback = onLoadMore;
    this.firstInt = episodesPerRow;
    this.secondInt = leftEpisodesCount;
    this.thirdInt = $$changed;
  }

  /**
   * Builds selector 2, with the catalog model in secondary and the current selection in tertiary.
   */
  public ForwardingFunction2(Function0 onSelectEpisode, PlayCatalogUiModel detail,
      EpisodeSelection currentSelection, boolean styleB, int episodesPerRow, Function1 onEpisodeClick,
      int leftEpisodesCount, int $$changed) {
    selector = 2;
    this.primary = onSelectEpisode;
    this.secondary = detail;
    this.tertiary = currentSelection;
    this.flag = styleB;
    this.firstInt = episodesPerRow;
    this.callback = onEpisodeClick;
    this.secondInt = leftEpisodesCount;
    this.thirdInt = $$changed;
  }

  /**
   * Builds selector 3; the onSelected function goes into tertiary and the Function2 named modifier
   * into callback, so case 3 in invoke reads them in that order.
   */
  public ForwardingFunction2(String title, int regularCount, boolean selected, int fontWeightValue,
      String countedCount, Function1 onSelected, Function2 modifier, int $$changed) {
    selector = 3;
    this.primary = title;
    this.firstInt = regularCount;
    this.flag = selected;
    this.secondInt = fontWeightValue;
    this.secondary = countedCount;
    this.tertiary = onSelected;
    this.callback = modifier;
    this.thirdInt = $$changed;
  }

  @Override
  public Object invoke(Object p0, Object p1) {
    switch (selector) {
      case 0: {
        Player p$ = (Player) primary;
        Modifier m$ = (Modifier) secondary;
        ContentScale cs$ = (ContentScale) tertiary;
        Function2 cb$ = (Function2) callback;
        return ContentFrameKt.a(p$, m$, firstInt, cs$, flag, cb$, secondInt, thirdInt, (Composer) p0, ((Integer) p1).intValue());
      }
      case 1: {
        String c$ = (String) primary;
        List eps$ = (List) tertiary;
        Modifier m$ = (Modifier) secondary;
        PageLoadingDrawnSignal cb$ = (PageLoadingDrawnSignal) callback;
        // Passes the slots in the selector-1 constructor's parameter order: title, list, modifier,
        // flag, signal, then the three ints.
        return EpisodeSelectorKt.recomposeEpisodeSelector(c$, eps$, m$, flag, cb$, firstInt, secondInt, thirdInt, (Composer) p0, ((Integer) p1).intValue());
      }
      case 2: {
        Function0 f$ = (Function0) primary;
        PlayCatalogUiModel c$ = (PlayCatalogUiModel) secondary;
        EpisodeSelection cs$ = (EpisodeSelection) tertiary;
        Function1 cb$ = (Function1) callback;
        return SelectEpisodePanelKt.recomposeSelectEpisodePanel(f$, c$, cs$, flag, firstInt, cb$, secondInt, thirdInt, (Composer) p0, ((Integer) p1).intValue());
      }
      default: {
        String t$ = (String) primary;
        String ct$ = (String) secondary;
        Function1 cb$ = (Function1) tertiary;
        Function2 m$ = (Function2) callback;
        // Selector 3, for example, replays title, regularCount, selected, fontWeightValue,
        // countedCount, onSelected and modifier, followed by the saved change mask and the live
        // Composer and int.
        return TabBarKt.renderCountedTab(t$, firstInt, flag, secondInt, ct$, cb$, m$, thirdInt, (Composer) p0, ((Integer) p1).intValue());
      }
    }
  }
}
