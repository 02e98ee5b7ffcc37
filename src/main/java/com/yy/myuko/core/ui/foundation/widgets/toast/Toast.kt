/*
 * Models toasts as an open class hierarchy that carries a ToastConfig for position and display
 * time, with Text and IconText as the two shown kinds. withConfig rebuilds a toast with another
 * config, and withPosition goes through it, so a subclass that keeps the base withConfig ignores
 * position changes. Toaster's companion object forwards show to GlobalToaster, so callers can
 * write Toaster.show(...) without an instance.
 */
package com.yy.myuko.core.ui.foundation.widgets.toast

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 屏幕上 toast 的位置。 */
enum class ToastPosition { Top, Center, Bottom }

/** toast 的语气，决定 [ToastHost] 里的强调色。 */
enum class ToastLevel { INFO, SUCCESS, WARNING, ERROR }

/** [duration] 为显示毫秒数；null 表示不自动消失之外的特殊 toast，由宿主自行决定。 */
@Immutable
data class ToastConfig(
    val position: ToastPosition = ToastPosition.Bottom,
    val duration: Long? = 2000L,
) {
    companion object {
        val default: ToastConfig = ToastConfig()

        /**
         * default and Default would both compile to a JVM getter named getDefault, so this one is
         * renamed.
         */
        @get:JvmName("getDefaultConfig")
        val Default: ToastConfig get() = default
    }
}

/** 一条 toast；其他模块可以继承，给出自己的 [withConfig]。 */
abstract class Toast(val config: ToastConfig = ToastConfig.default) {
    /**
     * Open so that a subclass can report its own timing or placement apart from its config.
     */
    open val duration: Long? get() = config.duration
    open val position: ToastPosition get() = config.position

    /** 换用 [config] 的同一条 toast；不认识的子类原样返回。 */
    open fun withConfig(config: ToastConfig): Toast = this

    open class Text(
        val text: String,
        config: ToastConfig = ToastConfig.default,
        val level: ToastLevel = ToastLevel.INFO,
    ) : Toast(config) {
        override fun withConfig(config: ToastConfig): Toast = Text(text, config, level)
    }

    class IconText(
        val text: String,
        val icon: ImageVector?,
        val iconColor: Color = Color.Unspecified,
        config: ToastConfig = ToastConfig.default,
        val level: ToastLevel = ToastLevel.INFO,
    ) : Toast(config) {
        override fun withConfig(config: ToastConfig): Toast = IconText(text, icon, iconColor, config, level)
    }

    companion object {
        fun Text(text: String, config: ToastConfig): Toast = Toast.Text(text, config, ToastLevel.INFO)
    }
}

fun Toast.withPosition(position: ToastPosition): Toast = withConfig(config.copy(position = position))

/** 显示 toast 的入口；[Toaster] 本身（伴生对象）把 toast 交给 [GlobalToaster]。 */
interface Toaster {
    fun show(toast: Toast)

    // Because the companion is a Toaster itself, the show(text) extensions below also work on it.
    companion object : Toaster {
        override fun show(toast: Toast) = GlobalToaster.show(toast)
    }
}

fun Toaster.show(text: String) = show(Toast.Text(text))

fun Toaster.show(text: String, level: ToastLevel) = show(Toast.Text(text, ToastConfig.default, level))

fun Toaster.warning(title: String) = warning(title, ToastConfig.default)

/** 成功 / 失败 / 警告 三种预设 toast。 */
object DefaultToasts {
    // The three presets differ only in level, which ToastHost turns into an accent dot.
    fun success(text: String, config: ToastConfig = ToastConfig.default): Toast =
        Toast.Text(text, config, ToastLevel.SUCCESS)

    fun error(text: String, config: ToastConfig = ToastConfig.default): Toast =
        Toast.Text(text, config, ToastLevel.ERROR)

    fun warning(text: String, config: ToastConfig = ToastConfig.default): Toast =
        Toast.Text(text, config, ToastLevel.WARNING)
}
