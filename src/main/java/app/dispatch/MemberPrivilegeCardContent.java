/*
 * Captures the arguments of a member privilege Composable so it can be called again with a
 * Composer and an int. Kind 0 leads to recomposePrivilegeCard and any other value to
 * recomposePrivilegeList. Both receive the same six stored values followed by the two invoke
 * arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberPrivilegeCardKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Function2（Composer, Int）：用捕获的参数重新调用 MemberPrivilegeCard 中的 Composable。
 */
public final class MemberPrivilegeCardContent implements Function2 {
	public final List items;
	public final MembershipLevel level;
	public final String title;
	public final Modifier modifier;
	public final int changed;
	public final int changed1;
	public final int kind;

	public MemberPrivilegeCardContent(
		List items,
		MembershipLevel level,
		String title,
		Modifier modifier,
		int changed,
		int changed1,
		int kind
	) {
		this.kind = kind;
		this.items = items;
		this.level = level;
		this.title = title;
		this.modifier = modifier;
		this.changed = changed;
		this.changed1 = changed1;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		// The parameter changed shadows the field of the same name. The stored int is therefore
		// read as this.changed, while the bare changed is the invoke argument cast to Integer;
		// dropping the this prefix would pass the argument twice.
		switch (kind) {
			case 0: return MemberPrivilegeCardKt.recomposePrivilegeCard(
				items,
				level,
				title,
				modifier,
				this.changed,
				changed1,
				(Composer) composer,
				(Integer) changed);
			default: return MemberPrivilegeCardKt.recomposePrivilegeList(
				items,
				level,
				title,
				modifier,
				this.changed,
				changed1,
				(Composer) composer,
				(Integer) changed);
		}
	}
}
