/*
 * Draws a mode 4 MaxiCode symbol holding "ABC" into an RGB pixel array and checks that
 * MaxiCodeReader decodes it. The codewords get Reed-Solomon error correction over ZXing's MaxiCode
 * field. Their bits are placed using ZXing's BITNR table, read by reflection, so every module sits
 * where the library's parser looks for it.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class MaxiCodeReaderTest {
    @Test
    public void findsSamplesAndDecodesAPureSymbol() throws Exception {
        // mode 4 symbol with text "ABC": codeword values of set A are 1 to 26 for A to Z, 33 pads
        int[] codewords = new int[144];
        // 10 data codewords plus 10 error correction codewords.
        int[] primary = new int[20];
        int[] message = new int[94];
        Arrays.fill(message, 33);
        message[0] = 4;
        message[1] = 1;
        message[2] = 2;
        message[3] = 3;
        // The primary part takes the first 10 data codewords, and encode fills its last 10 slots
        // with error correction.
        System.arraycopy(message, 0, primary, 0, 10);
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, codewords, 0, 20);
        for (int half = 0; half < 2; half++) { // secondary: even and odd codewords each with their own ECC
            int[] part = new int[62];
            // Each half takes 42 interleaved data codewords (message indexes 10, 12, ... or 11,
            // 13, ..., the last being 10 + 82 + 1 = 93), and encode adds 20 correction codewords
            // to make 62.
            for (int i = 0; i < 42; i++) part[i] = message[10 + 2 * i + half];
            rs.encode(part, 20);
            for (int i = 0; i < 62; i++) codewords[20 + 2 * i + half] = part[i];
        }
        // BITNR is private in the parser, so it is read by reflection.
        Field bitnrField = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        bitnrField.setAccessible(true);
        int[][] bitnr = (int[][]) bitnrField.get(null);
        // 10x10 pixel modules, odd rows shifted by half a module; corner dots fix the enclosing rectangle
        int width = 305, height = 330;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFFFF);
        pixels[0] = pixels[width * height - 1] = 0xFF000000;
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // Each codeword holds 6 bits, most significant first; a negative table entry
                // carries no codeword bit and its module stays white.
                if (bit >= 0 && (codewords[bit / 6] & (1 << (5 - bit % 6))) != 0) {
                    for (int py = 10 * y; py < 10 * y + 10; py++) {
                        // Odd rows start 5 px to the right.
                        for (int px = 10 * x + 5 * (y & 1); px < 10 * x + 5 * (y & 1) + 10; px++) pixels[py * width + px] = 0xFF000000;
                    }
                }
            }
        }
        // GlobalHistogramBinarizer turns the pure black and white pixels into the bit matrix the
        // reader works on.
        BinaryBitmap image = new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result = new MaxiCodeReader().decode(image);
        assertEquals("ABC", result.getText());
    }
}
