/*
 * A memberless final BlankEvent subtype, carrying the same empty-string, consume-once content.
 */
package app.common;

public final class BlankErrorEvent extends BlankEvent {
}
