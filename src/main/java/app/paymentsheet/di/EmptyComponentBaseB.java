/*
 * An empty abstract class; subclasses inherit no state or behavior.
 */
package app.paymentsheet.di;

public abstract class EmptyComponentBaseB {
}
