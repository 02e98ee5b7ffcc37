/*
 * ThreadFactory that hands the stored name and the given runnable to one of two Media3 Util
 * helpers, chosen by kind, and returns the Thread that helper builds; every call passes the same
 * threadName.
 */
package app.dispatch;

import androidx.media3.common.util.Util;

import java.util.concurrent.ThreadFactory;

public final class MediaThreadFactory implements ThreadFactory {
   public final int kind;
   public final String threadName;

   public MediaThreadFactory(String threadName, int kind) {
      this.kind = kind;
      this.threadName = threadName;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      Thread thread;
      switch (this.kind) {
         case 0:
            thread = Util.e(this.threadName, runnable);
            break;
         default:
            thread = Util.d(this.threadName, runnable);
      }

      return thread;
   }
}
