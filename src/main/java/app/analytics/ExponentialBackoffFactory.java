/*
 * Supplies ExponentialBackoff objects through a lazily built singleton factory. The holder class
 * creates the factory instance only when getInstance first touches it, while get() and create()
 * build a new ExponentialBackoff on every call.
 */
package app.analytics;

public final class ExponentialBackoffFactory implements jr.e_2 {
    private static abstract class InstanceHolder {
        private static final ExponentialBackoffFactory INSTANCE = new ExponentialBackoffFactory();

        static ExponentialBackoffFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ExponentialBackoffFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static ExponentialBackoff create() {
        return new ExponentialBackoff();
    }

    @Override
    public ExponentialBackoff get() {
        return create();
    }
}
