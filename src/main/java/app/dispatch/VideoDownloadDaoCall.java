/*
 * Deferred database action bound to one VideoDownloadDao_Impl and one VideoTaskEntity. Invoke
 * receives the SQLiteConnection and passes all three to insertTask, updateTask or deleteTask
 * according to the selector.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity;

import kotlin.jvm.functions.Function1;

/**
 * 按 {@code selector} 把保存的 DAO、任务实体和传入的 {@link SQLiteConnection}
 * 转给 {@link VideoDownloadDao_Impl} 的对应方法。
 */
public final class VideoDownloadDaoCall implements Function1 {
    public final int selector;
    public final VideoDownloadDao_Impl dao;
    public final VideoTaskEntity entity;

    public VideoDownloadDaoCall(VideoDownloadDao_Impl dao, VideoTaskEntity entity, int selector) {
        this.selector = selector;
        this.dao = dao;
        this.entity = entity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object connection) {
        // Only 0 reaches insertTask and only 1 reaches updateTask; every other value, such as 2 or
        // -1, reaches deleteTask instead of failing.
        switch (selector) {
            case 0:
                return VideoDownloadDao_Impl.insertTask(this.dao, this.entity, (SQLiteConnection) connection);
            case 1:
                return VideoDownloadDao_Impl.updateTask(this.dao, this.entity, (SQLiteConnection) connection);
            default:
                return VideoDownloadDao_Impl.deleteTask(this.dao, this.entity, (SQLiteConnection) connection);
        }
    }
}
