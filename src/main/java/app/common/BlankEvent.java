/*
 * A consume-once event whose content is always the empty string.
 */
package app.common;

public class BlankEvent extends ConsumableEvent<String> {
    public BlankEvent() {
        super("");
    }
}
