/*
 * Supplies one media component per call through Guava's Supplier. Selectors 0 and 1 delegate to
 * static members of the bitmap loader and the playback session manager, and any other value builds
 * a DefaultLoadControl.
 */
package app.dispatch;

import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

import com.google.common.base.Supplier;

public final class MediaComponentSupplier2 implements Supplier {
   public final int selector;

   public MediaComponentSupplier2(int selector) {
      this.selector = selector;
   }

   @Override
   public final Object get() {
      Object result;
      switch (this.selector) {
         case 0:
            result = DataSourceBitmapLoader.b();
            break;
         case 1:
            result = DefaultPlaybackSessionManager.a();
            break;
         default:
            // Constructed anew on each get, so two calls return two separate load controls.
            result = new DefaultLoadControl();
      }

      return result;
   }
}
