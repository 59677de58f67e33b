/*
 * Builds an object graph with dagger.internal helpers for a payment sheet and its form and Link
 * screens. builder() gives a Builder that must receive an Application before build() creates a
 * PaymentSheetComponentImpl, whose initialize step fills its Provider fields in dependency order.
 * That root hands out builders for four kinds of subcomponent. Each subcomponent reaches the
 * root's providers through static accessors, so any provider wrapped in DoubleCheck yields one
 * instance shared by the root and all its subcomponents. View models, handlers and interceptors
 * returned by the create methods are built anew on every call.
 */
package app.paymentsheet.di;

import android.app.Application;
import android.content.res.Resources;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.googlepaylauncher.injection.GooglePayLauncherModule;
import com.stripe.android.link.LinkConfiguration;
import com.stripe.android.link.LinkConfigurationCoordinator;
import com.stripe.android.link.account.LinkAccountManager;
import com.stripe.android.link.ui.inline.InlineSignupViewModel;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.paymentsheet.DefaultIntentConfirmationInterceptor;
import com.stripe.android.paymentsheet.LinkHandler;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.forms.FormViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.FormArguments;
import com.stripe.android.uicore.address.AddressRepository;

import java.util.Set;

import javax.inject.Provider;

import app.analytics.AnalyticsRequestExecutorFactory;
import apirepository.PaymentAnalyticsRequestFactoryFactory;
import apirepository.StripeApiRepositoryFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import forms.FormDependencies;
import googlepay.GooglePayPaymentMethodLauncherFactory;
import googlepay.GooglePayPaymentMethodLauncherFactoryImpl;
import googlepay.GooglePayRepositoryFactory;
import handlers.PaymentSheetHandler;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import linkaccount.LinkAccountManagerFactory;
import linkanalytics.LinkEventsReporter;
import linkanalytics.LinkEventsReporterFactory;
import linkanalytics.LinkSignupAccountHolder;
import linkinjection.ConsumersApiServiceFactory;
import linkinjection.LinkSignupSubcomponent;
import linkinjection.LinkSubcomponent;
import linklauncher.LinkActivityContractFactory;
import linklauncher.LinkConfigurationCoordinatorFactory;
import linklauncher.LinkPaymentLauncherFactory;
import linkrepository.LinkRepositoryFactory;
import logging.Logger;
import lpm.LpmRepository;
import modules.AnalyticsRequestModule;
import modules.LocaleFactory;
import modules.LoggerFactory;
import modules.RequestExecutorFactoryModule;
import modules.WorkContextFactory;
import paymentsheetstate.LinkAccountStatusProviderFactory;
import paymentsheetstate.PaymentSheetLoader;
import paymentsheetstate.PaymentSheetLoaderFactory;
import repositories.CustomerRepository;
import repositories.CustomerRepositoryFactory;
import repositories.ElementsSessionRepositoryFactory;
import resources.LpmRepositoryFactory;
import resources.ResourcesFactory;

public abstract class PaymentSheetDaggerFactory {
  /**
   * Each call returns a new Builder, so every component built this way has its own cached
   * instances and shares none with another.
   */
  public static PaymentSheetComponent.PaymentSheetComponentBuilder builder() {
    return new Builder();
  }

  /** A builder for {@code PaymentSheetComponent} instances. */
  private static final class Builder implements PaymentSheetComponent.PaymentSheetComponentBuilder {
    /**
     * Stays null until application() is called; build() then refuses to proceed, throwing
     * IllegalStateException from checkBuilderRequirement.
     */
    private Application application;

    @Override
    public Builder application(Application application) {
      // checkNotNull throws NullPointerException here, so a null Application fails at the setter
      // rather than later inside the graph.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public PaymentSheetComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The three module objects are made anew for each build and are not stored as fields;
      // initialize only hands them to factory create calls.
      return new PaymentSheetComponentImpl(
          new GooglePayLauncherModule(),
          new RequestExecutorFactoryModule(),
          new AnalyticsRequestModule(),
          application);
    }
  }

  /** A builder for {@code PaymentSheetSubcomponent} instances. */
  private static final class PaymentSheetSubcomponentBuilder implements PaymentSheetSubcomponent.PaymentSheetSubcomponentBuilderType {
    /**
     * The root whose shared providers the built subcomponent will read; it is fixed when
     * createComponent makes this builder.
     */
    private final PaymentSheetComponentImpl component;

    private SheetComponent sheetComponent;

    private androidx.lifecycle.r0_2 lifecycleOwner;

