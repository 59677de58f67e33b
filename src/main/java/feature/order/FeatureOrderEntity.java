/*
 * Immutable value for one feature order row: a non-null id, an int index and a non-null listType.
 * Equality and hashing cover all three fields.
 */
package feature.order;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureOrderEntity {
    private final String id;

    private final int index;

    private final String listType;

    public FeatureOrderEntity(String id, int index, String listType) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(listType, "listType");
        this.id = id;
        this.index = index;
        this.listType = listType;
    }

    public final String getId() {
        return this.id;
    }

    /** Kotlin callers read the id as featureId. */
    public final String getFeatureId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getListType() {
        return this.listType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FeatureOrderEntity)) return false;

        FeatureOrderEntity that = (FeatureOrderEntity) other;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (this.index != that.index) return false;
        if (!Intrinsics.areEqual(this.listType, that.listType)) return false;
        return true;
    }

    /**
     * No null checks are needed because the constructor rejects null strings. For example, id hash
     * h, index 2 and listType hash t give 31*(31*h+2)+t = 961h+62+t.
     */
    public int hashCode() {
        int result = this.id.hashCode();
        result = 31 * result + this.index;
        result = 31 * result + this.listType.hashCode();
        return result;
    }

    public String toString() {
        return "FeatureOrderEntityPojo(id=" + this.id + ", index=" + this.index + ", listType=" + this.listType + ")";
    }
}
