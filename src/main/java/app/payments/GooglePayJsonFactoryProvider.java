/*
 * Dagger factory that builds a GooglePayJsonFactory from three injected sources. Each get() call
 * reads every source once, casts the results to two Function0 values and a
 * GooglePayPaymentMethodLauncher.Config, and constructs a new factory, so callers receive a fresh
 * instance on every call.
 */
package app.payments;

import com.stripe.android.GooglePayJsonFactory;
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher;

import dagger.internal.Factory;

import kotlin.jvm.functions.Function0;

public final class GooglePayJsonFactoryProvider implements Factory<GooglePayJsonFactory> {
    private final nt.a_2 emailProvider;

    private final nt.a_2 countryProvider;

    private final nt.a_2 configProvider;

    public GooglePayJsonFactoryProvider(nt.a_2 emailProvider, nt.a_2 countryProvider, nt.a_2 configProvider) {
        this.emailProvider = emailProvider;
        this.countryProvider = countryProvider;
        this.configProvider = configProvider;
    }

    public static GooglePayJsonFactoryProvider create(nt.a_2 emailProvider, nt.a_2 countryProvider, nt.a_2 configProvider) {
        return new GooglePayJsonFactoryProvider(emailProvider, countryProvider, configProvider);
    }

    public static GooglePayJsonFactory newFactory(Function0 emailFunction, Function0 countryFunction, GooglePayPaymentMethodLauncher.Config config) {
        return new GooglePayJsonFactory(emailFunction, countryFunction, config);
    }

    /**
     * If a source returns an object of another type, the cast throws ClassCastException before any
     * factory is built.
     */
    @Override
    public GooglePayJsonFactory get() {
        return newFactory((Function0) this.emailProvider.get(), (Function0) this.countryProvider.get(), (GooglePayPaymentMethodLauncher.Config) this.configProvider.get());
    }
}
