/*
 * Single shared component factory that builds a new DetectorCacheFactory around the container's
 * ContextProvider each time create is called.
 */
package vision.text;

import components.ComponentContainer;
import components.ComponentFactory;

import mlkit.ContextProvider;

/**
 * Component factory that creates the {@link DetectorCacheFactory}.
 */
public final class RecognizerRegistrar implements ComponentFactory {

  public static final RecognizerRegistrar INSTANCE = new RecognizerRegistrar();

  /**
   * Private so INSTANCE is the only instance.
   */
  private RecognizerRegistrar() {}

  @Override
  public final Object create(ComponentContainer container) {
    return new DetectorCacheFactory((ContextProvider) container.get(ContextProvider.class));
  }
}
