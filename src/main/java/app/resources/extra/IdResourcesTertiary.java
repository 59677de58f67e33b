/*
 * A single mutable static identifier, read when used rather than inlined.
 */
package app.resources.extra;

// Resource identifier.
public abstract class IdResourcesTertiary {
    public static int languageDetected = 2132018257;
}
