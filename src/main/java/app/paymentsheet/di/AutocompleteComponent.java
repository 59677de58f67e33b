/*
 * Declares a component that yields an AutocompleteViewModel, with a builder that takes the
 * Application and an AutocompleteViewModel.a_2 before build().
 */
package app.paymentsheet.di;

import android.app.Application;

import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;

public interface AutocompleteComponent {
  interface AutocompleteComponentBuilder {
    AutocompleteComponentBuilder application(Application application);

    AutocompleteComponentBuilder autocompleteArgs(AutocompleteViewModel.a_2 args);

    AutocompleteComponent build();
  }

  AutocompleteViewModel getViewModel();
}
