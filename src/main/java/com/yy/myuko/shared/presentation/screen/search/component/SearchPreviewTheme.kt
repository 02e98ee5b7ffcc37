package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** Frame of the search previews: the app theme over the page background. */
@Composable
internal fun AppPreview(content: @Composable () -> Unit) {
    MyukoTheme {
        Box(modifier = Modifier.background(MyukoTheme.colorScheme.bgColorPage)) {
            content()
        }
    }
}
