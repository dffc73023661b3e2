/*
 * Rebuilds a BundleParcelable from a parcel in the SafeParcelReader field format. The object
 * header gives the end position, and field headers are read until that position is reached.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleParcelCreator implements Parcelable.Creator<BundleParcelable> {
    @Override
    public final BundleParcelable createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Only field id 2 carries data, and other ids are skipped by their encoded length. A
            // parcel without field 2 yields a null bundle.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BundleParcelable(bundle);
    }

    @Override
    public final BundleParcelable[] newArray(int size) {
        return new BundleParcelable[size];
    }
}
