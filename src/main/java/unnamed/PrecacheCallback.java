/*
 * Reading skips whatever fields sit inside the header, so even a parcel carrying some still gives
 * back a new, empty PrecacheCallback.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The callback a PrecacheConfig may carry. It has no values of its own yet, so its parcel form
 * is an object header alone; a parcel of size 0 would be read back as null.
 */
public class PrecacheCallback extends AbstractSafeParcelable {
	public static final Parcelable.Creator<PrecacheCallback> CREATOR = new Parcelable.Creator<PrecacheCallback>() {
		@Override
		public PrecacheCallback createFromParcel(Parcel in) {
			// Checks the header and returns the offset where this object's data stops.
			int end = SafeParcelReader.validateObjectHeader(in);
			while (in.dataPosition() < end) {
				// Each field is stepped over using the length its own header gives.
				SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
			}
			// A ParseException follows if reading overshot end instead of landing on it.
			SafeParcelReader.ensureAtEnd(in, end);
			return new PrecacheCallback();
		}

		@Override
		public PrecacheCallback[] newArray(int size) {
			return new PrecacheCallback[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The header is begun and closed at once, so its size counts no fields.
		SafeParcelWriter.finishObjectHeader(out, SafeParcelWriter.beginObjectHeader(out));
	}
}
