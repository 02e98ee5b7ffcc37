/*
 * Binds an ad gateway and a request session into a one-argument function that receives an
 * IHoneyAdRemoteService and passes all three to one of two static gateway calls. Kind 0 selects
 * the first call and any other kind the second, and that call's result is returned as given.
 */
package app.dispatch;

import com.yy.myuko.feature.honeyad.sdk.gateway.AndroidHoneyCommonAdGateway;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyAdRequestSession;
import com.yy.myuko.feature.honeyad.sdk.transport.IHoneyAdRemoteService;

import kotlin.jvm.functions.Function1;

public final class HoneyAdGatewayCall implements Function1 {

    public final AndroidHoneyCommonAdGateway gateway;
    public final HoneyAdRequestSession session;
    public final int kind;

    public HoneyAdGatewayCall(AndroidHoneyCommonAdGateway gateway, HoneyAdRequestSession session, int kind) {
        this.kind = kind;
        this.gateway = gateway;
        this.session = session;
    }

    @Override
    public Object invoke( Object firstArg) {
        switch (kind) {
            case 0:
                return AndroidHoneyCommonAdGateway.firstRemoteServiceCall(gateway,session, (IHoneyAdRemoteService) firstArg);

            default:
                return AndroidHoneyCommonAdGateway.secondRemoteServiceCall(gateway,session, (IHoneyAdRemoteService) firstArg);
        }
    }
}
