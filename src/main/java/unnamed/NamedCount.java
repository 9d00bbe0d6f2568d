/*
 * Parcelable pair of a name and a count; its CREATOR is a CreatorFactory built with 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedCount implements Parcelable {
    public static final Parcelable.Creator<NamedCount> CREATOR = new CreatorFactory(4);
    public String name;
    public int count;

    public NamedCount(int count, String name) {
        this.name = name;
        this.count = count;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Name is written before count, so the creator must read them back in that order.
        parcel.writeString(this.name);
        parcel.writeInt(this.count);
    }

    public NamedCount() {
    }
}
