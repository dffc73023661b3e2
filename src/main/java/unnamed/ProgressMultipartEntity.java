/*
 * Multipart request entity that reports upload progress. writeTo wraps the destination stream in
 * CountingOutputStream, which forwards every byte and calls the listener with the running total
 * written so far. The listener only receives cumulative counts, so a percentage needs the entity's
 * content length.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long bytesWritten;

        public CountingOutputStream(OutputStream outputStream, ProgressListener progressListener) {
            super(outputStream);
            this.listener = progressListener;
            this.bytesWritten = 0;
        }

        @Override
        public void write(int b) throws IOException {
            this.out.write(b);
            this.bytesWritten++;
            this.listener.onBytesWritten(this.bytesWritten);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overridden so a chunk goes to the underlying stream in one call and is counted once.
            // FilterOutputStream's own version would route each byte through write(int) and notify
            // per byte.
            this.out.write(b, off, len);
            this.bytesWritten += len;
            this.listener.onBytesWritten(this.bytesWritten);
        }
    }

    public interface ProgressListener {
        void onBytesWritten(long bytesWritten);
    }

    public ProgressMultipartEntity(ProgressListener progressListener) {
        super();
        this.listener = progressListener;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        super.writeTo(new CountingOutputStream(outputStream, this.listener));
    }
}
