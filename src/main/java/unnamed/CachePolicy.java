/*
 * Reading passes over any field found inside the header, so a parcel that carries fields still
 * yields a fresh, empty CachePolicy.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The cache policy a PrecacheConfig carries. It has no values of its own yet, so its parcel form
 * is an object header alone; a parcel of size 0 would be read back as null.
 */
public class CachePolicy extends AbstractSafeParcelable {
	public static final Parcelable.Creator<CachePolicy> CREATOR = new Parcelable.Creator<CachePolicy>() {
		@Override
		public CachePolicy createFromParcel(Parcel in) {
			// Returns the offset where the object's data ends.
			int end = SafeParcelReader.validateObjectHeader(in);
			while (in.dataPosition() < end) {
				// Each field is passed over by the length in its own header.
				SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
			}
			// Throws a ParseException if the last skip did not stop exactly at end.
			SafeParcelReader.ensureAtEnd(in, end);
			return new CachePolicy();
		}

		@Override
		public CachePolicy[] newArray(int size) {
			return new CachePolicy[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// beginObjectHeader returns where the size goes, and finishObjectHeader writes it after
		// nothing in between.
		SafeParcelWriter.finishObjectHeader(out, SafeParcelWriter.beginObjectHeader(out));
	}
}
