/*
 * Inline wrapper over an Int naming the input kind, with 1 as touch and 2 as keyboard; toString
 * prints any other value as Error.
 */
package app.input.source

@JvmInline
public value class InputSource internal constructor(val value: Int) {

    override fun toString(): String {
        var res = ""
        if (this == InputSource.touch) res = "Touch"
        if (this == InputSource.keyboard) res = "Keyboard"
        if (res == "") res = "Error"
        return res
    }

    companion object {
        public val touch: InputSource = InputSource(1)
        public val keyboard: InputSource = InputSource(2)
    }
}
