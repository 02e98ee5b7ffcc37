/*
 * Wraps a PreloadException as a ListenerSet.Event so that ListenerSet can deliver the same error
 * to its PreloadManagerListener instances. The variant chosen at construction decides which
 * BasePreloadManager static receives the exception and the listener.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

// Listener event carrying a preload error, forwarded to one of two targets selected by variant.
public final class PreloadListenerEventDispatcher implements ListenerSet.Event {
   public final int variant;
   public final PreloadException exception;

   public PreloadListenerEventDispatcher(PreloadException exception, int variant) {
      this.variant = variant;
      this.exception = exception;
   }

   @Override
   public final void invoke(Object listener) {
      switch(this.variant) {
         case 0:
            // Only variant 0 takes this branch, and any other variant goes to the default. The
            // break stops fall-through, since nothing is returned.
            BasePreloadManager.b(this.exception, (PreloadManagerListener)listener);
            break;
         default:
            BasePreloadManager.g(this.exception, (PreloadManagerListener)listener);
      }

   }
}
