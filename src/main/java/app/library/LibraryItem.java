/*
 * Immutable value holding a name, an id and a timestamp; equality, hashing and the text form are
 * all based on these three fields.
 */
package app.library;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryItem {

    private final String name;

    private final String id;

    /**
     * Has no getter; it is used only in equals, hashCode and toString.
     */
    private final long timeStamp;

    public LibraryItem(String name, String id, long timeStamp) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        this.name = name;
        this.id = id;
        this.timeStamp = timeStamp;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LibraryItem)) return false;
        LibraryItem that = (LibraryItem) other;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        return this.timeStamp == that.timeStamp;
    }

    @Override
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + this.id.hashCode();
        // Uses the 31-multiplier mix: with name hash n, id hash i and timestamp hash t, the result
        // is 961n + 31i + t, wrapping on int overflow.
        return 31 * result + Long.hashCode(this.timeStamp);
    }

    @Override
    public String toString() {
        return "DocumentLibraryItemPojo(name=" + this.name + ", id=" + this.id + ", timeStamp=" + this.timeStamp + ")";
    }
}
