/*
 * Bundles an index and two strings as a one-argument function. Depending on which constructor
 * built it, the function either runs a DAO lookup on a SQLite connection or filters a ReviewState.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao_Impl;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;

import kotlin.jvm.functions.Function1;

public final class DanmakuSnapshotLambda implements Function1 {
	// Selects which target invoke forwards to; set by the constructor used
	public final int kind;
	public final int index;
	public final String playlistId;
	public final String token;

	/**
	 * The (String, String, int) argument order selects this overload and sets kind 0, so invoke
	 * expects a SQLiteConnection.
	 */
	public DanmakuSnapshotLambda(String playlistId, String token, int index) {
		this.kind = 0;
		this.playlistId = playlistId;
		this.token = token;
		this.index = index;
	}

	/**
	 * The (int, String, String) order sets kind 1, so invoke expects a ReviewState instead and
	 * passes the index first.
	 */
	public DanmakuSnapshotLambda(int index, String playlistId, String token) {
		this.kind = 1;
		this.index = index;
		this.playlistId = playlistId;
		this.token = token;
	}

	@Override
	public final Object invoke(Object value) {
		switch (kind) {
			case 0:
				return DanmakuSnapshotDao_Impl.runFind(playlistId, token, index, (SQLiteConnection) value);
			default:
				return ReviewStateMachineSpec.removeReportedReviews(index, playlistId, token, (ReviewState) value);
		}
	}
}
