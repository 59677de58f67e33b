package app.perf;

/**
 * Constants for the performance module.
 */
public abstract class PerfConstants {

    // Default settings
    public static final Boolean defaultOff = false;

    // Version and Tags
    public static final String version = "21.0.1";
    public static final String logTag = "FIREPERF";
}
