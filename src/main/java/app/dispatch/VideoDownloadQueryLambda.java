/*
 * Binds a download id, an episode number and a module id to one of four static DAO statements. The
 * result is a function that needs only a SQLiteConnection to run. The three keys are fixed at
 * construction, so every call on one instance addresses the same entry.
 */
package app.dispatch;

public final class VideoDownloadQueryLambda implements kotlin.jvm.functions.Function1 {
  public VideoDownloadQueryLambda(final java.lang.String downloadId, final long episodeNumber, final long moduleId, final int variant) {
    super();
    this.variant = variant;
    this.downloadId = downloadId;
    this.episodeNumber = episodeNumber;
    this.moduleId = moduleId;
  }

  // Selects which DAO statement invoke runs.
  public final int variant;

  public final java.lang.String downloadId;

  public final long episodeNumber;

  public final long moduleId;

  @Override
  public java.lang.Object invoke(java.lang.Object p1) {
    // Variants 0, 1 and 2 forward to the query, delete and update statements. Any other value runs
    // countDownloadEntries. Each result is returned as the statement produced it, typed as Object.
    switch (this.variant) {
      case 0: {
        return com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl.queryDownloadEntry(this.downloadId, this.episodeNumber, this.moduleId, (androidx.sqlite.SQLiteConnection) p1);
      }
      case 1: {
        return com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl.deleteDownloadEntry(this.downloadId, this.episodeNumber, this.moduleId, (androidx.sqlite.SQLiteConnection) p1);
      }
      case 2: {
        return com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl.updateDownloadEntry(this.downloadId, this.episodeNumber, this.moduleId, (androidx.sqlite.SQLiteConnection) p1);
      }
      default: {
        return com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl.countDownloadEntries(this.downloadId, this.episodeNumber, this.moduleId, (androidx.sqlite.SQLiteConnection) p1);
      }
    }
  }
}
