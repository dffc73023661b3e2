/*
 * Holds a fixed set of precache settings, which the constructor normalizes and writeToParcel
 * writes out as a SafeParcelWriter object. Each getter returns its field as stored, except the URL
 * list, which comes back as a read-only view.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrecacheConfig extends AbstractSafeParcelable {
	/**
	 * Rebuilding through CREATOR must read the same field ids, 2 through 9, that writeToParcel
	 * writes.
	 */
	public static final Parcelable.Creator<PrecacheConfig> CREATOR = new PrecacheConfigCreator();

	final private String key;
	final private List<String> urls;
	final private boolean wifiOnly;
	final private CachePolicy policy;
	final private boolean allowRetry;
	final private PrecacheCallback callback;
	final private boolean showProgress;
	final private double batteryThreshold;

	PrecacheConfig(final String key, final List<String> urls, final boolean wifiOnly,
			final CachePolicy policy, final boolean allowRetry, final PrecacheCallback callback, final boolean showProgress, final double batteryThreshold) {
		// A null or empty key becomes the empty string, so getKey never returns null.
		this.key = TextUtils.isEmpty(key) ? "" : key;
		// The URLs are copied into a list this object owns, so later changes to the caller's list
		// do not reach it, and a null list yields an empty one.
		final int initialCapacity = urls == null ? 0 : urls.size();
		this.urls = new ArrayList<>(initialCapacity);
		if (initialCapacity > 0) {
			this.urls.addAll(urls);
		}
		this.wifiOnly = wifiOnly;
		// A missing policy is replaced by a default CachePolicy, whereas callback is stored as
		// given and may be null.
		this.policy = policy == null ? new CachePolicy() : policy;
		this.allowRetry = allowRetry;
		this.callback = callback;
		this.showProgress = showProgress;
		this.batteryThreshold = batteryThreshold;
	}

	public String getKey() { return key; }

	public List<String> getUrls() {
		return Collections.unmodifiableList(urls);
	}

	public boolean isWifiOnly() { return wifiOnly; }

	public CachePolicy getPolicy() { return policy; }

	public boolean isAllowRetry() { return allowRetry; }

	public PrecacheCallback getCallback() { return callback; }

	public boolean isShowProgress() { return showProgress; }

	public double getBatteryThreshold() { return batteryThreshold; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each property keeps a fixed id starting at 2, and beginObjectHeader and
		// finishObjectHeader bracket the writes so that the object's total size can be recorded.
		int header = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeString(out, 2, getKey(), false);
		SafeParcelWriter.writeStringList(out, 3, getUrls(), false);
		SafeParcelWriter.writeBoolean(out, 4, isWifiOnly());
		SafeParcelWriter.writeParcelable(out, 5, getPolicy(), flags, false);
		SafeParcelWriter.writeBoolean(out, 6, isAllowRetry());
		SafeParcelWriter.writeParcelable(out, 7, getCallback(), flags, false);
		SafeParcelWriter.writeBoolean(out, 8, isShowProgress());
		SafeParcelWriter.writeDouble(out, 9, getBatteryThreshold());
		SafeParcelWriter.finishObjectHeader(out, header);
	}
}
