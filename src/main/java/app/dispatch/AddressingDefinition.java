/*
 * Adapts an AddressingProperties value into a two-argument function that Koin can call with a
 * Scope and a ParametersHolder. Each invoke casts both arguments and passes them, with the stored
 * properties, to one of two KtorAddressingAutoConfigurationKt factories chosen by classId.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.AddressingProperties;
import com.yy.myuko.component.ktor.addressing.KtorAddressingAutoConfigurationKt;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class AddressingDefinition implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    /**
     * Passed unchanged to whichever factory invoke picks, and the same object is used on every
     * call.
     */
    public final AddressingProperties addressingProperties;

    public AddressingDefinition (
            AddressingProperties addressingProperties,
            int classId
    ) {
        this.classId = classId;
        this.addressingProperties = addressingProperties;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // classId 0 builds through createClientSlot, and every other value, such as 1 or -1, takes
        // the createHttpClientConfigDeclaration branch. A first argument that is not a Scope
        // throws ClassCastException before either factory runs.
        switch (classId) {
            case 0:
                return KtorAddressingAutoConfigurationKt.createClientSlot(
                        addressingProperties, (Scope) obj, (ParametersHolder) obj2
                );
            default:
                return KtorAddressingAutoConfigurationKt.createHttpClientConfigDeclaration(
                        addressingProperties, (Scope) obj, (ParametersHolder) obj2
                );
        }
    }
}
