package telegram;

import java.nio.charset.Charset;

/**
 * Pieces of fixed-layout agent telegrams: text as bytes, filler runs, padded numbers, and fields read
 * back at fixed offsets. Text is EUC-KR, as the agents write it.
 */
public final class TelegramUtils {
    private static final Charset CHARSET = Charset.forName("EUC-KR");

    public static byte[] toBytes(String text) {
        return text.getBytes(CHARSET);
    }

    /** count copies of fill, e.g. filler(3, "#") gives "###". */
    public static byte[] filler(int count, String fill) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(fill);
        }
        return toBytes(sb.toString());
    }

    /** text padded on the left with pad to width characters, e.g. leftPad('0', 5, "12") gives "00012". */
    public static byte[] leftPad(char pad, int width, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < width; i++) {
            sb.append(pad);
        }
        return toBytes(sb.append(text).toString());
    }

    /** The field of length bytes at offset, without its padding spaces. */
    public static String extractString(byte[] telegram, int offset, int length) {
        return new String(telegram, offset, length, CHARSET).trim();
    }
}
