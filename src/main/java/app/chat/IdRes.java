/*
 * Keeps two public static int values that callers read by field name.
 */
package app.chat;

public abstract class IdRes {

    public static int navigationAction = 2131361933;

    public static int b = 2131362019;
}
