/*
 * Checks StatusExceptionMapper.convert: status code 8 gives a plain FirebaseException, and any
 * other code, 17 here, gives FirebaseApiNotAvailableException. Both keep the status message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusExceptionMapperTest {
    @Test
    public void codeEightGivesFirebaseExceptionAndOthersApiNotAvailable() {
        Exception internal = new StatusExceptionMapper().convert(new Status(8, "internal error"));
        assertTrue(internal instanceof FirebaseException);
        // FirebaseApiNotAvailableException extends FirebaseException, so the instanceof check
        // above alone cannot tell which one was made.
        assertFalse(internal instanceof FirebaseApiNotAvailableException);
        assertEquals("internal error", internal.getMessage());

        Exception other = new StatusExceptionMapper().convert(new Status(17, "api not connected"));
        assertTrue(other instanceof FirebaseApiNotAvailableException);
        assertEquals("api not connected", other.getMessage());
    }
}
