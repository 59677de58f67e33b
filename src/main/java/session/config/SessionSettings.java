/*
 * Contract for reading session settings and refreshing them. refresh takes a Kotlin Continuation,
 * and DefaultImpls supplies a body that returns at once.
 */
package session.config;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import timeout.RestartTimeout;

public interface SessionSettings {
    public Double getSamplingRate();
    public Boolean getSessionEnabled();
    public RestartTimeout getConfigFlow();
    Object refresh(Continuation continuation);

    // Default body of refresh: nothing to do
    abstract class DefaultImpls {
        /**
         * Neither argument is used; returning Unit.INSTANCE directly completes the call without
         * suspending.
         */
        public static Object refreshDefault(SessionSettings settings, Continuation<? super Unit> continuation) {
            return Unit.INSTANCE;
        }
    }
}
