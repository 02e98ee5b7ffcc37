/*
 * Deferred call that keeps a Context and a string and, when invoked, passes both to one of four
 * static methods picked by the selector, returning that method's result unchanged.
 */
package app.dispatch;

import android.content.Context;

import androidx.datastore.core.DataStoreFactory;

import com.yy.myuko.feature.honeyad.sdk.gateway.ContentProviderHoneyAdRemoteServiceLocator;
import com.yy.myuko.feature.honeypot.host.internal.AndroidHoneypotHostPlatformKt;

import kotlin.jvm.functions.Function0;

import push.HuaweiPushChannel;

/**
 * 按 {@code selector} 把保存的 {@link Context} 和字符串转给对应的静态方法。
 */
public final class ContextStringCall implements Function0 {
    public final int selector;
    public final Context context;
    public final String text;

    public ContextStringCall(Context context, String text, int selector) {
        this.selector = selector;
        this.context = context;
        this.text = text;
    }

    /**
     * Takes the first two arguments in reverse order but leaves the fields exactly as the other
     * constructor does, so callers may use either.
     */
    public ContextStringCall(String text, Context context, int selector) {
        this.selector = selector;
        this.text = text;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selectors 0 to 2 pick a fixed target; any other value, such as 3 or 9, reaches the
        // push-channel method in the default branch.
        switch (selector) {
            case 0:
                return AndroidHoneypotHostPlatformKt.createHostValue(this.context, this.text);
            case 1:
                return ContentProviderHoneyAdRemoteServiceLocator.createRemoteService(this.context, this.text);
            case 2:
                return DataStoreFactory.a(this.context, this.text);
            default:
                return HuaweiPushChannel.createChannelValue(this.context, this.text);
        }
    }
}
