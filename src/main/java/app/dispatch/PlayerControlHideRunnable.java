/*
 * Runnable bound to a LegacyPlayerControlView. Kind 0 passes the view to the static
 * LegacyPlayerControlView.a, and any other kind calls hide() on the view directly.
 */
package app.dispatch;

import androidx.media3.ui.LegacyPlayerControlView;

public final class PlayerControlHideRunnable implements Runnable {
   public final int kind;
   public final LegacyPlayerControlView view;

   public PlayerControlHideRunnable(LegacyPlayerControlView view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            LegacyPlayerControlView.a(this.view);
            break;
         default:
            this.view.hide();
      }
   }
}
