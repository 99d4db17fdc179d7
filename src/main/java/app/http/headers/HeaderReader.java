/*
 * Reads an HTTP-style header block from a BufferedSource into okhttp Headers, one line per header,
 * and stops at the first empty line. The headerLimit field is a byte budget shared by every
 * readHeaders call on the same reader, and each line read uses up part of it.
 */
package app.http.headers;

import java.io.IOException;

import kotlin.text.StringsKt;

import okhttp3.Headers;

import okio.BufferedSource;

public final class HeaderReader {
    public final BufferedSource source;
    public long headerLimit;

    public HeaderReader(BufferedSource source) {
        this.source = source;
        // 262144 is 256 KiB, the total allowed for all header lines this reader will ever read.
        this.headerLimit = 262144L;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            // readUtf8LineStrict fails if no line break turns up within the remaining limit, so an
            // oversized header block raises an exception instead of returning.
            String line = this.source.readUtf8LineStrict(this.headerLimit);
            this.headerLimit -= line.length();
            if (line.length() == 0) {
                return builder.build();
            }
            int nameStart = 0;
            // search for ':' starting after the first character
            int index = StringsKt.indexOf(line, ':', 1, false);
            if (index != -1) {
                String substring = line.substring(0, index);
                String substring2 = line.substring(index + 1);
                builder.addLenient$okhttp(substring, substring2);
            } else {
                String value = line;
                // A line such as ":abc" with no later colon loses its leading colon and is stored
                // as value "abc" under an empty name.
                if (line.charAt(0) == ':') {
                    nameStart = 1;
                    value = line.substring(nameStart);
                }
                builder.addLenient$okhttp("", value);
            }
        }
    }
}
