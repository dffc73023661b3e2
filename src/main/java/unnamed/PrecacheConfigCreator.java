/*
 * Rebuilds a PrecacheConfig from its safe-parcel form. After the object header it walks the fields
 * one header at a time, each header giving an id and a length. It fills the matching local and
 * passes all eight values to the PrecacheConfig constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

public final class PrecacheConfigCreator implements Parcelable.Creator<PrecacheConfig> {
    @Override
    public final PrecacheConfig createFromParcel(Parcel parcel) {
        // Checks the object header and returns the offset where its fields end.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields the parcel lacks: null, false or 0.0.
        String key = null;
        List<String> urls = null;
        boolean wifiOnly = false;
        CachePolicy policy = null;
        boolean allowRetry = false;
        PrecacheCallback callback = null;
        boolean showProgress = false;
        double batteryThreshold = 0.0d;
        // Fields may come in any order; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // the ids are the ones PrecacheConfig.writeToParcel writes
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    urls = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 4:
                    wifiOnly = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    // The nested object reads only as far as its own header says.
                    policy = SafeParcelReader.createParcelable(parcel, header, CachePolicy.CREATOR);
                    break;
                case 6:
                    allowRetry = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    callback = SafeParcelReader.createParcelable(parcel, header, PrecacheCallback.CREATOR);
                    break;
                case 8:
                    showProgress = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    batteryThreshold = SafeParcelReader.readDouble(parcel, header);
                    break;
                default:
                    // An unknown id, such as 1 or 10, is skipped by the length in its header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws a ParseException when reading did not end exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PrecacheConfig(key, urls, wifiOnly, policy, allowRetry, callback, showProgress, batteryThreshold);
    }

    @Override
    public final PrecacheConfig[] newArray(int size) {
        return new PrecacheConfig[size];
    }
}
