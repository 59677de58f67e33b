/*
 * Single shared component factory that builds a new DetectorFactory from the container's
 * DetectorCacheFactory and ModelManager on each create call, so the container must be able to
 * supply both.
 */
package vision.text;

import components.ComponentContainer;
import components.ComponentFactory;

import mlkit.ModelManager;

/**
 * Component factory that creates the {@link DetectorFactory}.
 */
public final class ResultRegistrar implements ComponentFactory {
    public static final ResultRegistrar INSTANCE = new ResultRegistrar();

    /**
     * Private so INSTANCE is the only instance.
     */
    private ResultRegistrar() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        return new DetectorFactory((DetectorCacheFactory) container.get(DetectorCacheFactory.class),
                (ModelManager) container.get(ModelManager.class));
    }
}
