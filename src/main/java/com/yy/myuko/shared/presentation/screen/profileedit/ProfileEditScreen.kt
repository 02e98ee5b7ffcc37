/*
 * Renders the profile editing page. ProfileEditScreen reads state from ProfileEditViewModel, turns
 * the model's one-off side effects into toasts and back navigation, and passes the state and the
 * model's dispatchAction to ProfileEditScreenContent. The content composable holds no state of its
 * own: every tap becomes a ProfileEditAction sent through onAction. Each bottom sheet (avatar,
 * nickname, gender, birthday) is shown only while its boolean flag in ProfileEditState is true, so
 * a sheet opens or closes only after the model changes that flag. The sheet bodies keep their own
 * temporary choice (avatar id, text field, picker indices) and report it only when the user
 * confirms.
 */
package com.yy.myuko.shared.presentation.screen.profileedit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastLevel
import com.yy.myuko.shared.domain.profile.model.PresetAvatar
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowDown
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.CheckSmall
import com.yy.myuko.shared.presentation.res.icon.Edit
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SelectBottomSheetContent
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.UserAvatar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * 修改资料页：顶部 Nav（保存）+ 头像 + 昵称/性别/生日；各项点开弹 BottomSheet。
 */
@Composable
fun ProfileEditScreen(
    onBack: () -> Unit,
    model: ProfileEditViewModel = viewModel { ProfileEditViewModel() },
) {
    // Every new state from the model recomposes this screen and everything below it. All reads
    // further down go through this single snapshot.
    val state by model.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on model, so the collector starts once for each model instance and restarts only when
    // a different model is passed in. Side effects are handled here rather than held in state, so
    // a toast or a navigation is triggered by the emission itself and is not replayed on
    // recomposition.
    LaunchedEffect(model) {
        model.sideEffects.collect { effect ->
            when (effect) {
                is ProfileEditEffect.ShowMessage -> toaster.show(effect.message, ToastLevel.INFO)
                // The success toast is shown before onBack runs, so it is requested while this
                // screen is still composed.
                ProfileEditEffect.SaveSuccess -> { toaster.show("保存成功", ToastLevel.SUCCESS); onBack() }
                ProfileEditEffect.Back -> onBack()
            }
        }
    }
    // dispatchAction is the untyped (Any) -> Unit callback that every action below is sent
    // through.
    ProfileEditScreenContent(state, model.dispatchAction, onBack)
}

/**
 * Draws the nav bar, then exactly one of three bodies: loading indicator, error placeholder or
 * form. Any flagged sheets are overlaid on top. It depends only on its parameters, so a fixed
 * state and a no-op onAction are enough to render it.
 */
