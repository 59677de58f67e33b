/*
 * Holds public static int values named a to v in ascending value order.
 */
package app.payments;

public abstract class LayoutRes2 {

    /**
     * Fields a and b are consecutive, c to h run from 2131558673 to 2131558678, and n to r and s
     * to v form two further consecutive runs.
     */
    public static int a = 2131558670;

    public static int b = 2131558671;

    public static int c = 2131558673;

    public static int d = 2131558674;

    public static int e = 2131558675;

    public static int f = 2131558676;

    public static int g = 2131558677;

    public static int h = 2131558678;

    public static int i = 2131558683;

    public static int j = 2131558686;

    public static int k = 2131558687;

    public static int l = 2131558697;

    public static int m = 2131558702;

    public static int n = 2131558705;

    public static int o = 2131558706;

    public static int p = 2131558707;

    public static int q = 2131558708;

    public static int r = 2131558709;

    public static int s = 2131558712;

    public static int t = 2131558713;

    public static int u = 2131558714;

    public static int v = 2131558715;
}
