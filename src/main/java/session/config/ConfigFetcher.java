/*
 * Declares one Kotlin-suspending fetch that takes a config map and reports results through success
 * and error callbacks.
 */
package session.config;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ConfigFetcher {
    public Object fetchConfigs(Map<String, Object> configMap, Function2 onSuccess, Function2 onError,
                               Continuation continuation);
}
