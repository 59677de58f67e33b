package app.common;

public class ConsumableEvent {
    private boolean consumed;
    private final Object content;

    public ConsumableEvent(Object content) {
        this.content = content;
    }

    /**
     * Content is returned on the first call only. Later calls, or calls after markConsumed, return
     * null.
     */
    public final Object getContentIfNotHandled() {
        if (consumed) {
            return null;
        } else {
            this.consumed = true;
            return content;
        }
    }

    public final boolean isConsumed() {
        return this.consumed;
    }

    public final void markConsumed() {
        this.consumed = true;
    }
}
