/*
 * Replays one of three composable calls with arguments captured at construction, taking the
 * Composer and a boxed Integer at invoke time. The first constructor serves the two danmaku
 * blocked-words composables and takes the selector explicitly. The second serves UserAvatar and
 * always sets selector 2. Both store their main value in the shared Object field value, so the
 * selector and the constructor must agree.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.widget.UserAvatarKt;

import kotlin.jvm.functions.Function2;

public final class AvatarAndDanmakuLambda implements Function2 {

	public final int selector;

	public final int sizeA;
	/**
	 * Holds an Integer for selectors 0 and 1 and a String for selector 2. The first constructor
	 * must be called with selector 0 or 1, because the default case casts this field to String.
	 */
	public final Object value;
	public final int changedBits;
	public final int defaultBits;

	public AvatarAndDanmakuLambda(int sizeA, Integer size, int changedBits, int defaultBits, int selector) {
		this.selector = selector;
		this.sizeA = sizeA;
		this.value = size;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (selector) {
			case 0: {
				Integer wordCount = (Integer) this.value;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				int sizeA = this.sizeA;
				return DanmakuBlockedWordsContentKt.renderDanmakuBlockedWords(sizeA, wordCount, changedBits, defaultBits, composer, idx);
			}
			case 1: {
				Integer limit = (Integer) this.value;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				int sizeA = this.sizeA;
				return DanmakuBlockedWordsContentKt.renderDanmakuBlockedWordsInput(sizeA, limit, changedBits, defaultBits, composer, idx);
			}
			default: {
				String avatarUrl = (String) this.value;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				int sizeA = this.sizeA;
				// The argument order differs from the danmaku calls: the avatar URL comes first
				// and sizeA second.
				return UserAvatarKt.invokeUserAvatar(avatarUrl, sizeA, changedBits, defaultBits, composer, idx);
			}
		}
	}

	public AvatarAndDanmakuLambda(String avatarUrl, int sizeA, int changedBits, int defaultBits) {
		this.selector = 2;
		this.value = avatarUrl;
		this.sizeA = sizeA;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}
}
