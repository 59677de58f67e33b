package app.chat;

/**
 * Fields are static but not final, so they are not compile-time constants: each use reads the
 * field's current value at runtime, and any code may reassign it.
 */
public abstract class StringRes {

    public static int a = 2132017202;

    public static int b = 2132017203;

    public static int c = 2132017206;

    public static int d = 2132017207;

    public static int e = 2132017209;

    public static int f = 2132017214;

    public static int g = 2132017215;

    public static int h = 2132017236;

    public static int i = 2132017237;

    public static int j = 2132017238;

    public static int k = 2132017384;

    public static int l = 2132017563;

    public static int m = 2132017582;

    public static int n = 2132018191;

    public static int o = 2132018367;

    public static int p = 2132018803;

    public static int q = 2132018855;

    public static int r = 2132018864;

    public static int s = 2132018938;

    public static int t = 2132019080;

    public static int u = 2132019122;

    public static int v = 2132019184;

    public static int w = 2132019210;
}
