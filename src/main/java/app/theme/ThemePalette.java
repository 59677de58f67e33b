/*
 * Holds a fixed set of Compose colours as static values. Each private field passes a numeric
 * literal to Compose's Color factory once, when the class is first used, and public static getters
 * return the stored long. A public accentColor field copies one of those fields, and four further
 * methods build their colours anew from literals on every call. The class is abstract and has only
 * static members, so it cannot be instantiated directly and works as a lookup table.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemePalette {

    /**
     * The fields are set in declaration order on first use of the class, because a method call
     * keeps these values from being compile-time constants. accentColor further down copies this
     * field, which works only while this declaration stays above accentColor; if it were moved
     * below, accentColor would get the default value of a long instead.
     */
    private static final long paletteColor01 = ColorKt.Color(4283323320L);
    /**
     * Uses the same literal as paletteColor03, 06, 10, 15, 19, 33, 48 and 50. Each field is built
     * separately, so changing one literal leaves the others as they are.
     */
    private static final long paletteColor02 = ColorKt.Color(4294967295L);
    private static final long paletteColor03 = ColorKt.Color(4294967295L);
    /**
     * Uses the same literal as paletteColor18, 20, 23, 27, 30, 34, 47, 53, 57 and 60.
     */
    private static final long paletteColor04 = ColorKt.Color(4278190080L);
    /**
     * ColorKt.Color hands back the colour in its packed long form here, which is why every field
     * and getter in this class is typed long rather than Color.
     */
    private static final long paletteColor05 = ColorKt.Color(4284243314L);
    private static final long paletteColor06 = ColorKt.Color(4294967295L);
    /**
     * Shares its literal with paletteColor38; in the same way 11 pairs with 42, 14 with 46, 26
     * with 31, 29 with 52 and 01 with 56.
     */
    private static final long paletteColor07 = ColorKt.Color(4293058809L);
    private static final long paletteColor08 = ColorKt.Color(4279835180L);
    private static final long paletteColor09 = ColorKt.Color(4286141290L);
    private static final long paletteColor10 = ColorKt.Color(4294967295L);
    private static final long paletteColor11 = ColorKt.Color(4294957293L);
    private static final long paletteColor12 = ColorKt.Color(4281209125L);
    private static final long paletteColor13 = ColorKt.Color(4290386458L);
    private static final long paletteColor14 = ColorKt.Color(4294957782L);
    private static final long paletteColor15 = ColorKt.Color(4294967295L);
    private static final long paletteColor16 = ColorKt.Color(4282449922L);
    private static final long paletteColor17 = ColorKt.Color(4294111991L);
    private static final long paletteColor18 = ColorKt.Color(4278190080L);
    private static final long paletteColor19 = ColorKt.Color(4294967295L);
    private static final long paletteColor20 = ColorKt.Color(4278190080L);
    private static final long paletteColor21 = ColorKt.Color(4293190124L);
    /**
     * paletteColor51 and paletteColor59 use this same literal.
     */
    private static final long paletteColor22 = ColorKt.Color(4282795599L);
    private static final long paletteColor23 = ColorKt.Color(4278190080L);
    private static final long paletteColor24 = ColorKt.Color(4293849343L);
    private static final long paletteColor25 = ColorKt.Color(4278201205L);
    private static final long paletteColor26 = ColorKt.Color(4290757119L);
    private static final long paletteColor27 = ColorKt.Color(4278190080L);
    /**
     * This field and paletteColor58 are the only ones built from an int argument. All
     * the others pass a long argument, so a search for long literals misses these two.
     */
    private static final long paletteColor28 = ColorKt.Color(0);
    private static final long paletteColor29 = ColorKt.Color(4291282384L);
    private static final long paletteColor30 = ColorKt.Color(4278190080L);
    private static final long paletteColor31 = ColorKt.Color(4290757119L);
    private static final long paletteColor32 = ColorKt.Color(4280032905L);
    private static final long paletteColor33 = ColorKt.Color(4294967295L);
    private static final long paletteColor34 = ColorKt.Color(4278190080L);
    private static final long paletteColor35 = ColorKt.Color(4291151069L);
    private static final long paletteColor36 = ColorKt.Color(4281216834L);
    private static final long paletteColor37 = ColorKt.Color(4282729817L);
    private static final long paletteColor38 = ColorKt.Color(4293058809L);
    private static final long paletteColor39 = ColorKt.Color(4293442004L);
    private static final long paletteColor40 = ColorKt.Color(4282787387L);
    private static final long paletteColor41 = ColorKt.Color(4284431442L);
    private static final long paletteColor42 = ColorKt.Color(4294957293L);
    private static final long paletteColor43 = ColorKt.Color(4294948011L);
    private static final long paletteColor44 = ColorKt.Color(4287823882L);
    private static final long paletteColor45 = ColorKt.Color(4285071365L);
    private static final long paletteColor46 = ColorKt.Color(4294957782L);
    private static final long paletteColor47 = ColorKt.Color(4278190080L);
    private static final long paletteColor48 = ColorKt.Color(4294967295L);
    private static final long paletteColor49 = ColorKt.Color(4280032286L);
    private static final long paletteColor50 = ColorKt.Color(4294967295L);
    private static final long paletteColor51 = ColorKt.Color(4282795599L);
    private static final long paletteColor52 = ColorKt.Color(4291282384L);
    private static final long paletteColor53 = ColorKt.Color(4278190080L);
    private static final long paletteColor54 = ColorKt.Color(4278196297L);
    private static final long paletteColor55 = ColorKt.Color(4292600319L);
    private static final long paletteColor56 = ColorKt.Color(4283323320L);
    private static final long paletteColor57 = ColorKt.Color(4278190080L);
    /**
     * Given an int literal, Color takes its int overload. Because this literal is non-negative,
     * the long overload with the same digits would read the same low 32 bits and give an equal
     * value, but as written the literal has no L suffix, so the int overload is the one called.
     */
    private static final long paletteColor58 = ColorKt.Color(12567039);
    private static final long paletteColor59 = ColorKt.Color(4282795599L);
    private static final long paletteColor60 = ColorKt.Color(4278190080L);
    private static final long paletteColor61 = ColorKt.Color(4282439557L);
    private static final long paletteColor62 = ColorKt.Color(4283973612L);
    private static final long paletteColor63 = ColorKt.Color(4284991857L);
    private static final long paletteColor64 = ColorKt.Color(4294957893L);
    private static final long paletteColor65 = ColorKt.Color(4294625732L);

    /**
     * Each getter returns the value stored when the class was initialised, so repeated calls are
     * equal and do no work. The getters are in no numeric order, so look them up by name.
     */
    public static final long getPaletteColor49() {
        return paletteColor49;
    }

    /**
     * Returns the second of the two int-built values; like the rest, it is computed once and not
     * on each call.
     */
    public static final long getPaletteColor58() {
        return paletteColor58;
    }

    public static final long getPaletteColor51() {
        return paletteColor51;
    }

    public static final long getPaletteColor39() {
        return paletteColor39;
    }

    public static final long getPaletteColor41() {
        return paletteColor41;
    }

    public static final long getPaletteColor17() {
        return paletteColor17;
    }

    public static final long getPaletteColor13() {
        return paletteColor13;
    }

    public static final long getPaletteColor14() {
        return paletteColor14;
    }

    public static final long getPaletteColor24() {
        return paletteColor24;
    }

    public static final long getPaletteColor26() {
        return paletteColor26;
    }

    public static final long getPaletteColor25() {
        return paletteColor25;
    }

    public static final long getPaletteColor18() {
        return paletteColor18;
    }

    public static final long getPaletteColor15() {
        return paletteColor15;
    }

    public static final long getPaletteColor16() {
        return paletteColor16;
    }

    public static final long getPaletteColor02() {
        return paletteColor02;
    }

    public static final long getPaletteColor04() {
        return paletteColor04;
    }

    public static final long getPaletteColor06() {
        return paletteColor06;
    }

    public static final long getPaletteColor08() {
        return paletteColor08;
    }

    public static final long getPaletteColor20() {
        return paletteColor20;
    }

    public static final long getPaletteColor22() {
        return paletteColor22;
    }

    public static final long getPaletteColor10() {
        return paletteColor10;
    }

    public static final long getPaletteColor12() {
        return paletteColor12;
    }

    public static final long getPaletteColor23() {
        return paletteColor23;
    }

    public static final long getPaletteColor29() {
        return paletteColor29;
    }

    /**
     * Returns the same value that accentColor holds, since that field copies paletteColor01;
     * paletteColor56 is built from the same literal but is a separate field.
     */
    public static final long getPaletteColor01() {
        return paletteColor01;
    }

    public static final long getPaletteColor03() {
        return paletteColor03;
    }

    public static final long getPaletteColor63() {
        return paletteColor63;
    }

    public static final long getPaletteColor30() {
        return paletteColor30;
    }

    public static final long getPaletteColor61() {
        return paletteColor61;
    }

    public static final long getPaletteColor05() {
        return paletteColor05;
    }

    public static final long getPaletteColor47() {
        return paletteColor47;
    }

    public static final long getPaletteColor07() {
        return paletteColor07;
    }

    public static final long getPaletteColor43() {
        return paletteColor43;
    }

    public static final long getPaletteColor19() {
        return paletteColor19;
    }

    public static final long getPaletteColor44() {
        return paletteColor44;
    }

    /**
     * Returns one of the two values built from an int rather than a long.
     */
    public static final long getPaletteColor28() {
        return paletteColor28;
    }

    public static final long getPaletteColor54() {
        return paletteColor54;
    }

    public static final long getPaletteColor21() {
        return paletteColor21;
    }

    public static final long getPaletteColor56() {
        return paletteColor56;
    }

    public static final long getPaletteColor09() {
        return paletteColor09;
    }

    public static final long getPaletteColor55() {
        return paletteColor55;
    }

    public static final long getPaletteColor11() {
        return paletteColor11;
    }

    public static final long getPaletteColor48() {
        return paletteColor48;
    }

    public static final long getPaletteColor65() {
        return paletteColor65;
    }

    public static final long getPaletteColor45() {
        return paletteColor45;
    }

    public static final long getPaletteColor62() {
        return paletteColor62;
    }

    public static final long getPaletteColor46() {
        return paletteColor46;
    }

    public static final long getPaletteColor64() {
        return paletteColor64;
    }

    public static final long getPaletteColor32() {
        return paletteColor32;
    }

    public static final long getPaletteColor34() {
        return paletteColor34;
    }

    public static final long getPaletteColor36() {
        return paletteColor36;
    }

    public static final long getPaletteColor38() {
        return paletteColor38;
    }

    public static final long getPaletteColor50() {
        return paletteColor50;
    }

    public static final long getPaletteColor52() {
        return paletteColor52;
    }

    public static final long getPaletteColor40() {
        return paletteColor40;
    }

    public static final long getPaletteColor42() {
        return paletteColor42;
    }

    public static final long getPaletteColor53() {
        return paletteColor53;
    }

    public static final long getPaletteColor59() {
        return paletteColor59;
    }

    public static final long getPaletteColor31() {
        return paletteColor31;
    }

    public static final long getPaletteColor33() {
        return paletteColor33;
    }

    public static final long getPaletteColor60() {
        return paletteColor60;
    }

    public static final long getPaletteColor35() {
        return paletteColor35;
    }

    public static final long getPaletteColor37() {
        return paletteColor37;
    }

    /** The accent of the Ask screen's own messages and voice overlay (the palette's first colour). */
    public static final long accentColor = paletteColor01;

    /** The voice overlay's backgrounds: listening, a result, ready to speak, and idle. */
    public static final long listeningColor() {
        // Unlike the palette getters, this calls Color on every invocation instead of returning a
        // stored field; the result is equal each time because the literal is fixed.
        return ColorKt.Color(4289058471L);
    }

    public static final long resultColor() {
        // Like the other three methods here, its literal appears in none of the palette fields, so
        // edits to the fields never change these colours.
        return ColorKt.Color(4287679225L);
    }

    public static final long activeColor() {
        return ColorKt.Color(4290190364L);
    }

    public static final long idleColor() {
        // The last of the four methods. None of them takes arguments, so each one always yields a
        // single fixed colour.
        return ColorKt.Color(4292927712L);
    }
}