    private PaymentSheetSubcomponentBuilder(PaymentSheetComponentImpl component) {
      this.component = component;
    }

    @Override
    public PaymentSheetSubcomponentBuilder sheetComponent(SheetComponent sheetComponent) {
      this.sheetComponent = Preconditions.checkNotNull(sheetComponent);
      return this;
    }

    @Override
    public PaymentSheetSubcomponentBuilder lifecycleOwner(androidx.lifecycle.r0_2 lifecycleOwner) {
      this.lifecycleOwner = Preconditions.checkNotNull(lifecycleOwner);
      return this;
    }

    @Override
    public PaymentSheetSubcomponent build() {
      // Both inputs are required: a missing one throws IllegalStateException naming its class, so
      // the setters may be called in either order but both must run before build().
      Preconditions.checkBuilderRequirement(sheetComponent, SheetComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleOwner, androidx.lifecycle.r0_2.class);
      return new PaymentSheetSubcomponentImpl(component, sheetComponent, lifecycleOwner);
    }
  }

  /** A builder for {@code FormSubcomponent} instances. */
  private static final class FormSubcomponentBuilder implements FormSubcomponent.FormSubcomponentBuilderType {
    private final PaymentSheetComponentImpl component;

    /**
     * Both arguments and dependencies start null and are filled only by the two setters.
     */
    private FormArguments arguments;

    private FormDependencies dependencies;

    private FormSubcomponentBuilder(PaymentSheetComponentImpl component) {
      this.component = component;
    }

    @Override
    public FormSubcomponentBuilder arguments(FormArguments arguments) {
      this.arguments = Preconditions.checkNotNull(arguments);
      return this;
    }

    @Override
    public FormSubcomponentBuilder formSubcomponent(
        FormDependencies dependencies) {
      // Stores the FormDependencies under a setter named formSubcomponent; a null value throws
      // NullPointerException at once.
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }

    @Override
    public FormSubcomponent build() {
      // Because build() rejects a builder where either setter was skipped, a FormSubcomponentImpl
      // never holds a null arguments or dependencies.
      Preconditions.checkBuilderRequirement(arguments, FormArguments.class);
      Preconditions.checkBuilderRequirement(dependencies, FormDependencies.class);
      return new FormSubcomponentImpl(component, arguments, dependencies);
    }
  }

  /** A builder for {@code LinkSubcomponent} instances. */
  private static final class LinkSubcomponentBuilder implements LinkSubcomponent.LinkSubcomponentBuilderType {
    private final PaymentSheetComponentImpl component;

    private LinkConfiguration configuration;

    private LinkSubcomponentBuilder(PaymentSheetComponentImpl component) {
      this.component = component;
    }

    @Override
    public LinkSubcomponentBuilder configuration(LinkConfiguration configuration) {
      this.configuration = Preconditions.checkNotNull(configuration);
      return this;
    }

    @Override
    public LinkSubcomponent build() {
      // Without a configuration build() throws IllegalStateException; each successful build
      // creates a separate LinkSubcomponentImpl with its own cached Link providers.
      Preconditions.checkBuilderRequirement(configuration, LinkConfiguration.class);
      return new LinkSubcomponentImpl(component, configuration);
    }
  }

  /** A builder for {@code LinkSignupSubcomponent} instances. */
  private static final class LinkSignupSubcomponentBuilder implements LinkSignupSubcomponent.LinkSignupSubcomponentBuilderType {
    private final PaymentSheetComponentImpl component;

    private LinkSignupSubcomponentBuilder(PaymentSheetComponentImpl component) {
      this.component = component;
    }

    /**
     * Needs no inputs, so build() has no requirement to fail; every call makes a new
     * LinkSignupSubcomponentImpl and therefore a new cached events reporter.
     */
    @Override
    public LinkSignupSubcomponent build() {
      return new LinkSignupSubcomponentImpl(component);
    }
  }

  /**
   * Root of the graph: holds the Application and every shared Provider, builds payment sheet
   * subcomponents on request, and exposes its fields to the nested subcomponents through static
   * accessors.
   */
  private static final class PaymentSheetComponentImpl implements PaymentSheetComponent {
    /**
     * Points at this same instance; it is passed to every subcomponent builder so they all read
     * this root's providers.
     */
    private final PaymentSheetComponentImpl self;

    private final Application application;

    /**
     * The Provider fields below are raw and are cast at each get(). A field wrapped with
     * DoubleCheck.provider computes its value once and returns that cached value to every caller.
     * A field holding a bare factory is not cached by this class.
     */
    private Provider eventReporterModeProvider;

