/*
 * Immutable value that pairs a paragraph's text with a WORD_STYLE. Neither field may be null.
 * Equality and hashing use both fields.
 */
package app.document;

import com.cysarex.envisionai.capture.text.WORD_STYLE;

import kotlin.jvm.internal.Intrinsics;

public final class WordParagraph {

    private final String paragraph;

    private final WORD_STYLE style;

    public WordParagraph(String paragraph, WORD_STYLE style) {
        Intrinsics.checkNotNullParameter(paragraph, "paragraph");
        Intrinsics.checkNotNullParameter(style, "style");
        this.paragraph = paragraph;
        this.style = style;
    }

    public final String getParagraph() {
        return this.paragraph;
    }

    public final WORD_STYLE getStyle() {
        return this.style;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WordParagraph)) {
            return false;
        }
        WordParagraph wordParagraph = (WordParagraph) other;
        if (!Intrinsics.areEqual(this.paragraph, wordParagraph.paragraph)) {
            return false;
        }
        // Style is compared by reference, not with equals.
        if (this.style != wordParagraph.style) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The paragraph hash times 31 plus the style hash covers the same two fields as equals.
        // This keeps equal instances on equal hashes.
        return (this.paragraph.hashCode() * 31) + this.style.hashCode();
    }

    public String toString() {
        return "WordPara(paragraph=" + this.paragraph + ", style=" + this.style + ")";
    }
}
