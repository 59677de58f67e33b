/*
 * A memberless final BlankEvent subtype with the same empty-string, consume-once content.
 */
package app.common;

public final class BlankSuccessEvent extends BlankEvent {
}
