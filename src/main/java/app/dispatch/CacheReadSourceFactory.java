/*
 * Media3 DataSource.Factory whose kind, fixed at construction, picks the source returned by every
 * createDataSource call: kind 0 uses AndroidVideoCacheProviderKt.c, any other value
 * PlaceholderDataSource.b.
 */
package app.dispatch;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.PlaceholderDataSource;

import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheProviderKt;

public final class CacheReadSourceFactory implements DataSource.Factory {
   public final int kind;

   public CacheReadSourceFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final DataSource createDataSource() {
      switch (this.kind) {
         case 0:
            return AndroidVideoCacheProviderKt.c();
         default:
            return PlaceholderDataSource.b();
      }
   }
}
