/*
 * Captures the arguments of one of seven Composable calls so that the call can be repeated when
 * invoked with a Composer and an int. Every constructor fills the same seven object slots, one
 * boolean and two ints, but the slots are shared, and each kind stores values of different types
 * in them. invoke reads back the slots for its kind and casts them to the target's parameter
 * types. Four constructors fix kind to 1, 2, 3 or 4, and the general one takes kind from the
 * caller.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.feature.videoplayer.ui.ControllerVisibility;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Function2（Composer, Int）：用捕获的参数重新调用某个 Composable，kind 决定调用哪一个。
 */
public final class ComposeArgsFunction2 implements Function2 {
	/**
	 * Decides both which target invoke calls and how the slots are read. A kind that does not
	 * match the stored values makes the casts in invoke throw ClassCastException.
	 */
	public final int kind;
	/**
	 * Slot names fit only some targets. For kind 3, state holds the formatted count string and
	 * modifier holds the reactions list, so read the constructor for a kind before changing how a
	 * slot is used.
	 */
	public final Object state;
	public final Object modifier;
	/**
	 * The only boolean slot. It carries isLoggedIn for kind 3 and an enabled flag for every other
	 * kind, and each target receives it at its own argument position.
	 */
	public final boolean enabled;
	public final Object onValueChange;
	public final Object onLongPress;
	public final Object content;
	public final Object onDismiss;
	/**
	 * Passed unchanged to each target as the first of two trailing ints, right before changed1 and
	 * ahead of the two invoke arguments.
	 */
	public final int changed;
	public final int changed1;
	
	/**
	 * ContextMenuArea 用（case 1）。
	 */
	public ComposeArgsFunction2(ContextMenuState state, Function0 onDismiss, Function1 onRegisterState,
		                            Modifier modifier, boolean enabled, Function0 onLongPress, Function2 content, int changed,
		                            int changed1) {
		// onRegisterState is kept in onValueChange, which case 1 casts back to Function1.
		this.kind = 1;
		this.state = state;
		this.onDismiss = onDismiss;
		this.onValueChange = onRegisterState;
		this.modifier = modifier;
		this.enabled = enabled;
		this.onLongPress = onLongPress;
		this.content = content;
		this.changed = changed;
		this.changed1 = changed1;
	}
	
	/**
	 * DescriptionSheet 用（case 2）。
	 */
	public ComposeArgsFunction2(VideoDetailUiModel detail, List items, Function1 onItemClick, Function1 onTextClick,
		                            Dp height, boolean enabled, Modifier modifier, int changed, int changed1) {
		// The height is kept in onDismiss, which case 2 casts back to Dp. The items list goes into
		// onValueChange, and the two click callbacks go into onLongPress and content.
		this.kind = 2;
		this.state = detail;
		this.onValueChange = items;
		this.onLongPress = onItemClick;
		this.content = onTextClick;
		this.onDismiss = height;
		this.enabled = enabled;
		this.modifier = modifier;
		this.changed = changed;
		this.changed1 = changed1;
	}
	
	/** 通用构造函数，由调用方传入 kind（case 0、5 及默认分支使用） */
	public ComposeArgsFunction2(Object state, Object modifier, boolean enabled, Object onValueChange, Object onLongPress,
		                            Object content, Function onDismiss, int changed, int changed1, int kind) {
		// Serves kind 0, kind 5 and the default branch, and the caller's kind must match the
		// values. Kind 0 needs a String state, PaddingValues in onValueChange, a Shape in
		// onLongPress and ButtonColors in content. Kind 5 needs a SliderState, SliderColors and a
		// MutableInteractionSource. Any kind outside 0 to 5 reaches recomposeVideoScaffold.
		this.kind = kind;
		this.state = state;
		this.modifier = modifier;
		this.enabled = enabled;
		this.onValueChange = onValueChange;
		this.onLongPress = onLongPress;
		this.content = content;
		this.onDismiss = onDismiss;
		this.changed = changed;
		this.changed1 = changed1;
	}
	
