/*
 * Binds a play-history DAO and a list of records to a function that receives an SQLiteConnection,
 * so the insert or delete runs on a connection supplied later. Kind 0 inserts the records, and any
 * other kind deletes them.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlayHistoryTransaction
    implements Function1 {
  public final int kind;

  public final PlayHistoryRecordDao_Impl dao;

  public final List records;

  public PlayHistoryTransaction(final PlayHistoryRecordDao_Impl dao,
      final List records, final int kind) {
    this.kind = kind;
    this.dao = dao;
    this.records = records;
  }

  @Override
  public final Object invoke(final Object p1) {
    int i = this.kind;
    switch (i) {
      case 0: {
        // This is the captured list reference, not a copy, so changes made to the list before
        // invoke runs are included.
        List records = this.records;
        SQLiteConnection connection = (SQLiteConnection)p1;
        return PlayHistoryRecordDao_Impl.runInsertRecords(this.dao, records, connection);
      }
      default: {
        List records = this.records;
        SQLiteConnection connection = (SQLiteConnection)p1;
        return PlayHistoryRecordDao_Impl.runDeleteRecords(this.dao, records, connection);
      }
    }
  }
}
