/*
 * Holds ascending public static int values named a to z, A to Z, then a0 to g0, so declaration
 * order and value order agree.
 */
package app.payments;

public abstract class IdRes2 {

    public static int a = 2131361944;

    public static int b = 2131362017;

    public static int c = 2131362076;

    public static int d = 2131362088;

    public static int e = 2131362105;

    public static int f = 2131362230;

    public static int g = 2131362231;

    public static int h = 2131362247;

    public static int i = 2131362302;

    public static int j = 2131362329;

    public static int k = 2131362335;

    /**
     * Fields l through o are consecutive from 2131362387 to 2131362390, and s through v are
     * likewise consecutive from 2131362404 to 2131362407.
     */
    public static int l = 2131362387;

    public static int m = 2131362388;

    public static int n = 2131362389;

    public static int o = 2131362390;

    public static int p = 2131362393;

    public static int q = 2131362396;

    public static int r = 2131362400;

    public static int s = 2131362404;

    public static int t = 2131362405;

    public static int u = 2131362406;

    public static int v = 2131362407;

    public static int w = 2131362444;

    public static int x = 2131362488;

    public static int y = 2131362580;

    public static int z = 2131362674;

    public static int A = 2131362740;

    public static int B = 2131362836;

    public static int C = 2131362839;

    public static int D = 2131362840;

    public static int E = 2131362862;

    public static int F = 2131362883;

    public static int G = 2131362926;

    public static int H = 2131362933;

    public static int I = 2131362935;

    public static int J = 2131362942;

    public static int K = 2131362943;

    public static int L = 2131362944;

    /**
     * M and N are consecutive. O then skips 2131362991, and O through R run consecutively to
     * 2131362995.
     */
    public static int M = 2131362989;

    public static int N = 2131362990;

    public static int O = 2131362992;

    public static int P = 2131362993;

    public static int Q = 2131362994;

    public static int R = 2131362995;

    /**
     * S through c0 form an unbroken run from 2131363076 to 2131363086; d0 then skips one value to
     * 2131363088.
     */
    public static int S = 2131363076;

    public static int T = 2131363077;

    public static int U = 2131363078;

    public static int V = 2131363079;

    public static int W = 2131363080;

    public static int X = 2131363081;

    public static int Y = 2131363082;

    public static int Z = 2131363083;

    public static int a0 = 2131363084;

    public static int b0 = 2131363085;

    public static int c0 = 2131363086;

    public static int d0 = 2131363088;

    /**
     * After d0, e0 jumps to 2131363203, and f0 and g0 follow as a consecutive pair.
     */
    public static int e0 = 2131363203;

    public static int f0 = 2131363212;

    public static int g0 = 2131363213;
}
