/*
 * Defers applying a session play option to a player until invoked, routing to one of four apply
 * routines chosen by kind. Each invoke calls the routine again with the same player and option.
 */
package com.yy.myuko.feature.videoplayer.player;

import kotlin.jvm.functions.Function0;

public final class SessionOptionSupplier implements Function0 {
    /**
     * 0 applies the local option, 1 the gateway option, 2 the session option; any other value uses
     * the play-option routine.
     */
    public final int kind;
    public final MyukoGarlenexMediampPlayer player;
    public final MyukoGarlenexMediampPlayer.SessionPlayOption option;

    public SessionOptionSupplier(MyukoGarlenexMediampPlayer player, MyukoGarlenexMediampPlayer.SessionPlayOption option, int kind) {
        this.kind = kind;
        this.player = player;
        this.option = option;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = MyukoGarlenexMediampPlayer$playLocal$2.applyLocalOption(this.player, this.option);
                break;
            case 1:
                result = MyukoGarlenexMediampPlayer$garlenexDataFor$3$1.applyGatewayOption(this.player, this.option);
                break;
            case 2:
                result = MyukoGarlenexMediampPlayer$garlenexDataFor$5$1.applySessionOption(this.player, this.option);
                break;
            // Every kind other than 0, 1 and 2, negatives included, takes this branch.
            default:
                result = MyukoGarlenexMediampPlayer$garlenexDataFor$5$2.applyPlayOption(this.player, this.option);
                break;
        }
        return result;
    }
}
