/*
 * Holds public static int values whose numeric order follows the names a to z, A to Z, a0 to z0
 * and A0 to K0. The fields, however, are declared in alphabetical pairs, such as A beside A0.
 */
package app.payments;

public abstract class StringRes3 {
    /**
     * A to Z continue from 2132018449 to 2132018496. a0 resumes at 2132018504, leaving seven
     * unused values between Z and a0.
     */
    public static int A = 2132018449;
    /**
     * A0 at 2132018560 follows z0 at 2132018559 directly, but B0 jumps to 2132018641. That jump is
     * the widest gap between neighbouring values in this class.
     */
    public static int A0 = 2132018560;
    public static int B = 2132018450;
    public static int B0 = 2132018641;
    public static int C = 2132018451;
    public static int C0 = 2132018642;
    public static int D = 2132018452;
    public static int D0 = 2132018643;
    public static int E = 2132018453;
    public static int E0 = 2132018644;
    public static int F = 2132018454;
    public static int F0 = 2132018657;
    public static int G = 2132018455;
    public static int G0 = 2132018658;
    public static int H = 2132018457;
    public static int H0 = 2132018659;
    public static int I = 2132018460;
    public static int I0 = 2132018661;
    public static int J = 2132018462;
    public static int J0 = 2132018662;
    public static int K = 2132018464;
    public static int K0 = 2132018677;
    public static int L = 2132018473;
    public static int M = 2132018474;
    public static int N = 2132018475;
    public static int O = 2132018476;
    public static int P = 2132018477;
    public static int Q = 2132018478;
    public static int R = 2132018479;
    public static int S = 2132018481;
    public static int T = 2132018482;
    public static int U = 2132018491;
    public static int V = 2132018492;
    public static int W = 2132018493;
    public static int X = 2132018494;
    public static int Y = 2132018495;
    public static int Z = 2132018496;
    /**
     * The lower-case single letters hold the smallest values, from a at 2132018386 up to z at
     * 2132018448, and A continues directly at 2132018449.
     */
    public static int a = 2132018386;
    public static int a0 = 2132018504;
    public static int b = 2132018387;
    public static int b0 = 2132018505;
    public static int c = 2132018388;
    public static int c0 = 2132018506;
    public static int d = 2132018389;
    public static int d0 = 2132018507;
    public static int e = 2132018390;
    public static int e0 = 2132018508;
    public static int f = 2132018396;
    public static int f0 = 2132018509;
    public static int g = 2132018397;
    public static int g0 = 2132018510;
    public static int h = 2132018398;
    public static int h0 = 2132018511;
    public static int i = 2132018399;
    public static int i0 = 2132018517;
    public static int j = 2132018402;
    public static int j0 = 2132018518;
    public static int k = 2132018404;
    public static int k0 = 2132018519;
    public static int l = 2132018405;
    public static int l0 = 2132018520;
    public static int m = 2132018407;
    public static int m0 = 2132018521;
    public static int n = 2132018412;
    public static int n0 = 2132018522;
    public static int o = 2132018416;
    public static int o0 = 2132018526;
    public static int p = 2132018431;
    public static int p0 = 2132018527;
    public static int q = 2132018434;
    public static int q0 = 2132018528;
    public static int r = 2132018435;
    public static int r0 = 2132018538;
    public static int s = 2132018436;
    public static int s0 = 2132018539;
    public static int t = 2132018438;
    public static int t0 = 2132018541;
    public static int u = 2132018439;
    public static int u0 = 2132018542;
    public static int v = 2132018440;
    public static int v0 = 2132018546;
    public static int w = 2132018442;
    public static int w0 = 2132018547;
    public static int x = 2132018446;
    public static int x0 = 2132018549;
    public static int y = 2132018447;
    public static int y0 = 2132018553;
    public static int z = 2132018448;
    /**
     * z0 at 2132018559 closes the a0 to z0 run, whose values rise from 2132018504 with gaps such
     * as 2132018528 to 2132018538.
     */
    public static int z0 = 2132018559;
}
