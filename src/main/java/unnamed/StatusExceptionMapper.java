/*
 * Turns a Play services Status into an exception carrying its message. INTERNAL_ERROR gives a
 * FirebaseException, and every other code, success included, gives
 * FirebaseApiNotAvailableException.
 */
package unnamed;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;

public final class StatusExceptionMapper implements ExceptionConverter {
    @Override
    public final Exception convert(Status status) {
        return status.getStatusCode() == CommonStatusCodes.INTERNAL_ERROR ? new FirebaseException(status.getStatusMessage()) : new FirebaseApiNotAvailableException(status.getStatusMessage());
    }
}
