/*
 * Provides doNothing, a static method with an empty body that returns at once.
 */
package app.resources2;

public abstract class EmptyHelper {
    public static void doNothing(){}
}
