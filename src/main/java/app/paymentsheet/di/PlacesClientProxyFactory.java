/*
 * Supplies a PlacesClientProxy by asking NetworkComponent.placesClientProxy for one built from an
 * application Context and AddressElementActivityContract.Args. Both inputs come from raw providers
 * that are read on each get() and cast to their types, so every get() makes a new request to the
 * component.
 */
package app.paymentsheet.di;

import android.content.Context;

import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;
import com.stripe.android.ui.core.elements.autocomplete.PlacesClientProxy;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlacesClientProxyFactory implements Factory<PlacesClientProxy> {
  private final NetworkComponent component;

  private final Provider contextProvider;

  private final Provider argsProvider;

  public PlacesClientProxyFactory(NetworkComponent component, Provider contextProvider,
      Provider argsProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.argsProvider = argsProvider;
  }

  public static PlacesClientProxyFactory create(NetworkComponent component,
      Provider contextProvider, Provider argsProvider) {
    return new PlacesClientProxyFactory(component, contextProvider, argsProvider);
  }

  public static PlacesClientProxy providePlacesClientProxy(NetworkComponent component,
      Context applicationContext, AddressElementActivityContract.Args args) {
    // Unlike the other factories here, no Preconditions check wraps this call, so whatever the
    // component returns, null included, reaches the caller.
    return component.placesClientProxy(applicationContext, args);
  }

  @Override
  public PlacesClientProxy get() {
    return providePlacesClientProxy(component, (Context) contextProvider.get(), (AddressElementActivityContract.Args) argsProvider.get());
  }
}
