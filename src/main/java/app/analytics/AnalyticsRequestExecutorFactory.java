/*
 * Builds DefaultAnalyticsRequestExecutor instances from two injected providers, one for the logger
 * and one for the coroutine work context. get() asks both providers for fresh values on each call,
 * casts them, and passes them to newInstance, so each call yields a new executor. create wires up
 * the factory and newInstance builds an executor directly, and both are static.
 */
package app.analytics;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;

import kotlin.coroutines.CoroutineContext;

public final class AnalyticsRequestExecutorFactory implements jr.e_2 {
    private final nt.a_2 loggerProvider;
    private final nt.a_2 workContextProvider;

    public AnalyticsRequestExecutorFactory(nt.a_2 loggerProvider,
                              nt.a_2 contextProvider) {
        this.loggerProvider = loggerProvider;
        workContextProvider = contextProvider;
    }

    public static AnalyticsRequestExecutorFactory create(nt.a_2 loggerProvider,
                                                 nt.a_2 contextProvider) {
        return new AnalyticsRequestExecutorFactory(loggerProvider, contextProvider);
    }

    public static DefaultAnalyticsRequestExecutor newInstance(nn.c_2 logger, CoroutineContext workContext) {
        return new DefaultAnalyticsRequestExecutor(logger, workContext);
    }

    @Override
    public DefaultAnalyticsRequestExecutor get() {
        return newInstance((nn.c_2) loggerProvider.get(), (CoroutineContext) workContextProvider.get());
    }
}
