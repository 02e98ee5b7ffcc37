/*
 * Defers a dialog result handler. invoke passes the stored dismiss and confirm callbacks and the
 * flag to handleDialogResult for kind 0, or to handleUpdateDialogResult for any other kind.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import kotlin.jvm.functions.Function0;

/**
 * Function0：把两个回调与一个标志一起交给对应的静态方法，kind 决定调用哪一个。
 */
public final class PlayerDialogThunk implements Function0 {
	public final Function0 onConfirm;
	public final Function0 onDismiss;
	public final boolean flag;
	public final int kind;

	/**
	 * Arguments arrive as flag, onDismiss, onConfirm but are forwarded as onDismiss, onConfirm,
	 * flag, so the two callbacks must not be swapped at construction.
	 */
	public PlayerDialogThunk(boolean flag, Function0 onDismiss, Function0 onConfirm, int kind) {
		this.kind = kind;
		this.flag = flag;
		this.onConfirm = onConfirm;
		this.onDismiss = onDismiss;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: return NarrowNormalPlayerContentKt.handleDialogResult(onDismiss, onConfirm, flag);
			default: return UpdateDialogKt.handleUpdateDialogResult(onDismiss, onConfirm, flag);
		}
	}
}
