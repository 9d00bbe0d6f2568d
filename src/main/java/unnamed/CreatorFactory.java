/*
 * Rebuilds NamedCount objects from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creators by kind; kind 4 is NamedCount (its name, then its count). */
@SuppressWarnings("rawtypes")
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The name is read first and the count second, matching the write order. NamedCount's
        // constructor takes them the other way round.
        String name = parcel.readString();
        return new NamedCount(parcel.readInt(), name);
    }

    @Override
    public Object[] newArray(int size) {
        return new NamedCount[size];
    }
}
