/*
 * Checks that BundleParcelable.CREATOR reads a bundle back from a parcel twice. The first object
 * comes from writeToParcel; the second is written by hand with SafeParcelWriter, its bundle as
 * field 2 between unknown fields 7 and 9. Both reads must give the same values and end exactly at
 * the parcel's end. That shows the creator skips fields it does not know while keeping to each
 * object's length.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleParcelCreatorTest {
    @Test
    public void readsTheBundleBackAndSkipsUnknownFields() {
        Bundle bundle = new Bundle();
        bundle.putString("campaign", "summer");
        bundle.putInt("count", 3);
        Parcel parcel = Parcel.obtain();
        new BundleParcelable(bundle).writeToParcel(parcel, 0);
        // a field the creator does not know, before and after the bundle
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 7, "unknown", false);
        SafeParcelWriter.writeBundle(parcel, 2, bundle, false);
        SafeParcelWriter.writeDouble(parcel, 9, 1.5d);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Reading starts from the first object again.
        parcel.setDataPosition(0);

        for (int i = 0; i < 2; i++) {
            Bundle read = BundleParcelable.CREATOR.createFromParcel(parcel).bundle;
            assertEquals("summer", read.getString("campaign"));
            assertEquals(3, read.getInt("count"));
        }
        // The two reads together consumed every byte, so neither stopped early nor ran into the
        // next object.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
