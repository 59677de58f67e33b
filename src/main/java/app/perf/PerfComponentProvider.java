/*
 * Builds PassUiEvent instances from seven lazily supplied dependencies. The constructor, or the
 * static of wrapper, stores one Provider per dependency; each get call then asks every Provider
 * for its value, casts it to the expected type and passes the results to the static create, which
 * calls the PassUiEvent constructor. create can also be called directly when the dependencies are
 * already at hand.
 */
package app.perf;

import com.google.firebase.f_2;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import deps.Dependency;
import di.Factory;
import inject.Provider;
import installations.InstallationsApi;

public final class PerfComponentProvider implements Factory {
    private final Provider analyticsProvider;
    private final Provider firebaseAppProvider;
    private final Provider installationsProvider;
    private final Provider perfConfigProvider;
    private final Provider remoteConfigProvider;
    private final Provider sessionManagerProvider;
    private final Provider transportProvider;

    /**
     * Providers are stored as given without null checks; a null one only fails later, when get
     * dereferences it.
     */
    public PerfComponentProvider(Provider firebaseAppProvider, Provider analyticsProvider, Provider installationsProvider, Provider transportProvider, Provider remoteConfigProvider, Provider perfConfigProvider, Provider sessionManagerProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.analyticsProvider = analyticsProvider;
        this.installationsProvider = installationsProvider;
        this.transportProvider = transportProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.perfConfigProvider = perfConfigProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static PerfComponentProvider of(Provider firebaseAppProvider, Provider analyticsProvider, Provider installationsProvider, Provider transportProvider, Provider remoteConfigProvider, Provider perfConfigProvider, Provider sessionManagerProvider) {
        return new PerfComponentProvider(firebaseAppProvider, analyticsProvider, installationsProvider, transportProvider, remoteConfigProvider, perfConfigProvider, sessionManagerProvider);
    }

    /**
     * Arguments are positional, so their order here must match the PassUiEvent constructor.
     */
    public static PassUiEvent create(f_2 firebaseApp, Dependency analytics, InstallationsApi installations, Dependency transport, RemoteConfigManager remoteConfigManager, com.google.firebase.perf.config.a_2 perfConfig, SessionManager sessionManager) {
        return new PassUiEvent(firebaseApp, analytics, installations, transport, remoteConfigManager, perfConfig, sessionManager);
    }

    @Override
    public PassUiEvent get() {
        // Each call builds a new PassUiEvent and calls get on all seven providers in argument
        // order; a provider returning the wrong type fails here with a ClassCastException.
        return create((f_2) this.firebaseAppProvider.get(), (Dependency) this.analyticsProvider.get(), (InstallationsApi) this.installationsProvider.get(), (Dependency) this.transportProvider.get(), (RemoteConfigManager) this.remoteConfigProvider.get(), (com.google.firebase.perf.config.a_2) this.perfConfigProvider.get(), (SessionManager) this.sessionManagerProvider.get());
    }
}
