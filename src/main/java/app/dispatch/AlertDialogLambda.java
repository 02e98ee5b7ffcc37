/*
 * Bundles the arguments of one of two calls into a Function2 so it can be passed as a plain
 * callback. The constructor used fixes variant. The first constructor forwards the two floats, a
 * Function2 and bits to AlertDialogKt.f along with a composer and an int. The second hands them,
 * with a DanmakuHostState, to the danmaku list measurement along with a list and an int.
 */
package app.dispatch;

import androidx.compose.material3.AlertDialogKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;

import java.util.List;

import kotlin.jvm.functions.Function2;

// Two-argument callback shared by an alert dialog and the danmaku host; variant picks the target.
public final class AlertDialogLambda implements Function2 {
	public final int variant;
	public final float widthDp;
	public final float heightDp;
	/**
	 * Typed Object because it carries a Function2 for variant 0 and a DanmakuHostState for variant
	 * 1.
	 */
	public final Object content;
	public final int bits;

	public AlertDialogLambda(float widthDp, float heightDp, Function2 content, int bits) {
		this.variant = 0;
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		this.content = content;
		this.bits = bits;
	}

	public AlertDialogLambda(DanmakuHostState content, float widthDp, float heightDp, int bits) {
		this.variant = 1;
		this.content = content;
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		this.bits = bits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				Function2 builder = (Function2) this.content;
				Composer composer = (Composer) p1;
				// Unboxing throws NullPointerException on a null p2, in both branches.
				int value = (Integer) p2;
				return AlertDialogKt.f(this.widthDp, this.heightDp, builder, this.bits, composer, value);
			}
			default: {
				DanmakuHostState danmakuHostState = (DanmakuHostState) this.content;
				List list = (List) p1;
				int value = (Integer) p2;
				return DanmakuHostState.measureDanmakuList(danmakuHostState, this.widthDp, this.heightDp, this.bits, list, value);
			}
		}
	}
}
