/*
 * Stateless insets listener that returns whatever ViewGroupCompat.b produces for the view and
 * insets it receives.
 */
package app.dispatch;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewGroupCompat;

public final class ViewGroupInsetsListener implements View.OnApplyWindowInsetsListener {
   @Override
   public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
      return ViewGroupCompat.b(view, insets);
   }
}
