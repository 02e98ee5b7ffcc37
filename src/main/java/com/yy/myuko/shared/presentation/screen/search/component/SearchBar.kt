/*
 * Draws the search screen's top bar as one row: a back icon, a text field that takes the remaining
 * width, and a search label. The caller owns the text. The bar shows a sanitized copy of value,
 * passes edits out through onValueChange, and reports back, clear and search taps through
 * callbacks. With readOnly set, the field is disabled and taps on it go to onClick instead, so the
 * bar can serve as an entry point. When sharedKey is given, the field is the destination of a
 * shared container transform.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Search
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.shared.presentation.res.icon.CloseCircle1
import com.yy.myuko.shared.presentation.res.icon.Return
import com.yy.myuko.shared.presentation.screen.search.SearchInputTransformation
import com.yy.myuko.shared.presentation.screen.search.SearchScreenWidgets
import com.yy.myuko.shared.presentation.widget.InputTextField

/**
 * Renders a search icon in the average text colour. Its null content description lets
 * accessibility services skip it as decoration.
 */
@Composable
private fun RowScope.renderContent() {
    Icon(
        imageVector = AppIcons.Search,
        contentDescription = null,
        tint = MyukoTheme.colorScheme.textAndIconColorAverage
    )
}

/**
 * requester defaults to a FocusRequester remembered at this call site. Callers that need to
 * request focus from outside must pass their own.
 */
@Composable
fun SearchScreenWidgets.SearchBar(
    sharedKey: String? = null,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    requester: FocusRequester = remember { FocusRequester() },
    readOnly: Boolean = false,
    onClick: () -> Unit = {},
    onSearch: () -> Unit,
    onClear: () -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on value, so sanitize runs again only when the caller passes new text, not on every
    // recomposition. The field shows this sanitized copy, while the clear icon below checks the
    // raw value.
    val inputValue = remember(value) { SearchInputTransformation.sanitize(value) }
    Row(
        modifier = Modifier
            .padding(
                start = MyukoTheme.paddings.huge,
                top = MyukoTheme.paddings.medium,
                end = MyukoTheme.paddings.huge,
                bottom = MyukoTheme.paddings.small
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered so the same interaction source survives recompositions. With indication set
        // to null, tapping the back icon shows no ripple.
        val iconInteractionSource = remember { MutableInteractionSource() }
        Icon(
            modifier = Modifier
                .size(16.dp)
                .clickable(
                    interactionSource = iconInteractionSource,
                    indication = null,
                    onClick = onBack
                ),
            imageVector = AppIcons.Return,
            contentDescription = null,
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        // weight(1f) gives the field all the width left after the back icon and the search label.
        // A non-null sharedKey adds the transform in the Destination role, and null leaves the
        // modifier unchanged. In read-only mode the field is disabled, so taps reach onClick
        // through both this clickable and the overlay in contentDecorator. The keyboard action is
        // remembered per onSearch, so passing a new lambda builds a new handler.
        InputTextField(
            value = inputValue,
            onValueChange = onValueChange,
            modifier = Modifier
                .padding(horizontal = MyukoTheme.paddings.large)
                .weight(1f)
                .then(sharedKey?.let { Modifier.sharedContainerTransform(it, ContainerTransformRole.Destination) } ?: Modifier)
                .then(if (readOnly) Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ) else Modifier),
            placeholder = placeholder,
            enabled = !readOnly,
            inputTransformation = SearchInputTransformation,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            onKeyboardAction = remember(onSearch) { KeyboardActionHandler { onSearch() } },
            requester = requester,
            start = {},
            end = {
                if (value.isNotBlank()) {
                    // Remembered inside the condition. Once value turns blank, for example empty
                    // or only spaces, the icon leaves composition, and a fresh source is created
                    // when text returns.
                    val clearInteractionSource = remember { MutableInteractionSource() }
                    // Tapping only reports onClear. The shown text changes only if the caller then
                    // passes a new value.
                    Icon(
                        modifier = Modifier.clickable(
                            interactionSource = clearInteractionSource,
                            indication = null,
                            onClick = onClear
                        ),
                        imageVector = AppIcons.CloseCircle1,
                        contentDescription = null,
                        tint = MyukoTheme.colorScheme.textAndIconColorAverage
                    )
                }
            },
            contentDecorator = { innerTextField ->
                innerTextField()
                if (readOnly) {
                    // Overlay that catches taps on the read-only field
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .testTag("search_bar_edit_tap")
                            .semantics {
                                // Together with the Button role, this gives the read-only overlay
                                // a spoken label and makes accessibility services treat it as
                                // tappable.
                                contentDescription = "编辑搜索词"
                                role = Role.Button
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClick
                            )
                    )
                }
            }
        )
        // The search label calls the same onSearch as the keyboard's Search action, again without
        // a ripple.
        val searchInteractionSource = remember { MutableInteractionSource() }
        Text(
            modifier = Modifier.clickable(
                interactionSource = searchInteractionSource,
                indication = null,
                onClick = onSearch
            ),
            text = "搜索",
            color = MyukoTheme.colorScheme.brandColor,
            style = MyukoTheme.typography.bodyLarge
        )
    }
}
