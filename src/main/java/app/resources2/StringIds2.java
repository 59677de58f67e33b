/*
 * Holds five public static, non-final int fields with consecutive values, read when the code runs.
 */
package app.resources2;

public abstract
class StringIds2 {

    public static int stringIdLowerA = 2131689474;
    public static int stringIdLowerB = 2131689475;
    public static int stringIdLowerC = 2131689476;
    public static int stringIdLowerD = 2131689477;
    public static int stringIdLowerE = 2131689478;
}