@Composable
fun ProfileEditScreenContent(state: ProfileEditState, onAction: (Any) -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorSecondaryPage)) {
        // Save can be tapped only when the profile is modified and no save is running, which
        // blocks a second save while one is in progress. Its colour depends only on isModified, so
        // during a save it stays brand-coloured but ignores taps.
        NavBar(title = "修改资料", onBack = onBack, rightContent = {
            SingleText(
                text = "保存",
                modifier = Modifier
                    .padding(end = MyukoTheme.paddings.huge)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = state.isModified && !state.isSaving,
                    ) { onAction(ProfileEditAction.Save) },
                color = if (state.isModified) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorDisabled,
                style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Normal),
            )
        })

        // The first matching branch wins. The loading branch therefore hides an error, and the
        // form appears only when neither loading nor an error applies.
        when {
            rememberPageLoadingShown(state.isLoading) -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                PageLoadingIndicator()
            }
            state.error != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Retry is the only action offered from the error state. The placeholder shows
                // state.error as its message.
                StatusPlaceholder(StatusState.Error(onRetry = { onAction(ProfileEditAction.Retry) }, message = state.error))
            }
            else -> Column(
                Modifier
                    .padding(horizontal = MyukoTheme.paddings.huge)
                    .padding(top = MyukoTheme.paddings.huge * 2),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.colossal),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A tap only asks the model to open the sheet. Nothing is shown until the model
                // sets showAvatarSheet.
                AvatarSection(state.avatarUrl) { onAction(ProfileEditAction.ShowAvatarSheet) }
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(MyukoTheme.shapes.medium)
                        .background(MyukoTheme.colorScheme.bgColorContainer),
                ) {
                    // Cells show the display strings from state (nickname, genderDisplay,
                    // birthdayDisplay), not the raw values the sheets edit.
                    ProfileCell("昵称", state.nickname) { onAction(ProfileEditAction.ShowNicknameSheet) }
                    ProfileCell("性别", state.genderDisplay) { onAction(ProfileEditAction.ShowGenderSheet) }
                    // hideDivider on the last cell keeps a divider line out of the rounded bottom
                    // of the container.
                    ProfileCell("生日", state.birthdayDisplay, hideDivider = true) { onAction(ProfileEditAction.ShowBirthdaySheet) }
                }
            }
        }
    }

    // The sheets sit outside the body when, so they do not depend on the loading or error branch.
    // A swipe or an outside tap maps to the matching Hide action, and the sheet stays composed for
    // as long as the model leaves its flag true.
    if (state.showAvatarSheet) {
        MyukoModalBottomSheet(
            onDismissRequest = { onAction(ProfileEditAction.HideAvatarSheet) },
            shape = MyukoTheme.shapes.medium.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)),
            containerColor = MyukoTheme.colorScheme.bgColorPage,
            dragHandle = null,
        ) {
            // Both the current avatar URL and selectedAvatarId are passed in, so the sheet can
            // preselect by id first and by URL second.
            AvatarSheetContent(
                avatars = state.presetAvatars,
                isLoading = state.isAvatarsLoading,
                currentAvatarUrl = state.avatarUrl,
                selectedAvatarId = state.selectedAvatarId,
                onSelect = { id, url -> onAction(ProfileEditAction.AvatarSelected(id, url)) },
                onHide = { onAction(ProfileEditAction.HideAvatarSheet) },
            )
        }
    }
    // The sheet is removed from composition when the flag goes false. Each time it reopens, its
    // text field therefore starts again from the current nickname.
    if (state.showNicknameSheet) {
        MyukoModalBottomSheet(
            onDismissRequest = { onAction(ProfileEditAction.HideNicknameSheet) },
            shape = MyukoTheme.shapes.medium.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)),
            containerColor = MyukoTheme.colorScheme.bgColorPage,
            dragHandle = null,
        ) {
            // Confirm sends NicknameChanged and then HideNicknameSheet, in that order, so the
            // model receives the new name before the sheet is closed.
            NicknameSheetContent(
                initialNickname = state.nickname,
                onChange = { newName -> onAction(ProfileEditAction.NicknameChanged(newName)); onAction(ProfileEditAction.HideNicknameSheet) },
                onHide = { onAction(ProfileEditAction.HideNicknameSheet) },
            )
        }
    }
    if (state.showGenderSheet) {
        MyukoModalBottomSheet(
            onDismissRequest = { onAction(ProfileEditAction.HideGenderSheet) },
            shape = MyukoTheme.shapes.medium.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)),
            containerColor = MyukoTheme.colorScheme.bgColorPage,
            dragHandle = null,
        ) {
            // The order of this list defines the picker indices 0, 1 and 2.
            val genders = listOf("男", "保密", "女")
            // indexOf returns -1 when genderDisplay matches none of the three entries, and
            // coerceAtLeast maps that to 0, the first entry. Example: "女" gives 2, while an
            // unmatched text gives -1, which becomes 0.
            val index = genders.indexOf(state.genderDisplay).coerceAtLeast(0)
            PickerSheetWrapper {
                SelectBottomSheetContent(
                    title = "性别选择",
                    selectedList = listOf(genders),
                    index = listOf(index),
                    onSelect = { indices -> onAction(ProfileEditAction.GenderChanged(genderTextToInt(genders[indices[0]]))) },
                    onHide = { onAction(ProfileEditAction.HideGenderSheet) },
                )
            }
        }
    }
    if (state.showBirthdaySheet) {
        MyukoModalBottomSheet(
            onDismissRequest = { onAction(ProfileEditAction.HideBirthdaySheet) },
            shape = MyukoTheme.shapes.medium.copy(bottomStart = CornerSize(0.dp), bottomEnd = CornerSize(0.dp)),
            containerColor = MyukoTheme.colorScheme.bgColorPage,
            dragHandle = null,
        ) {
            // The raw birthday string is passed through unchanged. All parsing and clamping
            // happens inside BirthdaySheetContent.
            BirthdaySheetContent(
                birthday = state.birthday,
                onChange = { onAction(ProfileEditAction.BirthdayChanged(it)) },
                onHide = { onAction(ProfileEditAction.HideBirthdaySheet) },
            )
        }
    }
}

// ---- 子区块 ----------------------------------------------------------------

@Composable
private fun AvatarSection(url: String, onClick: () -> Unit) {
    // The whole box is the tap target and has no ripple (indication is null). Because the box is
    // sized by the 80 dp avatar, the 24 dp edit badge aligned BottomEnd overlaps the avatar's
    // lower-right corner.
    Box(
        Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        UserAvatar(url, size = 80)
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .size(24.dp)
                .clip(CircleShape)
                .background(MyukoTheme.colorScheme.brandColor),
            contentAlignment = Alignment.Center,
        ) {
            Icon(AppIcons.Edit, contentDescription = "编辑头像", modifier = Modifier.size(12.dp), tint = MyukoTheme.colorScheme.textAndIconColorAnti)
        }
    }
}

