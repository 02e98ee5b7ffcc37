package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/*
 * The other forms in which screens call [NavBar]: the back callback named onBackClick or
 * onNavBackClick, the right-hand slot named actions, actionContent, rightContent or rightActions.
 * Each goes to the one NavBar; they differ in parameter order only so that their signatures differ.
 */

/** [NavBar] with the back callback named onBackClick. */
@Composable
fun NavBar(
    onBackClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
) = NavBar(title = title, onBack = onBackClick, modifier = modifier, content = { NavBarActionsRow(actions) })

/** [NavBar] with the back callback named onNavBackClick. */
@Composable
fun NavBar(
    onNavBackClick: () -> Unit,
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
) = NavBar(title = title, onBack = onNavBackClick, modifier = modifier, content = { NavBarActionsRow(actions) })

/** [NavBar] with the right-hand slot named actions. */
@Composable
fun NavBar(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) = NavBar(title = title, onBack = onBack, modifier = modifier, content = { NavBarActionsRow(actions) })

/** [NavBar] with the right-hand slot named actionContent. */
@Composable
fun NavBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    actionContent: @Composable RowScope.() -> Unit,
) = NavBar(title = title, onBack = onBack, modifier = modifier, content = { NavBarActionsRow(actionContent) })

/** [NavBar] with the right-hand slot named rightContent. */
@Composable
fun NavBar(
    title: String,
    onBack: () -> Unit,
    rightContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) = NavBar(title = title, onBack = onBack, modifier = modifier, content = rightContent)

/** [NavBar] with the right-hand slot named rightActions. */
@Composable
fun NavBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    rightActions: @Composable () -> Unit,
) = NavBar(title = title, onBack = onBack, modifier = modifier, content = rightActions)

@Composable
private fun NavBarActionsRow(actions: @Composable RowScope.() -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, content = actions)
}
