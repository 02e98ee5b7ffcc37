/*
 * Captures a MediatorLiveData and, when called with one value, passes the mediator and the uncast
 * value to Transformations.e for id 0 or to Transformations$switchMap$2.a for any other id,
 * returning the target's result.
 */
package app.dispatch;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.Transformations$switchMap$2;

import kotlin.jvm.functions.Function1;

// 按 method_id 分发到对应的函数
public final class SwitchMapLambda implements Function1 {
    public final int method_id;
    public final MediatorLiveData MediatorLiveData;

    public SwitchMapLambda(MediatorLiveData MediatorLiveData, int method_id) {
        this.method_id = method_id;
        this.MediatorLiveData = MediatorLiveData;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                return Transformations.e(MediatorLiveData, p1);
            default:
                return Transformations$switchMap$2.a(MediatorLiveData, p1);
        }
    }
}