	/**
	 * LikeScreen 用（case 3）。
	 */
	public ComposeArgsFunction2(List reactions, Function0 onLike, Function1 onReport, Function1 onRemove, boolean isLoggedIn, String formattedCount, Function0 onAnimationComplete, int changed, int changed1) {
		// The reactions go into modifier and the formatted count into state. Case 3 reads them
		// back from those same slots.
		this.kind = 3;
		this.modifier = reactions;
		this.onDismiss = onLike;
		this.onValueChange = onReport;
		this.onLongPress = onRemove;
		this.enabled = isLoggedIn;
		this.state = formattedCount;
		this.content = onAnimationComplete;
		this.changed = changed;
		this.changed1 = changed1;
	}
	
	/**
	 * PullToRefresh 用（case 4）。
	 */
	public ComposeArgsFunction2(boolean enabled, Function0 onRefresh, Modifier modifier,
		                            PullToRefreshState state, Alignment alignment, Function3 indicator,
		                            Function3 content, int changed, int changed1) {
		// enabled is the first parameter here, and case 4 passes it first again. The refresh
		// callback is kept in onDismiss and the alignment in onValueChange.
		this.kind = 4;
		this.enabled = enabled;
		this.onDismiss = onRefresh;
		this.modifier = modifier;
		this.state = state;
		this.onValueChange = alignment;
		this.onLongPress = indicator;
		this.content = content;
		this.changed = changed;
		this.changed1 = changed1;
	}
	
	@Override
	public final Object invoke(Object composer, Object bitmask) {
		// composer and bitmask are cast inside each branch and placed after the captured values.
		// As a result, the two ints stored at construction always precede them.
		switch (kind) {
			case 0: {
				return ButtonWidgetsKt.recomposeTextButton(
					(String) state,
					(Modifier) modifier,
					enabled,
					(PaddingValues) onValueChange,
					(Shape) onLongPress,
					(ButtonColors) content,
					(Function0) onDismiss,
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			case 1: {
				return ContextMenuAreaKt.e(
					(ContextMenuState) state,
					(Function0) onDismiss,
					(Function1) onValueChange,
					(Modifier) modifier,
					enabled,
					(Function0) onLongPress,
					(Function2) content,
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			case 2: {
				return DescriptionSheetKt.recomposeDescriptionSheet(
					(VideoDetailUiModel) state,
					(List) onValueChange,
					(Function1) onLongPress,
					(Function1) content,
					(Dp) onDismiss,
					enabled,
					(Modifier) modifier,
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			case 3: {
				return LikeScreenKt.recomposeLikeList(
					(List) modifier,
					(Function0) onDismiss,
					(Function1) onValueChange,
					(Function1) onLongPress,
					enabled,
					(String) state,
					(Function0) content,
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			case 4: {
				return PullToRefreshKt.a(
					enabled,
					(Function0) onDismiss,                     // onRefresh
					(Modifier) modifier,                       // modifier
					(PullToRefreshState) state,                // state
					(Alignment) onValueChange,                 // alignment
					(Function3) onLongPress,                   // indicator
					(Function3) content,                       // content
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			case 5: {
				// The thumb lambda comes from content and the track lambda from onDismiss. When
				// the general constructor is used for kind 5, the thumb must therefore be passed
				// as content and the track as onDismiss.
				return SliderKt.c(
					(SliderState) state,                        // sliderState
					(Modifier) modifier,                        // modifier
					enabled,                                    // enabled
					(SliderColors) onValueChange,               // colors
					(MutableInteractionSource) onLongPress,     // interactionSource
					(Function3) content,                        // Thumb lambda
					(Function3) onDismiss,                      // Track lambda
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
			default: {
				// Reached by kind 6 or any other value outside 0 to 5. The values must come
				// through the general constructor, with ControllerVisibility in state,
				// PlayerControllerState in modifier and WindowInsets in onValueChange.
				return VideoScaffoldKt.recomposeVideoScaffold(
					(ControllerVisibility) state,
					(PlayerControllerState) modifier,
					enabled,
					(WindowInsets) onValueChange,
					(Function3) onLongPress,
					(Function2) content,
					(Function1) onDismiss,
					changed,
					changed1,
					(Composer) composer,
					(Integer) bitmask
				);
			}
		}
	}
}