@Composable
private fun AvatarGridItem(avatar: PresetAvatar, selected: Boolean, onClick: () -> Unit) {
    // fillMaxWidth makes the entire grid cell tappable, with the 60 dp avatar centred in it.
    // Selection adds a 2 dp brand-coloured ring and a check badge.
    Box(
        Modifier.fillMaxWidth().clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier.size(60.dp).then(if (selected) Modifier.border(2.dp, MyukoTheme.colorScheme.brandColor, CircleShape) else Modifier),
            contentAlignment = Alignment.Center,
        ) {
            UserAvatar(avatar.url, size = 60)
            if (selected) {
                Box(
                    Modifier.align(Alignment.BottomEnd).size(16.dp).background(MyukoTheme.colorScheme.brandColor, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(AppIcons.CheckSmall, contentDescription = "已选中", modifier = Modifier.size(10.dp), tint = MyukoTheme.colorScheme.textAndIconColorAnti)
                }
            }
        }
    }
}

@Composable
private fun ProfileCell(title: String, value: String, hideDivider: Boolean = false, onClick: () -> Unit) {
    // The start padding is applied to the outer column while the end padding is applied only to
    // the row. As a result, the divider starts indented in line with the title and runs to the
    // right edge.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(start = MyukoTheme.paddings.huge),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(top = MyukoTheme.paddings.huge, end = MyukoTheme.paddings.huge, bottom = MyukoTheme.paddings.huge),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(title, style = MyukoTheme.typography.bodyMedium)
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SingleText(
                    value,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    letterSpacing = 0.26.sp,
                    style = MyukoTheme.typography.bodySmall,
                )
                Icon(AppIcons.ArrowRightSmall, contentDescription = null, modifier = Modifier.size(16.dp), tint = MyukoTheme.colorScheme.textAndIconColorAverage)
            }
        }
        if (!hideDivider) HorizontalDivider(color = MyukoTheme.colorScheme.componentStroke)
    }
}

// ---- BottomSheet 内容 ------------------------------------------------------

@Composable
private fun AvatarSheetContent(
    avatars: List<PresetAvatar>,
    isLoading: Boolean,
    currentAvatarUrl: String,
    selectedAvatarId: String,
    onSelect: (avatarId: String, avatarUrl: String) -> Unit,
    onHide: () -> Unit,
) {
    // Picks the avatar whose id equals selectedAvatarId. If there is none, it picks the avatar
    // whose URL equals currentAvatarUrl. If neither matches, no tile is highlighted. Example: the
    // id is absent but avatar B has the current URL, so B is preselected. The value is recomputed
    // when the list finishes loading.
    val initialId = remember(avatars, selectedAvatarId, currentAvatarUrl) {
        avatars.firstOrNull { it.id == selectedAvatarId }?.id
            ?: avatars.firstOrNull { it.url == currentAvatarUrl }?.id.orEmpty()
    }
    // Keyed on initialId. Taps survive recomposition, but once loading changes initialId, the
    // local choice is reset to it.
    var selected by remember(initialId) { mutableStateOf(initialId) }
    // The result is null when the chosen id is not in the list, and that disables confirm in the
    // header.
    val selectedAvatar = avatars.firstOrNull { it.id == selected }

    Column(Modifier.fillMaxWidth().padding(bottom = MyukoTheme.paddings.huge)) {
        // Confirm sends only AvatarSelected with both the id and the URL. It does not send
        // HideAvatarSheet, so whether the sheet closes after a pick depends on how the model
        // handles that action.
        SheetHeader(title = "选择头像", confirmEnabled = selectedAvatar != null, onConfirm = { selectedAvatar?.let { onSelect(it.id, it.url) } }, onClose = onHide)
        when {
            // Loading is checked before emptiness, so an empty list during a load shows the
            // spinner rather than the empty message.
            isLoading -> Box(Modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.huge * 2), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = MyukoTheme.colorScheme.brandColor) }
            avatars.isEmpty() -> Box(Modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.huge * 2), contentAlignment = Alignment.Center) {
                SingleText("暂无可选头像", color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.bodySmall)
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(60.dp),
                contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.giant, vertical = MyukoTheme.paddings.huge),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.colossal),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.colossal),
                modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp),
            ) {
                // Adaptive(60.dp) fits as many columns of at least 60 dp as the width allows, and
                // heightIn(max = 480.dp) makes long lists scroll inside the grid. Keys by id keep
                // each tile's identity when the list changes. A tap changes only the local
                // selection until the user confirms.
                items(avatars, key = { it.id }) { avatar ->
                    AvatarGridItem(avatar, selected = avatar.id == selected) {
                        selected = avatar.id
                    }
                }
            }
        }
    }
}

