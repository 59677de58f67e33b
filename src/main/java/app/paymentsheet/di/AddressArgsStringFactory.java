/*
 * Supplies a String key computed by NetworkComponent.argsKey from
 * AddressElementActivityContract.Args. get() reads the args from its raw provider, casts them, and
 * passes them to provideArgsKey. That method throws NullPointerException if argsKey returns null,
 * rather than passing the null on.
 */
package app.paymentsheet.di;

import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddressArgsStringFactory implements Factory<String> {
  private final NetworkComponent component;

  private final Provider argsProvider;

  public AddressArgsStringFactory(NetworkComponent component, Provider argsProvider) {
    this.component = component;
    this.argsProvider = argsProvider;
  }

  public static AddressArgsStringFactory create(NetworkComponent component,
      Provider argsProvider) {
    return new AddressArgsStringFactory(component, argsProvider);
  }

  public static String provideArgsKey(NetworkComponent component, AddressElementActivityContract.Args args) {
    return Preconditions.checkNotNullFromProvides(component.argsKey(args));
  }

  @Override
  public String get() {
    // A provider that yields anything other than Args fails here with ClassCastException.
    return provideArgsKey(component, (AddressElementActivityContract.Args) argsProvider.get());
  }
}
