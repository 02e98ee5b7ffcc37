/*
 * Captures a ComponentNode and an int index and replays them as a Function2 of Composer and int.
 * Kind 0 renders the node as a component, 1 as a container, and any other value as a leaf.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.dynamiclayout.DynamicLayoutKt;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;

import kotlin.jvm.functions.Function2;

public final class DynamicLayoutLambda implements Function2 {
	public final int kind;
	public final ComponentNode node;
	public final int index;

	public DynamicLayoutLambda(final ComponentNode node, final int index, final int kind) {
		this.kind = kind;
		this.node = node;
		this.index = index;
	}

	public final Object invoke(Object composer, Object flag) {
		return switch (kind) {
			case 0 -> DynamicLayoutKt.renderComponentNode(node, index, (Composer) composer, (int) flag);
			case 1 -> DynamicLayoutKt.renderContainerNode(node, index, (Composer) composer, (int) flag);
			default -> DynamicLayoutKt.renderLeafNode(node, index, (Composer) composer, (int) flag);
		};
	}
}
