/*
 * Provides an AddressEventReporter by handing a DefaultAddressLauncherEventReporter to
 * NetworkComponent.addressEventReporter. The static create builds the factory from the component
 * and a raw provider. Each get() asks that provider for the default reporter, casts it, and routes
 * it through provideEventReporter, where a null result throws NullPointerException.
 */
package app.paymentsheet.di;

import com.stripe.android.paymentsheet.addresselement.analytics.DefaultAddressLauncherEventReporter;

import addressanalytics.AddressEventReporter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddressEventReporterFactory implements Factory<AddressEventReporter> {
  private final NetworkComponent component;

  private final Provider eventReporterProvider;

  public AddressEventReporterFactory(NetworkComponent component, Provider eventReporterProvider) {
    this.component = component;
    this.eventReporterProvider = eventReporterProvider;
  }

  public static AddressEventReporterFactory create(NetworkComponent component,
      Provider eventReporterProvider) {
    return new AddressEventReporterFactory(component, eventReporterProvider);
  }

  public static AddressEventReporter provideEventReporter(NetworkComponent component,
      DefaultAddressLauncherEventReporter eventReporter) {
    // The component decides which reporter is returned; this method only adds the null check.
    return Preconditions.checkNotNullFromProvides(component.addressEventReporter(eventReporter));
  }

  @Override
  public AddressEventReporter get() {
    return provideEventReporter(component, (DefaultAddressLauncherEventReporter) eventReporterProvider.get());
  }
}
