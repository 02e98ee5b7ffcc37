/*
 * Describes a client that returns endpoint lists by group name, reports its state and envelope,
 * accepts failure reports for a given endpoint, and can be told to resolve again on demand.
 */
package uniffi.addressing_ffi;

import java.util.List;
import java.util.Map;

public interface UniffiAddressingClientInterface {
    Companion COMPANION = Companion.INSTANCE;

    List<UniffiEndpoint> endpoints(String groupName);
    Map<String, List<UniffiEndpoint>> endpointGroups();
    UniffiClientState state();
    UniffiEnvelope envelope();
    void reportEndpointFailure(String groupName, String endpointUrl, short error);
    void forceResolve();

    public final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {}
    }
}