    private Provider enableLoggingProvider;

    private Provider loggerProvider;

    private Provider workContextProvider;

    private Provider analyticsRequestExecutorProvider;

    private Provider applicationProvider;

    private Provider paymentConfigurationProvider;

    private Provider publishableKeyProvider;

    private Provider productUsageProvider;

    private Provider paymentAnalyticsRequestFactoryProvider;

    private Provider durationProvider;

    private Provider eventReporterProvider;

    private Provider prefsRepositoryFactoryProvider;

    private Provider loaderDependencyProvider;

    private Provider googlePayRepositoryFactoryProvider;

    private Provider stripeApiRepositoryProvider;

    private Provider elementsSessionRepositoryProvider;

    private Provider customerRepositoryProvider;

    private Provider resourcesProvider;

    private Provider lpmRepositoryProvider;

    private Provider linkSubcomponentBuilderProvider;

    private Provider linkConfigurationCoordinatorProvider;

    private Provider linkAccountStatusProvider;

    private Provider paymentSheetLoaderProvider;

    private Provider linkSignupSubcomponentBuilderProvider;

    private Provider linkActivityContractProvider;

    private Provider linkPaymentLauncherProvider;

    private Provider isFlowControllerProvider;

    private Provider formSubcomponentBuilderProvider;

    private Provider stripeAccountIdProvider;

    private Provider localeProvider;

    private PaymentSheetComponentImpl(GooglePayLauncherModule googlePayLauncherModule,
        RequestExecutorFactoryModule requestExecutorFactoryModule,
        AnalyticsRequestModule analyticsRequestModule, Application applicationParam) {
      this.self = this;
      this.application = applicationParam;
      // initialize must run before createComponent or any accessor is used, since every Provider
      // field is null until it is assigned there.
      initialize(googlePayLauncherModule, requestExecutorFactoryModule, analyticsRequestModule, applicationParam);

    }

    /**
     * Builds a new interceptor on each call. It does not use stripeApiRepositoryProvider but the
     * private helper chain, so each interceptor gets its own StripeApiRepository,
     * PaymentAnalyticsRequestFactory and DefaultAnalyticsRequestExecutor. The logger, work context
     * and product usage come from cached providers and are shared. For example, two calls yield
     * two interceptors and two repositories but one Logger.
     */
    private DefaultIntentConfirmationInterceptor createIntentConfirmationInterceptor(
        ) {
      // isFlowControllerProvider is cached, so every interceptor sees the same Boolean.
      return new DefaultIntentConfirmationInterceptor(application, stripeApiRepository(), (Boolean) this.isFlowControllerProvider.get(), getFunction(), getAccountIdFunction());
    }

    /**
     * Makes a new instance per call from the application, the configuration-based function and the
     * cached product-usage set.
     */
    private PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory(
        ) {
      return new PaymentAnalyticsRequestFactory(application, getFunction(), (Set) this.productUsageProvider.get());
    }

    private StripeApiRepository stripeApiRepository(
        ) {
      return new StripeApiRepository(application, getFunction(), (CoroutineContext) this.workContextProvider.get(), (Set) this.productUsageProvider.get(), paymentAnalyticsRequestFactory(), defaultAnalyticsRequestExecutor(), (Logger) this.loggerProvider.get());
    }

    private DefaultAnalyticsRequestExecutor defaultAnalyticsRequestExecutor(
        ) {
      return new DefaultAnalyticsRequestExecutor((Logger) this.loggerProvider.get(), (CoroutineContext) this.workContextProvider.get());
    }

    /**
     * Hands the configuration provider itself to f_2.c, so the configuration is not read at this
     * point.
     */
    private Function0 getFunction() {
      return com.stripe.android.paymentsheet.injection.f_2.c(paymentConfigurationProvider);
    }

    /**
     * Same pattern as getFunction but through g_2.c; of the shown code, only the interceptor uses
     * this result.
     */
    private Function0 getAccountIdFunction() {
      return com.stripe.android.paymentsheet.injection.g_2.c(paymentConfigurationProvider);
    }

