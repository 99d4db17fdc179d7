package app.http.headers;

import b9.l_2;

import h9.p_2;

import java.io.EOFException;

import u9.h_2;

import v8.g_2;

public final class HeaderReader {
    public final h_2 source;
    public long headerLimit;

    public HeaderReader(h_2 source) {
        this.source = source;
        this.headerLimit = 262144L;
    }

    public final p_2 readHeaders() throws EOFException {
        p_2.a_2 builder = new p_2.a_2();
        while (true) {
            String line = this.source.E(this.headerLimit);
            this.headerLimit -= line.length();
            if (line.length() == 0) {
                return builder.c();
            }
            int nameStart = 0;
            // search for ':' starting after the first character
            int index = l_2.F0(line, ':', 1, false, 4);
            if (index != -1) {
                String substring = line.substring(0, index);
                g_2.e("(this as java.lang.Strin…ing(startIndex, endIndex)", substring);
                String substring2 = line.substring(index + 1);
                g_2.e("(this as java.lang.String).substring(startIndex)", substring2);
                builder.b(substring, substring2);
            } else {
                String value = line;
                if (line.charAt(0) == ':') {
                    nameStart = 1;
                    value = line.substring(nameStart);
                    g_2.e("(this as java.lang.String).substring(startIndex)", value);
                }
                builder.b("", value);
            }
        }
    }
}
