/*
 * Implements the CallbackToFutureAdapter resolver by passing the adapter's completer, together
 * with the captured control, to one of three static methods on Camera2CameraControl chosen by
 * kind. Whatever that method returns is handed back to the adapter unchanged.
 */
package app.dispatch;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * 按 kind 把 completer 交给 Camera2CameraControl 中对应的静态方法。
 */
public final class Camera2CompleterResolver implements CallbackToFutureAdapter.Resolver {

	public final int kind;
	public final Camera2CameraControl control;

	public Camera2CompleterResolver(Camera2CameraControl control, int kind) {
		this.kind = kind;
		this.control = control;
	}

	@Override
	public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		// Kind 0 selects a and kind 1 selects g. Every other value, including negatives, falls
		// through to b.
		switch (kind) {
			case 0: return Camera2CameraControl.a(control, completer);
			case 1: return Camera2CameraControl.g(control, completer);
			default: return Camera2CameraControl.b(control, completer);
		}
	}
}