    /**
     * Assigns the providers in dependency order. Each create call receives the current value of
     * the fields it is given, so a field must be assigned before any call that takes it. Moving
     * the logger assignment above the enable-logging one, for example, would hand LoggerFactory a
     * null provider.
     */
    private void initialize(final GooglePayLauncherModule googlePayLauncherModule,
        final RequestExecutorFactoryModule requestExecutorFactoryModule,
        final AnalyticsRequestModule analyticsRequestModule,
        final Application applicationParam) {
      this.eventReporterModeProvider = DoubleCheck.provider(EventReporterModeFactory.create());
      this.enableLoggingProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.c_2.a());
      this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(analyticsRequestModule, enableLoggingProvider));
      this.workContextProvider = DoubleCheck.provider(WorkContextFactory.create(requestExecutorFactoryModule));
      // Not wrapped in DoubleCheck, so this root caches nothing for the analytics request
      // executor. It is passed to the event reporter, the API repository, the Google Pay launcher
      // factory and both Link events reporter factories.
      this.analyticsRequestExecutorProvider = AnalyticsRequestExecutorFactory.create(loggerProvider, workContextProvider);
      // Wraps the Application passed to build(), so every get() returns that same object.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // The payment configuration provider is left uncached here. publishableKeyProvider and
      // stripeAccountIdProvider are derived from it, and PaymentSheetViewModel receives it through
      // DoubleCheck.lazy.
      this.paymentConfigurationProvider = com.stripe.android.paymentsheet.injection.d_2.a(applicationProvider);
      this.publishableKeyProvider = com.stripe.android.paymentsheet.injection.f_2.a(paymentConfigurationProvider);
      this.productUsageProvider = DoubleCheck.provider(ProductUsageFactory.create());
      this.paymentAnalyticsRequestFactoryProvider = PaymentAnalyticsRequestFactoryFactory.create(applicationProvider, publishableKeyProvider, productUsageProvider);
      this.durationProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.b_2.a());
      // The event reporter is cached, so every payment sheet view model shares one instance, built
      // from the mode, executor, request factory, duration and work context providers.
      this.eventReporterProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.analytics.a_2.a(eventReporterModeProvider, analyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, durationProvider, workContextProvider));
      this.prefsRepositoryFactoryProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.a_2.a(applicationProvider));
      this.loaderDependencyProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.e_2.a(applicationProvider, workContextProvider));
      this.googlePayRepositoryFactoryProvider = GooglePayRepositoryFactory.create(googlePayLauncherModule, applicationProvider, loggerProvider);
      // This uncached repository provider feeds the elements session and customer repositories,
      // the Link activity contract and the Link repository. It is separate from the private
      // stripeApiRepository() helper used for the interceptor.
      this.stripeApiRepositoryProvider = StripeApiRepositoryFactory.create(applicationProvider, publishableKeyProvider, workContextProvider, productUsageProvider, paymentAnalyticsRequestFactoryProvider, analyticsRequestExecutorProvider, loggerProvider);
      this.elementsSessionRepositoryProvider = ElementsSessionRepositoryFactory.create(stripeApiRepositoryProvider, paymentConfigurationProvider, workContextProvider);
      // Cached, so every payment sheet view model gets the same CustomerRepository.
      this.customerRepositoryProvider = DoubleCheck.provider(CustomerRepositoryFactory.create(stripeApiRepositoryProvider, paymentConfigurationProvider, loggerProvider, workContextProvider, productUsageProvider));
      this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(applicationProvider));
      // Reads resourcesProvider, which therefore has to be assigned first.
      this.lpmRepositoryProvider = DoubleCheck.provider(LpmRepositoryFactory.create(resourcesProvider));
      // Each get() returns a new LinkSubcomponentBuilder tied to this root. Giving the coordinator
      // this provider, rather than a built subcomponent, lets it obtain Link subcomponent builders
      // whenever it calls get().
      this.linkSubcomponentBuilderProvider = new Provider<LinkSubcomponent.LinkSubcomponentBuilderType>() {
      @Override
      public LinkSubcomponent.LinkSubcomponentBuilderType get() {
        return new LinkSubcomponentBuilder(PaymentSheetComponentImpl.this.self);
      }
    }
    ;
    // Cached, so all payment sheet subcomponents and link handlers share one coordinator.
    this.linkConfigurationCoordinatorProvider = DoubleCheck.provider(LinkConfigurationCoordinatorFactory.create(linkSubcomponentBuilderProvider));
    this.linkAccountStatusProvider = LinkAccountStatusProviderFactory.create(linkConfigurationCoordinatorProvider);
    // The cast succeeds only because linkAccountStatusProvider still holds the object returned by
    // LinkAccountStatusProviderFactory.create; wrapping that field in DoubleCheck would make it
    // throw ClassCastException. The loader itself is cached and shared.
    this.paymentSheetLoaderProvider = DoubleCheck.provider(PaymentSheetLoaderFactory.create(prefsRepositoryFactoryProvider, loaderDependencyProvider, googlePayRepositoryFactoryProvider, elementsSessionRepositoryProvider, customerRepositoryProvider, lpmRepositoryProvider, loggerProvider, eventReporterProvider, workContextProvider, (LinkAccountStatusProviderFactory) linkAccountStatusProvider));
    // Like the Link builder provider, each get() yields a new signup builder on this root; this
    // provider is given to the cached Link payment launcher factory.
    this.linkSignupSubcomponentBuilderProvider = new Provider<LinkSignupSubcomponent.LinkSignupSubcomponentBuilderType>() {
      @Override
      public LinkSignupSubcomponent.LinkSignupSubcomponentBuilderType get() {
        return new LinkSignupSubcomponentBuilder(PaymentSheetComponentImpl.this.self);
      }
    }
    ;
    this.linkActivityContractProvider = LinkActivityContractFactory.create(stripeApiRepositoryProvider);
    // Same cast rule as for the loader: linkActivityContractProvider must remain the object
    // LinkActivityContractFactory.create returned.
    this.linkPaymentLauncherProvider = DoubleCheck.provider(LinkPaymentLauncherFactory.create(linkSignupSubcomponentBuilderProvider, (LinkActivityContractFactory) linkActivityContractProvider));
    this.isFlowControllerProvider = DoubleCheck.provider(IsFlowControllerFactory.create());
    // Passed as a Provider to each PaymentSheetViewModel; each get() returns a new
    // FormSubcomponentBuilder bound to this root.
    this.formSubcomponentBuilderProvider = new Provider<FormSubcomponent.FormSubcomponentBuilderType>() {
      @Override
      public FormSubcomponent.FormSubcomponentBuilderType get() {
        return new FormSubcomponentBuilder(PaymentSheetComponentImpl.this.self);
      }
    }
    ;
    // In the code shown, only the Link repository reads this account id provider.
    this.stripeAccountIdProvider = com.stripe.android.paymentsheet.injection.g_2.a(paymentConfigurationProvider);
    // Locale provider built from the analytics module; it is cached and, in the code shown, read
    // only by the Link repository.
    this.localeProvider = DoubleCheck.provider(LocaleFactory.create(analyticsRequestModule));
    }

    @Override
    public PaymentSheetSubcomponent.PaymentSheetSubcomponentBuilderType createComponent() {
      return new PaymentSheetSubcomponentBuilder(self);
    }

    // Accessors used by the nested subcomponents.
    static Application getApplication(PaymentSheetComponentImpl component) {
      return component.application;
    }

    /**
     * These accessors return the Provider objects themselves, not values, so a subcomponent's
     * get() goes through the root's cache wherever the field is DoubleCheck-wrapped.
     */
    static Provider getApplicationProvider(PaymentSheetComponentImpl component) {
      return component.applicationProvider;
    }

    static Provider getCustomerRepositoryProvider(PaymentSheetComponentImpl component) {
      return component.customerRepositoryProvider;
    }

    static Provider getAnalyticsRequestExecutorProvider(PaymentSheetComponentImpl component) {
      return component.analyticsRequestExecutorProvider;
    }

    static Provider getEventReporterProvider(PaymentSheetComponentImpl component) {
      return component.eventReporterProvider;
    }

    static Provider getPaymentSheetLoaderProvider(PaymentSheetComponentImpl component) {
      return component.paymentSheetLoaderProvider;
    }

    static Provider getFormSubcomponentBuilderProvider(PaymentSheetComponentImpl component) {
      return component.formSubcomponentBuilderProvider;
    }

    static Provider getLinkConfigurationCoordinatorProvider(PaymentSheetComponentImpl component) {
      return component.linkConfigurationCoordinatorProvider;
    }

    static Provider getLinkPaymentLauncherProvider(PaymentSheetComponentImpl component) {
      return component.linkPaymentLauncherProvider;
    }

    static Provider getPaymentAnalyticsRequestFactoryProvider(PaymentSheetComponentImpl component) {
      return component.paymentAnalyticsRequestFactoryProvider;
    }

    static PaymentSheetComponentImpl getSelf(PaymentSheetComponentImpl component) {
      return component.self;
    }

    static Provider getDurationProvider(PaymentSheetComponentImpl component) {
      return component.durationProvider;
    }

    static Provider getEnableLoggingProvider(PaymentSheetComponentImpl component) {
      return component.enableLoggingProvider;
    }

    static Provider getGooglePayRepositoryFactoryProvider(PaymentSheetComponentImpl component) {
      return component.googlePayRepositoryFactoryProvider;
    }

    static Provider getLocaleProvider(PaymentSheetComponentImpl component) {
      return component.localeProvider;
    }

    static Provider getLoggerProvider(PaymentSheetComponentImpl component) {
      return component.loggerProvider;
    }

    static Provider getPaymentConfigurationProvider(PaymentSheetComponentImpl component) {
      return component.paymentConfigurationProvider;
    }

    static Provider getProductUsageProvider(PaymentSheetComponentImpl component) {
      return component.productUsageProvider;
    }

    static Provider getPublishableKeyProvider(PaymentSheetComponentImpl component) {
      return component.publishableKeyProvider;
    }

    static Provider getResourcesProvider(PaymentSheetComponentImpl component) {
      return component.resourcesProvider;
    }

    static Provider getStripeAccountIdProvider(PaymentSheetComponentImpl component) {
      return component.stripeAccountIdProvider;
    }

    static Provider getWorkContextProvider(PaymentSheetComponentImpl component) {
      return component.workContextProvider;
    }

    static Provider getLpmRepositoryProvider(PaymentSheetComponentImpl component) {
      return component.lpmRepositoryProvider;
    }

    static Provider getStripeApiRepositoryProvider(PaymentSheetComponentImpl component) {
      return component.stripeApiRepositoryProvider;
    }

    /**
     * Static bridge from the subcomponents to the private interceptor builder; each call yields a
     * new interceptor.
     */
    static DefaultIntentConfirmationInterceptor intentConfirmationInterceptor(
        PaymentSheetComponentImpl instance) {
      return instance.createIntentConfirmationInterceptor();
    }
  }

  /**
   * Per-sheet subcomponent: keeps the SheetComponent and lifecycle owner and builds a
   * PaymentSheetViewModel per call from them, from its own launcher providers and from the root's
   * shared providers.
   */
  private static final class PaymentSheetSubcomponentImpl implements PaymentSheetSubcomponent {
    private final PaymentSheetSubcomponentImpl self;

    private final PaymentSheetComponentImpl component;

    private final SheetComponent sheetComponent;

    private final androidx.lifecycle.r0_2 lifecycleOwner;

    private Provider paymentLauncherProvider;

    private Provider googlePayLauncherProvider;

    /**
     * Set in initialize together with the providers built from them; neither pair is wrapped in
     * DoubleCheck.
     */
    private com.stripe.android.payments.paymentlauncher.d_2 paymentLauncherFactory;

    private com.stripe.android.googlepaylauncher.c_2 googlePayLauncherFactory;

    private PaymentSheetSubcomponentImpl(PaymentSheetComponentImpl component,
        SheetComponent sheetComponentParam, androidx.lifecycle.r0_2 lifecycleOwnerParam) {
      this.self = this;
      this.component = component;
      this.sheetComponent = sheetComponentParam;
      this.lifecycleOwner = lifecycleOwnerParam;
      // component must be assigned above this call, since initialize reads the root through it.
      initialize(sheetComponentParam, lifecycleOwnerParam);

    }

    /**
     * Each call builds a new view model. Cached root objects are shared: the event reporter,
     * loader, customer and LPM repositories, logger, work context and Link coordinator. The sheet
     * handler, link handler and intent confirmation interceptor are made new for this call.
     * DoubleCheck.lazy defers reading the payment configuration until the view model first asks,
     * then keeps that value for this view model.
     */
    @Override
    public PaymentSheetViewModel createPaymentSheetViewModel() {
      return new PaymentSheetViewModel(PaymentSheetComponentImpl.getApplication(component), SheetArgsFactory.sheetArgs(sheetComponent), (EventReporter) PaymentSheetComponentImpl.getEventReporterProvider(component).get(), DoubleCheck.lazy(PaymentSheetComponentImpl.getPaymentConfigurationProvider(component)), (PaymentSheetLoader) PaymentSheetComponentImpl.getPaymentSheetLoaderProvider(component).get(), (CustomerRepository) PaymentSheetComponentImpl.getCustomerRepositoryProvider(component).get(), paymentSheetLauncher(), (LpmRepository) PaymentSheetComponentImpl.getLpmRepositoryProvider(component).get(), (com.stripe.android.payments.paymentlauncher.b_2) paymentLauncherProvider.get(), (GooglePayPaymentMethodLauncherFactory) googlePayLauncherProvider.get(), (Logger) PaymentSheetComponentImpl.getLoggerProvider(component).get(), (CoroutineContext) PaymentSheetComponentImpl.getWorkContextProvider(component).get(), lifecycleOwner, linkHandler(), (LinkConfigurationCoordinator) PaymentSheetComponentImpl.getLinkConfigurationCoordinatorProvider(component).get(), PaymentSheetComponentImpl.intentConfirmationInterceptor(component), PaymentSheetComponentImpl.getFormSubcomponentBuilderProvider(component));
    }

    /**
     * Builds a new LinkHandler per call with the shared payment launcher and coordinator. Its
     * signup builder is constructed directly on the root rather than taken from
     * linkSignupSubcomponentBuilderProvider, though both are bound to the same root.
     */
    private LinkHandler linkHandler(
        ) {
      return new LinkHandler((com.stripe.android.link.c_2) PaymentSheetComponentImpl.getLinkPaymentLauncherProvider(component).get(), (LinkConfigurationCoordinator) PaymentSheetComponentImpl.getLinkConfigurationCoordinatorProvider(component).get(), lifecycleOwner, new LinkSignupSubcomponentBuilder(component));
    }

    /**
     * Delegates to PaymentSheetHandlerFactory with this sheet's SheetComponent, the root's
     * Application and the cached work context; it runs once per view model.
     */
    private PaymentSheetHandler paymentSheetLauncher(
        ) {
      return PaymentSheetHandlerFactory.providePaymentSheetHandler(sheetComponent, PaymentSheetComponentImpl.getApplication(component), (CoroutineContext) PaymentSheetComponentImpl.getWorkContextProvider(component).get());
    }

    /**
     * Each factory is built before the provider created from it. The launcher providers draw on
     * root providers for logging, product usage, application, Google Pay repository, request
     * factory and executor.
     */
    private void initialize(final SheetComponent sheetComponentParam,
        final androidx.lifecycle.r0_2 lifecycleOwnerParam) {
      this.paymentLauncherFactory = com.stripe.android.payments.paymentlauncher.d_2.a(PaymentSheetComponentImpl.getEnableLoggingProvider(component), PaymentSheetComponentImpl.getProductUsageProvider(component));
      this.paymentLauncherProvider = com.stripe.android.payments.paymentlauncher.c_2.b(paymentLauncherFactory);
      this.googlePayLauncherFactory = com.stripe.android.googlepaylauncher.c_2.a(PaymentSheetComponentImpl.getApplicationProvider(component), PaymentSheetComponentImpl.getGooglePayRepositoryFactoryProvider(component), PaymentSheetComponentImpl.getPaymentAnalyticsRequestFactoryProvider(component), PaymentSheetComponentImpl.getAnalyticsRequestExecutorProvider(component));
      this.googlePayLauncherProvider = GooglePayPaymentMethodLauncherFactoryImpl.create(googlePayLauncherFactory);
    }
  }

  /**
   * Form subcomponent with no providers of its own: every dependency is resolved when
   * createFormViewModel runs.
   */
  private static final class FormSubcomponentImpl implements FormSubcomponent {
    private final FormSubcomponentImpl self;

    private final PaymentSheetComponentImpl component;

    private final FormArguments arguments;

    private final FormDependencies dependencies;

    private FormSubcomponentImpl(PaymentSheetComponentImpl component,
        FormArguments argumentsParam, FormDependencies dependenciesParam) {
      this.self = this;
      this.component = component;
      this.arguments = argumentsParam;
      this.dependencies = dependenciesParam;

    }

    @Override
    public FormViewModel createFormViewModel() {
      // Each call makes a new FormViewModel and a new AddressRepository, while the LPM repository
      // comes from the root's cache and is shared with the payment sheet.
      return new FormViewModel(PaymentSheetComponentImpl.getApplication(component), arguments, (LpmRepository) PaymentSheetComponentImpl.getLpmRepositoryProvider(component).get(), addressRepository(), dependencies);
    }

    private AddressRepository addressRepository(
        ) {
      return new AddressRepository((Resources) PaymentSheetComponentImpl.getResourcesProvider(component).get(), (CoroutineContext) PaymentSheetComponentImpl.getWorkContextProvider(component).get());
    }
  }

  /**
   * Signup subcomponent holding one cached LinkEventsReporter, shared by every
   * LinkSignupAccountHolder it creates.
   */
  private static final class LinkSignupSubcomponentImpl implements LinkSignupSubcomponent {
    private final LinkSignupSubcomponentImpl self;

    private final PaymentSheetComponentImpl component;

    private Provider constructorParamsProvider;

    private Provider factoryProvider;

    private LinkSignupSubcomponentImpl(PaymentSheetComponentImpl component) {
      this.self = this;
      this.component = component;
      initialize();

    }

    @Override
    public LinkSignupAccountHolder createBuilder() {
      // New holder per call, same reporter for this subcomponent: two createBuilder calls give two
      // holders with one reporter, while another LinkSignupSubcomponentImpl caches its own
      // reporter.
      return new LinkSignupAccountHolder((LinkEventsReporter) factoryProvider.get());
    }

    private void initialize(
        ) {
      this.constructorParamsProvider = LinkEventsReporterFactory.create(PaymentSheetComponentImpl.getAnalyticsRequestExecutorProvider(component), PaymentSheetComponentImpl.getPaymentAnalyticsRequestFactoryProvider(component), PaymentSheetComponentImpl.getWorkContextProvider(component), PaymentSheetComponentImpl.getLoggerProvider(component), PaymentSheetComponentImpl.getDurationProvider(component));
      // Caching happens here, per subcomponent, rather than in the root, so each signup
      // subcomponent keeps a separate reporter.
      this.factoryProvider = DoubleCheck.provider(constructorParamsProvider);
    }
  }

  /**
   * Link subcomponent for one LinkConfiguration; it caches its own API service, Link repository,
   * events reporter and account manager.
   */
  private static final class LinkSubcomponentImpl extends LinkSubcomponent {
    private final LinkSubcomponentImpl self;

    private final PaymentSheetComponentImpl component;

    private final LinkConfiguration configuration;

    private Provider configurationProvider;

    private Provider provideSignupProvider;

    private Provider provideLinkContextProvider;

    private Provider linkEventsReporterFactory;

    private Provider linkEventsReporterProvider;

    private Provider linkAccountManagerProvider;

    private LinkSubcomponentImpl(PaymentSheetComponentImpl component,
        LinkConfiguration configurationParam) {
      this.self = this;
      this.component = component;
      this.configuration = configurationParam;
      initialize(configurationParam);

    }

    @Override
    public LinkConfiguration getConfiguration() {
      return configuration;
    }

    @Override
    public InlineSignupViewModel createInlineSignupViewModel() {
      // New view model per call, but the account manager and events reporter are cached in this
      // subcomponent, so the view model's manager is the one getLinkAccountManager returns.
      return new InlineSignupViewModel(configuration, (LinkAccountManager) this.linkAccountManagerProvider.get(), (LinkEventsReporter) this.linkEventsReporterProvider.get(), (Logger) PaymentSheetComponentImpl.getLoggerProvider(component).get());
    }

    @Override
    public LinkAccountManager getLinkAccountManager() {
      return (LinkAccountManager) this.linkAccountManagerProvider.get();
    }

    /**
     * Order matters: the account manager's create call takes the configuration, repository and
     * reporter providers, so all three are assigned before it.
     */
    private void initialize(final LinkConfiguration configurationParam) {
      // Wraps the given configuration, so get() returns the same object that getConfiguration
      // returns.
      this.configurationProvider = InstanceFactory.create(configurationParam);
      this.provideSignupProvider = DoubleCheck.provider(ConsumersApiServiceFactory.create(PaymentSheetComponentImpl.getLoggerProvider(component), PaymentSheetComponentImpl.getWorkContextProvider(component)));
      // Cached per Link subcomponent; it combines the root's key, account id, API repository, work
      // context and locale providers with this subcomponent's own service provider.
      this.provideLinkContextProvider = DoubleCheck.provider(LinkRepositoryFactory.create(PaymentSheetComponentImpl.getPublishableKeyProvider(component), PaymentSheetComponentImpl.getStripeAccountIdProvider(component), PaymentSheetComponentImpl.getStripeApiRepositoryProvider(component), provideSignupProvider, PaymentSheetComponentImpl.getWorkContextProvider(component), PaymentSheetComponentImpl.getLocaleProvider(component)));
      // A reporter factory separate from the signup subcomponent's, so a Link subcomponent and a
      // signup subcomponent each cache their own reporter.
      this.linkEventsReporterFactory = LinkEventsReporterFactory.create(PaymentSheetComponentImpl.getAnalyticsRequestExecutorProvider(component), PaymentSheetComponentImpl.getPaymentAnalyticsRequestFactoryProvider(component), PaymentSheetComponentImpl.getWorkContextProvider(component), PaymentSheetComponentImpl.getLoggerProvider(component), PaymentSheetComponentImpl.getDurationProvider(component));
      this.linkEventsReporterProvider = DoubleCheck.provider(linkEventsReporterFactory);
      this.linkAccountManagerProvider = DoubleCheck.provider(LinkAccountManagerFactory.create(configurationProvider, provideLinkContextProvider, linkEventsReporterProvider));
    }
  }
}