@Composable
private fun NicknameSheetContent(initialNickname: String, onChange: (String) -> Unit, onHide: () -> Unit) {
    // initialText is used only when the state is first created, which happens each time the sheet
    // is composed again.
    val fieldState = rememberTextFieldState(initialText = initialNickname)
    Column(Modifier.fillMaxWidth()) {
        // Confirm is always enabled and sends the field text exactly as typed.
        SheetHeader(title = "编辑昵称", confirmEnabled = true, onConfirm = { onChange(fieldState.text.toString()) }, onClose = onHide)
        Column(
            Modifier.fillMaxWidth().padding(horizontal = MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            // maxLength(16) rejects any edit that would go past 16 characters. The counter reads
            // the same fieldState, so it updates as the user types, for example "12/16".
            InputTextField(
                state = fieldState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.large),
                innerPadding = PaddingValues(),
                backgroundColor0 = MyukoTheme.colorScheme.bgColorSecondaryPage,
                cornerRadius = MyukoTheme.shapes.smallMedium,
                textStyle = MyukoTheme.typography.bodyMedium.copy(color = MyukoTheme.colorScheme.textAndIconColorPrimary),
                inputTransformation = InputTransformation.maxLength(16),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                after = {
                    SingleText(
                        text = "${fieldState.text.length}/16",
                        color = MyukoTheme.colorScheme.textAndIconColorDisabled,
                        style = MyukoTheme.typography.bodyMedium,
                    )
                },
            )
            // This is hint text only. Within this field, the only input rule applied is the
            // 16-character limit.
            SingleText(
                text = "支持字符：中文、英文字母（区分大小写）、数字 0-9、常用标点符号_ - . , ! ? ; : () 《》 [] \u0027\u0027 \"\" * ~",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                letterSpacing = 0.26.sp,
                maxLines = 4,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
private fun BirthdaySheetContent(birthday: String, onChange: (String) -> Unit, onHide: () -> Unit) {
    // There are 56 year labels, so a year's index is year - 1970. Month and day labels are
    // zero-padded, for example 3 becomes "03月".
    val years = (1970..2025).map { "${it}年" }
    val months = (1..12).map { "${it.toString().padStart(2, '0')}月" }
    val days = (1..31).map { "${it.toString().padStart(2, '0')}日" }
    // Expects three dash-separated numbers. If the part count is wrong, the sheet falls back to
    // 2000, 3, 3. If a single part is not numeric, only that part falls back. Example: "1995-07-x"
    // gives (1995, 7, 3).
    val parts = birthday.split('-')
    val (yInit, mInit, dInit) = if (parts.size == 3) {
        Triple(parts[0].toIntOrNull() ?: 2000, parts[1].toIntOrNull() ?: 3, parts[2].toIntOrNull() ?: 3)
    } else Triple(2000, 3, 3)
    // Out-of-range values are clamped to the ends of the lists. Example: 1960 gives -10, which
    // becomes index 0 (1970). 2030 gives 60, which becomes index 55 (2025).
    val yearIndex = (yInit - 1970).coerceIn(0, years.lastIndex)
    val monthIndex = (mInit - 1).coerceIn(0, months.lastIndex)
    val dayIndex = (dInit - 1).coerceIn(0, days.lastIndex)

    PickerSheetWrapper {
        SelectBottomSheetContent(
            title = "生日选择",
            selectedList = listOf(years, months, days),
            index = listOf(yearIndex, monthIndex, dayIndex),
            onSelect = { i -> onChange(parseBirthdayInput(i[0] + 1970, i[1] + 1, i[2] + 1)) },
            onHide = onHide,
        )
    }
}

// ---- BottomSheet 壳 --------------------------------------------------------

/** 性别/生日共用的 BottomSheet 内容外框。 */
@Composable
private fun PickerSheetWrapper(content: @Composable () -> Unit) {
    // Gives the gender and birthday pickers the same side, top and bottom padding inside their
    // sheets.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.massive)
            .padding(top = MyukoTheme.paddings.huge, bottom = MyukoTheme.paddings.massive),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}

@Composable
private fun SheetHeader(title: String, confirmEnabled: Boolean, onConfirm: () -> Unit, onClose: () -> Unit) {
    // The row holds the close icon, the title and the confirm text, spread to the edges. When
    // confirmEnabled is false, the confirm text turns the disabled colour and its click handler is
    // turned off.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            AppIcons.ArrowDown,
            contentDescription = "关闭",
            modifier = Modifier.size(16.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose,
            ),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
        SingleText(title, style = MyukoTheme.typography.bodyLarge)
        SingleText(
            "确定",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = confirmEnabled,
                onClick = onConfirm,
            ),
            color = if (confirmEnabled) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorDisabled,
            style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        )
    }
}
