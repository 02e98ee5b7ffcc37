/*
 * Robolectric shadow of libcore.io.Linux (under android.system.Os) that adds the process environment,
 * which the host lacks: its native getenv/setenv are no-ops there. setenv/unsetenv change this
 * process's view, getenv reads it and else the JVM's environment; the rest is Robolectric's own
 * ShadowLinux. The app publishes its files dir this way (ZQ_FILES_DIR) for the native core's socket.
 */
package standin.garlenex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowLinuxEnvironment extends ShadowLinux {
    private static final Map<String, String> set = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> unset = new ConcurrentHashMap<>();

    @Implementation
    protected String getenv(String name) {
        if (unset.containsKey(name)) return null;
        String value = set.get(name);
        return value != null ? value : System.getenv(name);
    }

    @Implementation
    protected void setenv(String name, String value, boolean overwrite) {
        if (!overwrite && getenv(name) != null) return;
        unset.remove(name);
        set.put(name, value);
    }

    @Implementation
    protected void unsetenv(String name) {
        set.remove(name);
        unset.put(name, Boolean.TRUE);
    }

    @Resetter
    public static void reset() {
        set.clear();
        unset.clear();
    }
}
