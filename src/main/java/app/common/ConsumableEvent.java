/*
 * Wraps a value so it can be read once: the first getContentIfNotHandled or listen call returns it
 * and sets the consumed flag, and every later call returns null. The remaining methods read or set
 * that same flag under several names.
 */
package app.common;

public class ConsumableEvent<T> {
    private boolean consumed;
    private final T content;

    public ConsumableEvent(T content) {
        this.content = content;
    }

    public final T getContentIfNotHandled() {
        if (consumed) {
            return null;
        } else {
            this.consumed = true;
            return content;
        }
    }

    /** The same as getContentIfNotHandled: the content once, then null. */
    public final T listen() {
        return getContentIfNotHandled();
    }

    public final boolean isConsumed() {
        return this.consumed;
    }

    /**
     * Setting the flag without reading means every later read returns null, so the content is
     * never delivered.
     */
    public final void markConsumed() {
        this.consumed = true;
    }

    public final boolean getHasBeenHandled() {
        return isConsumed();
    }

    public final boolean isHandled() {
        return isConsumed();
    }

    public final void markHandled() {
        markConsumed();
    }
}
