/*
 * Final class implementing the androidx window extensions Function type. It declares no members of
 * its own.
 */
package app.dispatch;

import androidx.window.extensions.core.util.function.Function;

public final class WindowFunctionAdapter implements Function {
}
