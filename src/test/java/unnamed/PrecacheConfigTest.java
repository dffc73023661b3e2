/*
 * Round-trips PrecacheConfig through a Parcel with readBack. Every value must survive the trip.
 * Null arguments must come back as the constructor stores them: key as "", urls as an empty list,
 * policy as a non-null object, callback still null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrecacheConfigTest {
    private static PrecacheConfig readBack(PrecacheConfig config) {
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset before the creator reads.
        parcel.setDataPosition(0);
        PrecacheConfig read = PrecacheConfig.CREATOR.createFromParcel(parcel);
        // Recycling is safe here because the creator has already read everything into the new
        // object.
        parcel.recycle();
        return read;
    }

    @Test
    public void everyValueComesBackThroughTheCreator() {
        PrecacheConfig read = readBack(new PrecacheConfig("campaign", Arrays.asList("http://127.0.0.1/a", "http://127.0.0.1/b"),
                true, new CachePolicy(), true, new PrecacheCallback(), true, 0.25d));
        assertEquals("campaign", read.getKey());
        assertEquals(Arrays.asList("http://127.0.0.1/a", "http://127.0.0.1/b"), read.getUrls());
        assertTrue(read.isWifiOnly() && read.isAllowRetry() && read.isShowProgress());
        assertNotNull(read.getPolicy());
        assertNotNull(read.getCallback());
        // Compared with zero tolerance, since the double must come back bit for bit.
        assertEquals(0.25d, read.getBatteryThreshold(), 0d);
    }

    @Test
    public void nullValuesComeBackAsTheConstructorStoresThem() {
        PrecacheConfig read = readBack(new PrecacheConfig(null, null, false, null, false, null, false, 0d));
        assertEquals("", read.getKey());
        assertTrue(read.getUrls().isEmpty());
        assertNotNull(read.getPolicy());
        assertNull(read.getCallback());
    }
}
