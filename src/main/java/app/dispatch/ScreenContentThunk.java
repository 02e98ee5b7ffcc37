/*
 * Stores the inputs of one of four screen callbacks so the call can run later as a no-argument
 * Function0. The callbacks are the danmaku input bar send, episode screen back handling, home tab
 * clicks and the watch-ad banner slot check. Each constructor fixes caseIndex to its own value
 * from 0 to 3 and parks its three object arguments in first, second and third, whatever their
 * type, alongside two booleans.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipQuotaSnapshot;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WatchAdVipBannerSlot;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentThunk implements Function0 {
  public final int caseIndex;
  /**
   * These fields hold different types per constructor; for example, first is a TextFieldState for
   * case 0 but a WatchAdVipBannerSlot array for case 3. invoke casts them back by caseIndex.
   */
  public final Object first;
  public final boolean flagB;
  public final boolean flagC;
  public final Object second;
  public final Object third;

  public ScreenContentThunk(TextFieldState first, boolean flagB, boolean flagC, Function2 second,
      MutableState third) {
    this.caseIndex = 0;
    this.first = first;
    this.flagB = flagB;
    this.flagC = flagC;
    this.second = second;
    this.third = third;
  }

  public ScreenContentThunk(boolean flagB, Function0 first, boolean flagC, State second,
      EpisodeViewModel third) {
    this.caseIndex = 1;
    this.flagB = flagB;
    this.first = first;
    this.flagC = flagC;
    this.second = second;
    this.third = third;
  }

  public ScreenContentThunk(boolean flagB, boolean flagC, Function1 first, String second,
      MutableState third) {
    this.caseIndex = 2;
    this.flagB = flagB;
    this.flagC = flagC;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public ScreenContentThunk(WatchAdVipBannerSlot[] first, WatchAdVipBannerSlot second,
      boolean flagB, boolean flagC, WatchAdVipQuotaSnapshot third) {
    this.caseIndex = 3;
    this.first = first;
    this.second = second;
    this.flagB = flagB;
    this.flagC = flagC;
    this.third = third;
  }

  @Override
  public final Object invoke() {
    // Constructors only set 0 to 3, so the default branch is reached only by objects built with
    // the WatchAdVipBannerSlot array constructor. Each branch passes its values in its
    // constructor's parameter order.
    switch (caseIndex) {
      case 0: return DanmakuInputBarKt.onSendClick((TextFieldState) first, flagB, flagC,
          (Function2) second, (MutableState) third);
      case 1: return EpisodeScreenKt.handleBack(flagB, (Function0) first, flagC, (State) second,
          (EpisodeViewModel) third);
      case 2: return HomeScaffoldKt.onTabClick(flagB, flagC, (Function1) first, (String) second,
          (MutableState) third);
      default: return NarrowNormalLayoutKt.bannerSlotVisible((WatchAdVipBannerSlot[]) first,
          (WatchAdVipBannerSlot) second, flagB, flagC, (WatchAdVipQuotaSnapshot) third);
    }
  }
}
