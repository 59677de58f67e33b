/*
 * Supplies a b_2 from NetworkComponent.requestExecutor, given a Context and an API version String.
 * Each get() reads both raw providers, casts their values, and passes them through
 * provideRequestExecutor. There, checkNotNullFromProvides throws NullPointerException if the
 * component returns null.
 */
package app.paymentsheet.di;

import android.content.Context;

import com.stripe.android.core.networking.b_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RequestExecutorFactory implements Factory<b_2> {
  private final NetworkComponent component;

  private final Provider contextProvider;

  private final Provider apiVersionProvider;

  public RequestExecutorFactory(NetworkComponent component, Provider contextProvider,
      Provider apiVersionProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.apiVersionProvider = apiVersionProvider;
  }

  public static RequestExecutorFactory create(NetworkComponent component,
      Provider contextProvider, Provider apiVersionProvider) {
    return new RequestExecutorFactory(component, contextProvider, apiVersionProvider);
  }

  public static b_2 provideRequestExecutor(
      NetworkComponent component, Context context, String apiVersion) {
    return Preconditions.checkNotNullFromProvides(component.requestExecutor(context, apiVersion));
  }

  @Override
  public b_2 get() {
    // The casts fail with ClassCastException if either provider yields another type; the component
    // is consulted on every get().
    return provideRequestExecutor(component, (Context) contextProvider.get(), (String) apiVersionProvider.get());
  }
}
