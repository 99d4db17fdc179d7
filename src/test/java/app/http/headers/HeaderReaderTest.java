/*
 * Feeds HeaderReader raw header text in an okio Buffer. readHeaders stops at the blank line,
 * splits names from values and charges each line's length against headerLimit, failing once a line
 * exceeds it.
 */
package app.http.headers;

import static org.junit.Assert.assertEquals;

import java.io.EOFException;

import okhttp3.Headers;
import okio.Buffer;

import org.junit.Test;

public class HeaderReaderTest {
    @Test
    public void readsHeaderLinesUpToTheBlankLine() throws Exception {
        HeaderReader reader = new HeaderReader(new Buffer().writeUtf8("Content-Type: text/plain\r\nX-A:1\r\n:odd\r\n\r\nbody"));
        Headers headers = reader.readHeaders();
        assertEquals("text/plain", headers.get("Content-Type"));
        assertEquals("1", headers.get("X-A"));
        // A line starting with a colon still becomes a header, with "odd" as its value.
        assertEquals("odd", headers.value(2));
        // The 262144 budget loses 33, the three header lines without CRLF (24 + 5 + 4); the blank
        // line costs nothing and the body is not read.
        assertEquals(262144L - 33, reader.headerLimit);
    }

    @Test(expected = EOFException.class)
    public void aLineLongerThanTheLimitFails() throws Exception {
        HeaderReader reader = new HeaderReader(new Buffer().writeUtf8("X-Long: 0123456789\r\n\r\n"));
        // The 18-character line exceeds a limit of 8, so reading ends in EOFException.
        reader.headerLimit = 8;
        reader.readHeaders();
    }
}
