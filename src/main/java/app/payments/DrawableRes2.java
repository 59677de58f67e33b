/*
 * Holds public static int values named a to z and then A to T, with values rising in declaration
 * order.
 */
package app.payments;

public abstract class DrawableRes2 {

    /**
     * Fields a and b sit below the consecutive run, at 2131231439 and 2131231445.
     */
    public static int a = 2131231439;

    public static int b = 2131231445;

    /**
     * From c through J every value is exactly one above the previous field, spanning 2131231448 to
     * 2131231481 without gaps.
     */
    public static int c = 2131231448;

    public static int d = 2131231449;

    public static int e = 2131231450;

    public static int f = 2131231451;

    public static int g = 2131231452;

    public static int h = 2131231453;

    public static int i = 2131231454;

    public static int j = 2131231455;

    public static int k = 2131231456;

    public static int l = 2131231457;

    public static int m = 2131231458;

    public static int n = 2131231459;

    public static int o = 2131231460;

    public static int p = 2131231461;

    public static int q = 2131231462;

    public static int r = 2131231463;

    public static int s = 2131231464;

    public static int t = 2131231465;

    public static int u = 2131231466;

    public static int v = 2131231467;

    public static int w = 2131231468;

    public static int x = 2131231469;

    public static int y = 2131231470;

    public static int z = 2131231471;

    public static int A = 2131231472;

    public static int B = 2131231473;

    public static int C = 2131231474;

    public static int D = 2131231475;

    public static int E = 2131231476;

    public static int F = 2131231477;

    public static int G = 2131231478;

    public static int H = 2131231479;

    public static int I = 2131231480;

    public static int J = 2131231481;

    /**
     * From K onward the values rise irregularly. For example, K is 2131231483 after J at
     * 2131231481, and R jumps to 2131231555 after Q at 2131231504.
     */
    public static int K = 2131231483;

    public static int L = 2131231485;

    public static int M = 2131231488;

    public static int N = 2131231494;

    public static int O = 2131231496;

    public static int P = 2131231501;

    public static int Q = 2131231504;

    public static int R = 2131231555;

    public static int S = 2131231557;

    public static int T = 2131231560;
}
