/*
 * Holds public static int values read by field name. The capitalised names group error,
 * question-prompt and voice-input entries, and every field can be reassigned because none is
 * final.
 */
package app.chat;

public abstract class StringRes {

    public static int AE_ERROR = 2132017202;

    public static int AE_ERROR_NO_QUESTION = 2132017203;

    public static int ASK_MODE_QUESTION = 2132017206;

    public static int SPEAK_QUESTION = 2132017207;

    public static int TYPE_QUESTION = 2132017209;

    /**
     * The VOICE_INPUT values are not consecutive; for example, 2132017215 is followed by
     * 2132017236. Code must reference each field by name rather than by offset.
     */
    public static int VOICE_INPUT = 2132017214;

    public static int VOICE_INPUT_ASKING = 2132017215;

    public static int VOICE_INPUT_ERROR = 2132017236;

    public static int VOICE_INPUT_LISTENING = 2132017237;

    public static int VOICE_INPUT_READY = 2132017238;

    public static int VOICE_INPUT_RETRY = 2132017384;

    public static int VOICE_INPUT_TAP = 2132017563;

    public static int buttonIconDescription = 2132017582;

    public static int buttonLabel = 2132018191;

    public static int iconDescription = 2132018367;

    public static int label = 2132018803;

    public static int title = 2132018855;

    public static int r = 2132018864;

    public static int s = 2132018938;

    public static int t = 2132019080;

    public static int u = 2132019122;

    public static int v = 2132019184;

    public static int w = 2132019210;
}
