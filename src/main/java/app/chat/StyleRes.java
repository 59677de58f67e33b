/*
 * Holds one mutable public static int inside an abstract holder class.
 */
package app.chat;

public abstract class StyleRes {

    public static int a = 2132213760;
}
