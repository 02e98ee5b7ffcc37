/*
 * Binds a navigator into a no-argument callback. invoke passes it to a navigate-up-or-home helper
 * for kind 0 and to a login helper for anything else.
 */
package app.dispatch;

import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.shared.presentation.navigation.AppNavGraphProviderKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;

import kotlin.jvm.functions.Function0;

public final class NavigatorFunction0 implements Function0 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final MyukoNavigator navigator;

  public NavigatorFunction0(MyukoNavigator navigator, int kind) {
    this.kind = kind;
    this.navigator = navigator;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        // The helper's return value is handed back unchanged. Any kind other than 0, for example 1
        // or 7, takes the login branch.
        return AppNavGraphProviderKt.navigateUpOrHome(navigator);
      }
      default: {
        return PlayerGatePanelKt.navigateToLogin(navigator);
      }
    }
  }
}
