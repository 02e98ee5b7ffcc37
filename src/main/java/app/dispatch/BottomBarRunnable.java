/*
 * Runnable holding a View. When run, kind 0 passes it to BottomAppBar.a and any other kind to
 * DateSelector.b, two unrelated Material component helpers sharing one class.
 */
package app.dispatch;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;

public final class BottomBarRunnable implements Runnable {
   public final int kind;
   public final View view;

   public BottomBarRunnable(View view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            BottomAppBar.a(this.view);
            break;
         default:
            DateSelector.b(this.view);
      }
   }
}
