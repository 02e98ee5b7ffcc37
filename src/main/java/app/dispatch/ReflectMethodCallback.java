package app.dispatch;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;
import com.quickjs.JavaVoidCallback;

import java.lang.reflect.Method;

// JavaCallback / JavaVoidCallback — QuickJS host binding for a Java method and its target.

/**
 * One callback feeding both {@code JavaCallback} and {@code JavaVoidCallback};
 * each forwards the method, its target, the receiver and the arguments to {@link JSObject}.
 */
public final class ReflectMethodCallback implements JavaCallback, JavaVoidCallback {
    public final Method method;
    public final Object target;
    public ReflectMethodCallback(Method method, Object target) {
        // Fixed for the lifetime of the callback. Every call from script reuses this method and
        // target; only the receiver and the arguments change.
        this.method = method; this.target = target;
    }
    @Override
    public void invoke(JSObject receiver, JSArray args) {
        JSObject.a(method, target, receiver, args);
    }
    /**
     * The void form drops any result, while this form returns whatever JSObject.b yields.
     */
    @Override
    public Object invoke_2(JSObject receiver, JSArray args) {
        return JSObject.b(method, target, receiver, args);
    }
}
