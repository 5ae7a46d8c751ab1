/* Stand-in for the web-service runtime's incoming streamed attachments of a request (read through a MIME reader). */
package oracle.j2ee.ws.common.attachments;

import java.io.IOException;
import java.io.InputStream;

import oracle.j2ee.ws.saaj.util.mime.MimeReader;

public class AttachmentsImpl {
    private MimeReader reader;

    public void setMimeReader(MimeReader reader) { this.reader = reader; }

    /** The body of the next attachment, or null. */
    public InputStream next() throws IOException { return reader == null ? null : reader.nextPart(); }

    /** A header (e.g. Content-Id) of the attachment last returned. */
    public String getHeader(String name) { return reader == null ? null : reader.getHeader(name); }
}
