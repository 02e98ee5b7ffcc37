/*
 * An email field whose domain is picked from a list: the typed name, then the selected suffix,
 * which opens a menu of the offered suffixes. A name typed with its own "@domain" hides the suffix.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Builds on InputTextField with an email keyboard. The field's text holds only what was typed;
 * currentEmailSuffix is shown beside it and never inserted into it.
 */
@Composable
fun EmailTextField(
    state: TextFieldState,
    currentEmailSuffix: String,
    availableEmailSuffixes: List<String>,
    onSuffixSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "请输入邮箱",
) {
    // The menu-open flag is remembered without a key, so it survives recomposition but resets when
    // the field leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    val hasOwnSuffix = state.text.contains('@')
    // When no suffixes are offered, the trailing slot is null rather than an empty menu.
    InputTextField(
        state = state,
        placeholder = placeholder,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        trailingIcon = if (hasOwnSuffix || availableEmailSuffixes.isEmpty()) null else {
            {
                // The Box anchors the dropdown to the suffix label.
                Box {
                    SingleText(
                        text = "$currentEmailSuffix ▾",
                        modifier = Modifier.clickable { menuOpen = true },
                        style = MyukoTheme.typography.bodyMedium,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    )
                    // Dismissing the menu, by an outside tap or back, only closes it; the
                    // selection stays unchanged.
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // The callback gets the index into availableEmailSuffixes, not the text,
                        // so the caller must resolve it against the same list. Choosing an item
                        // closes the menu before reporting.
                        availableEmailSuffixes.forEachIndexed { index, suffix ->
                            DropdownMenuItem(
                                text = { SingleText(text = suffix) },
                                onClick = {
                                    menuOpen = false
                                    onSuffixSelected(index)
                                },
                            )
                        }
                    }
                }
            }
        },
    )
}
