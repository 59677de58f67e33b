package app.vision;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} that touches {@link VisionState} so that it gets initialized, and returns a null result.
 */
public final class NullCallable implements Callable {
    public static final NullCallable instance = new NullCallable();

    private NullCallable() {
    }

    /**
     * Reading the static field forces VisionState's class initialisation; the value itself is
     * discarded.
     */
    @Override
    public final Object call() {
        int state = VisionState.state;
        return null;
    }
}
