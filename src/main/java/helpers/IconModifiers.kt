package helpers

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** Icon sizing steps in the form the Kotlin screens call them (`IconModifiers.iconSize(MyukoTheme, Modifier)`). */
object IconModifiers {
    /** [modifier] sized to the theme's standard icon size (its large padding step). */
    @Composable
    fun iconSize(theme: MyukoTheme, modifier: Modifier): Modifier = modifier.size(theme.paddings.large)
}
