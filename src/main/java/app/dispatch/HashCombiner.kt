package app.dispatch

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The steps of a generated hashCode: each flag is added to the running hash, then multiplied. */
object HashCombiner {
    /** (hash + flag's hash) * multiplier, as `31 * (…) + b.hashCode()` chains are built. */
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    /** The same step as [combine], under the names other hashCode chains call it by. */
    @JvmStatic
    fun combineBoolean(hash: Int, multiplier: Int, value: Boolean): Int = combine(hash, multiplier, value)

    @JvmStatic
    fun combineHash(hash: Int, multiplier: Int, value: Boolean): Int = combine(hash, multiplier, value)

    @JvmStatic
    fun combineHashes(hash: Int, multiplier: Int, value: Boolean): Int = combine(hash, multiplier, value)

    /** Tint of an active (toggled-on) control: the brand colour of the current scheme. */
    @Composable
    fun activeColor(theme: MyukoTheme): Color = theme.colorScheme.brandColor

    /** Text colour of the selected option in a list of choices: the brand colour. */
    @Composable
    fun selectedTextColor(theme: MyukoTheme): Color = theme.colorScheme.brandColor
}
