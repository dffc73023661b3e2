/*
 * writeToParcel frames the bundle in a safe-parcel object, and CREATOR, a BundleParcelCreator, is
 * what Parcel uses to rebuild one.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A Bundle carried as a safe parcel, under field id 2.
 */
public final class BundleParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new BundleParcelCreator();

    final Bundle bundle;

    BundleParcelable(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The returned position is where the object's size goes once its fields are written.
        int header = SafeParcelWriter.beginObjectHeader(out);
        // With false, a null bundle writes no field at all.
        SafeParcelWriter.writeBundle(out, 2, bundle, false);
        SafeParcelWriter.finishObjectHeader(out, header);
    }
}
