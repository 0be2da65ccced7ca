/*
 * Streams a file, byte array or InputStream as an OkHttp request body in 2048-byte steps,
 * reporting progress after each step. The length is fixed at construction and returned by
 * contentLength, and writeTo stops once that many bytes are sent or the source ends first.
 */
package app.network;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import okhttp3.internal.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UploadRequestBody extends RequestBody {

    private static final int BUFFER_SIZE = 2048;
    private File file;
    private byte[] bytes;
    private InputStream stream;
    private MediaType contentType;
    private long contentLength;
    private ProgressListener listener;
    private Object tag;

    public UploadRequestBody(File file, MediaType contentType, ProgressListener listener) {
        this(null, file, contentType, listener);
    }

    /**
     * Only this constructor sets a tag, which is passed back unchanged to each onProgress call;
     * file.length() is read once here.
     */
    public UploadRequestBody(Object tag, File file, MediaType contentType, ProgressListener listener) {
        this.tag = tag;
        this.file = file;
        this.contentType = contentType;
        this.contentLength = file.length();
        this.listener = listener;
    }

    public UploadRequestBody(byte[] bytes, MediaType contentType, ProgressListener listener) {
        this.bytes = bytes;
        this.contentType = contentType;
        this.contentLength = bytes.length;
        this.listener = listener;
    }

    /**
     * The caller supplies the length; writeTo closes the stream when done.
     */
    public UploadRequestBody(InputStream stream, long contentLength, MediaType contentType, ProgressListener listener) {
        this.stream = stream;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            if (file != null) {
                source = Okio.source(file);
            } else if (bytes != null) {
                source = Okio.source(new ByteArrayInputStream(bytes));
            } else if (stream != null) {
                source = Okio.source(stream);
            } else {
                source = null;
            }

            long totalRead = 0;
            long readCount = 0;

            while (totalRead < contentLength) {
                // Example: contentLength 5000 reads 2048, 2048, then 904 bytes, and progress
                // reports 2048, 4096 and 5000.
                long toRead = Math.min(contentLength - totalRead, BUFFER_SIZE);
                readCount = source.read(sink.buffer(), toRead);

                if (readCount == -1) {
                    break;
                }

                totalRead += readCount;
                // Flushing each chunk pushes it down the sink before progress is reported, so the
                // listener's count tracks bytes handed on rather than buffered.
                sink.flush(); // flush the buffer to outputstream

                if (listener != null) {
                    listener.onProgress(tag, totalRead, contentLength);
                }
            }
        } finally {
            // Closes whichever source was opened, including a caller's InputStream.
            Util.closeQuietly(source);
        }
    }

    public interface ProgressListener {
        void onProgress(Object tag, long bytesRead, long totalBytes);
    }
}
