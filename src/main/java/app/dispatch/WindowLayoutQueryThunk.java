/*
 * Wraps one of seven boolean checks on a SafeWindowLayoutComponentProvider as a no-argument
 * function; invoke runs the check that kind selects and returns the answer boxed as a Boolean.
 */
package app.dispatch;

import androidx.window.layout.SafeWindowLayoutComponentProvider;

import kotlin.jvm.functions.Function0;

public final class WindowLayoutQueryThunk implements Function0 {
    public final SafeWindowLayoutComponentProvider provider;
    /**
     * Each kind calls a different static check, and the check runs again on every invoke because
     * nothing is cached.
     */
    public final int kind;

    public WindowLayoutQueryThunk(SafeWindowLayoutComponentProvider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Each branch only assigns result and breaks, so the single return boxes whichever boolean
        // was computed.
        boolean result;
        switch (kind) {
            case 0: {
                result = SafeWindowLayoutComponentProvider.c(provider);
                break;
            }
            case 1: {
                result = SafeWindowLayoutComponentProvider.d(provider);
                break;
            }
            case 2: {
                result = SafeWindowLayoutComponentProvider.g(provider);
                break;
            }
            case 3: {
                result = SafeWindowLayoutComponentProvider.e(provider);
                break;
            }
            case 4: {
                result = SafeWindowLayoutComponentProvider.a(provider);
                break;
            }
            case 5: {
                result = SafeWindowLayoutComponentProvider.b(provider);
                break;
            }
            // Kind 6 and any value outside 0 to 5 run f.
            default: {
                result = SafeWindowLayoutComponentProvider.f(provider);
                break;
            }
        }
        return result;
    }
}
