/*
 * Binds a player tip and its controller to a no-argument action: selector 0 calls dismissPlayerTip
 * and every other value calls showPlayerTip, each with the pair captured at construction.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTip;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;

import kotlin.jvm.functions.Function0;

public final class TipActionCallback implements Function0 {

	public final int selector;

	public final PlayerTip tip;
	public final PlayerTipController controller;

	/**
	 * The selector is the last parameter here, after the tip and the controller.
	 */
	public TipActionCallback(PlayerTip playerTip, PlayerTipController playerTipController, int i) {
		this.selector = i;
		this.tip = playerTip;
		this.controller = playerTipController;
	}

	@Override
	public final Object invoke() {
		switch (selector) {
			case 0:
				return PlayerTipKt.dismissPlayerTip(this.tip, this.controller);
			default:
				return PlayerTipKt.showPlayerTip(this.tip, this.controller);
		}
	}
}
