/*
 * Numeric identifiers in non-final static fields, so they can be reassigned and are not inlined.
 */
package app.barcode.api;

// Resource identifiers.
public abstract class IdResourcesSecondary {
    public static int infoItem = 2131558541;

    public static int productItem = 2131558542;

    public static int resourceIdThree = 2131558543;

    public static int resourceIdFour = 2131558559;

    public static int resourceIdFive = 2131558561;
}
