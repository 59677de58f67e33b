/*
 * Holds numeric identifiers in non-final static int fields, so callers read the current value when
 * they run rather than a constant fixed at compile time.
 */
package app.barcode.api;

// Resource identifiers.
public abstract class IdResourcesPrimary {

  public static int icon = 2131362035;

  public static int productTitle = 2131362036;

  public static int titleText = 2131362530;

  public static int valueText = 2131362898;

  public static int resourceIdFive = 2131362899;

  public static int resourceIdSix = 2131363136;

  public static int resourceIdSeven = 2131363137;

  public static int resourceIdEight = 2131363161;

  public static int resourceIdNine = 2131363162;

  public static int resourceIdTen = 2131363163;

  public static int resourceIdEleven = 2131363237;

}
