/*
 * Captures one danmaku snapshot row, made of key, tag, version, timestamp and payload. When
 * invoked with an SQLiteConnection, it writes the row by calling
 * DanmakuSnapshotDao_Impl.runUpsertOnline.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao_Impl;

import kotlin.jvm.functions.Function1;

public final class DanmakuSnapshotInsert
    implements Function1 {
  public final String snapshotKey;

  public final long timestamp;

  public final int version;

  public final String snapshotTag;

  public final String payload;

  public DanmakuSnapshotInsert(final int version, final String snapshotKey,
      final String snapshotTag, final long timestamp, final String payload) {
    this.snapshotKey = snapshotKey;
    this.snapshotTag = snapshotTag;
    this.version = version;
    this.payload = payload;
    this.timestamp = timestamp;
  }

  @Override
  public final Object invoke(final Object p1) {
    long timestamp = this.timestamp;
    SQLiteConnection connection = (SQLiteConnection)p1;
    // The arguments go out in a different order from the constructor's: key, timestamp, version,
    // tag, payload, then the connection.
    return DanmakuSnapshotDao_Impl.runUpsertOnline(this.snapshotKey, timestamp, this.version, this.snapshotTag, this.payload, connection);
  }
}
