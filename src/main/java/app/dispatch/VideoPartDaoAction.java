/*
 * Function that runs one insert, update or delete of a single captured part on the SQLite
 * connection supplied at call time, and returns whatever the DAO method returns. Binding dao and
 * part up front leaves only the connection for the caller to provide later.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of the VideoDownloadDao_Impl statements for a single part
 * on the connection passed to invoke(SQLiteConnection).
 */
public final class VideoPartDaoAction implements Function1 {

    public final int kind;
    public final VideoDownloadDao_Impl dao;
    public final VideoPartEntity part;

    public VideoPartDaoAction(VideoDownloadDao_Impl dao, VideoPartEntity part, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.part = part;
    }

    @Override
    public final Object invoke(Object conn) {
        // Kind 0 inserts and 1 updates. Kind 2 and any other value delete, so an unexpected kind
        // such as 5 removes the part rather than failing.
        switch (kind) {
            case 0: return VideoDownloadDao_Impl.insertPart(dao, part, (SQLiteConnection) conn);
            case 1: return VideoDownloadDao_Impl.updatePart(dao, part, (SQLiteConnection) conn);
            default: return VideoDownloadDao_Impl.deletePart(dao, part, (SQLiteConnection) conn);
        }
    }
}
