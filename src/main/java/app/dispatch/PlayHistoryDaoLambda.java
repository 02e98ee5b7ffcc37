/*
 * Captures a user id, a media id and a time for a one-argument function run against a
 * SQLiteConnection, either querying play history by episode or updating the sync outbox. Both
 * branches receive the same three values in the same order: userId, mediaId, time.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl;
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl;

import kotlin.jvm.functions.Function1;

public final class PlayHistoryDaoLambda implements Function1 {
	// Selects which DAO query invoke forwards to; set by the constructor used
	public final int kind;
	public final long time;
	public final String userId;
	public final String mediaId;

	/**
	 * The (String, long, String) order selects kind 1, the outbox update; the (long, String,
	 * String) overload below selects kind 0, the history query.
	 */
	public PlayHistoryDaoLambda(String userId, long time, String mediaId) {
		this.kind = 1;
		this.userId = userId;
		this.time = time;
		this.mediaId = mediaId;
	}

	public PlayHistoryDaoLambda(long time, String userId, String mediaId) {
		this.kind = 0;
		this.time = time;
		this.userId = userId;
		this.mediaId = mediaId;
	}

	@Override
	public final Object invoke(Object connection) {
		switch (kind) {
			case 0:
				return PlayHistoryRecordDao_Impl.queryHistoryByEpisode(userId, mediaId, time, (SQLiteConnection) connection);
			default:
				return PlayHistorySyncOutboxDao_Impl.executeOutboxUpdate(userId, mediaId, time, (SQLiteConnection) connection);
		}
	}
}
