/*
 * Turns a Google Play services Status into an Exception for its caller.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface ExceptionConverter {
    Exception convert(Status status);
}
