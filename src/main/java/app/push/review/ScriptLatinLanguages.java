/*
 * Holds a fixed lookup from language codes to the script name Latin. It is built once in the
 * static initializer and read through the shared instance's getter.
 */
package app.push.review;

import java.util.HashMap;

public final class ScriptLatinLanguages {
    private static final HashMap scriptByLanguage;
    public static final int stable = 8;
    public static final ScriptLatinLanguages instance = new ScriptLatinLanguages();

    private ScriptLatinLanguages() {
    }

    static {
        // Some keys carry a -Latn suffix for a romanized form of a language usually written in
        // another script, such as ja-Latn. Every value is the same string, so a lookup mostly
        // tests membership: it returns Latin, or null for a code that is not listed, such as ru.
        HashMap map = new HashMap();
        // Keys are matched as exact strings, so en-US or EN are not found.
        map.put("af", "Latin");
        map.put("ar-Latn", "Latin");
        map.put("az", "Latin");
        map.put("bg-Latn", "Latin");
        map.put("bs", "Latin");
        map.put("ca", "Latin");
        map.put("ceb", "Latin");
        map.put("co", "Latin");
        map.put("cs", "Latin");
        map.put("cy", "Latin");
        map.put("da", "Latin");
        map.put("de", "Latin");
        map.put("el-Latn", "Latin");
        map.put("en", "Latin");
        map.put("eo", "Latin");
        map.put("es", "Latin");
        map.put("et", "Latin");
        map.put("eu", "Latin");
        map.put("fi", "Latin");
        map.put("fil", "Latin");
        map.put("fr", "Latin");
        map.put("fy", "Latin");
        map.put("ga", "Latin");
        map.put("gd", "Latin");
        map.put("gl", "Latin");
        map.put("ha", "Latin");
        map.put("haw", "Latin");
        map.put("hi-Latn", "Latin");
        map.put("hmn", "Latin");
        map.put("hr", "Latin");
        map.put("ht", "Latin");
        map.put("hu", "Latin");
        map.put("id", "Latin");
        map.put("ig", "Latin");
        map.put("is", "Latin");
        map.put("it", "Latin");
        map.put("ja-Latn", "Latin");
        map.put("jv", "Latin");
        map.put("ku", "Latin");
        map.put("la", "Latin");
        map.put("lb", "Latin");
        map.put("lt", "Latin");
        map.put("lv", "Latin");
        map.put("mg", "Latin");
        map.put("mi", "Latin");
        map.put("ms", "Latin");
        map.put("mt", "Latin");
        map.put("nl", "Latin");
        map.put("no", "Latin");
        map.put("ny", "Latin");
        map.put("pl", "Latin");
        map.put("pt", "Latin");
        map.put("ro", "Latin");
        map.put("sk", "Latin");
        map.put("sl", "Latin");
        map.put("sm", "Latin");
        map.put("sn", "Latin");
        map.put("so", "Latin");
        map.put("sq", "Latin");
        map.put("st", "Latin");
        map.put("su", "Latin");
        map.put("sv", "Latin");
        map.put("sw", "Latin");
        map.put("tr", "Latin");
        map.put("uz", "Latin");
        map.put("vi", "Latin");
        map.put("xh", "Latin");
        map.put("yo", "Latin");
        map.put("zh-Latn", "Latin");
        map.put("zu", "Latin");
        scriptByLanguage = map;
    }

    /**
     * Returns the shared mutable map itself, so a caller's put or remove changes the lookup for
     * every user.
     */
    public final HashMap getScriptByLanguage() {
        return scriptByLanguage;
    }
}
