/*
 * Exposes one public static int value for other code to read by name.
 */
package app.chat;

public abstract class RawRes {

    public static int a = 2131689473;
}
