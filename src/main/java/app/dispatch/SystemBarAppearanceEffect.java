/*
 * Captures a Context and a dark appearance flag, then passes them with a Compose
 * DisposableEffectScope to either the navigation bar helper or the status bar appearance helper.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;

import com.yy.myuko.core.ui.foundation.effect.StatusBarAppearanceEffect_androidKt;
import com.yy.myuko.shared.presentation.screen.episode.DarkNavigationBarAppearanceEffect_androidKt;

import kotlin.jvm.functions.Function1;

public final class SystemBarAppearanceEffect implements Function1 {
  public final int caseIndex;
  public final Context context;
  public final boolean darkAppearance;

  public SystemBarAppearanceEffect(Context context, boolean darkAppearance, int caseIndex) {
    this.caseIndex = caseIndex;
    this.context = context;
    this.darkAppearance = darkAppearance;
  }

  @Override
  public final Object invoke(Object p0) {
    // caseIndex 0 picks applyDarkNavigationBar and any other value picks applyStatusBarAppearance;
    // the helper's return value is handed back unchanged.
    switch (caseIndex) {
      case 0: return DarkNavigationBarAppearanceEffect_androidKt.applyDarkNavigationBar(context,
          darkAppearance, (DisposableEffectScope) p0);
      default: return StatusBarAppearanceEffect_androidKt.applyStatusBarAppearance(context,
          darkAppearance, (DisposableEffectScope) p0);
    }
  }
}
