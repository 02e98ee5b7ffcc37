/*
 * Delays creating one of two data access objects of the video download database until this
 * Function0 is invoked, so each creation runs only when it is called.
 */
package app.dispatch;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class VideoDownloadDbAction implements Function0 {
   // Selects which database call is made.
   public final int variant;
   public final VideoDownloadDatabase_Impl database;

   public VideoDownloadDbAction(VideoDownloadDatabase_Impl database, int variant) {
      this.variant = variant;
      this.database = database;
   }

   @Override
   public final Object invoke() {
      // Variant 0 asks for the primary DAO; every other value yields the secondary one.
      switch(this.variant) {
      case 0:
         return VideoDownloadDatabase_Impl.createPrimaryDao(this.database);
      default:
         return VideoDownloadDatabase_Impl.createSecondaryDao(this.database);
      }
   }
}
