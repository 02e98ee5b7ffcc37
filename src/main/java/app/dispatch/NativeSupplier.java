/*
 * Supplies values from one of sixteen static factories on StaticValueSource, picked by an integer
 * fixed at construction. Each call to get invokes the chosen factory again and returns its result
 * as an Object.
 */
package app.dispatch;

import com.provider.values.StaticValueSource;

import java.util.function.Supplier;

/**
 * Non-capturing Supplier; the selector picks the static factory whose result is returned.
 */
public final class NativeSupplier implements Supplier {
    /**
     * Values 0 to 14 pick a named factory; 15, and any other value including negatives, reaches
     * createClient.
     */
    private final int selector;

    public NativeSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so whether repeated get calls return the same object depends on
        // each factory.
        switch (selector) {
            case 0:
                return StaticValueSource.createValue();
            case 1:
                return StaticValueSource.createInstance();
            case 2:
                return StaticValueSource.createDefault();
            case 3:
                return StaticValueSource.createEmpty();
            case 4:
                return StaticValueSource.createState();
            case 5:
                return StaticValueSource.createConfig();
            case 6:
                return StaticValueSource.createHolder();
            case 7:
                return StaticValueSource.createContext();
            case 8:
                return StaticValueSource.createSession();
            case 9:
                return StaticValueSource.createStore();
            case 10:
                return StaticValueSource.createCache();
            case 11:
                return StaticValueSource.createOptions();
            case 12:
                return StaticValueSource.createBuilder();
            case 13:
                return StaticValueSource.createRegistry();
            case 14:
                return StaticValueSource.createHandler();
            default:
                return StaticValueSource.createClient();
        }
    }
}
