/*
 * Builds one synthetic scan row and decodes it with UpcEReader. The row holds a quiet zone, the
 * UPC-E bars that UPCEWriter makes for 01234565, a gap and a hand-built 2-digit add-on. The first
 * test checks the text, the format, the add-on metadata and the four result points. The second
 * wraps UpcEReader's steps in an anonymous UpcEanReader that reports UPC_A, to check the country
 * taken from the leading digits.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UPCEWriter;

import org.junit.Test;

public class UpcEReaderTest {
    // UPC-E 01234565, a gap, then the 2-digit add-on 12 (both digits L: 12 % 4 == 0)
    private static BitArray row() {
        // Ten light modules of quiet zone before the start guard.
        StringBuilder bits = new StringBuilder("0000000000");
        for (boolean b : new UPCEWriter().encode("01234565")) bits.append(b ? '1' : '0');
        // After a nine-module gap: add-on start guard 1011, digit 1 in its L pattern, separator
        // 01, digit 2 in its L pattern, then a trailing quiet zone.
        bits.append("000000000").append("1011").append("0011001").append("01").append("0010011").append("0000000000");
        BitArray row = new BitArray(bits.length());
        for (int i = 0; i < bits.length(); i++) if (bits.charAt(i) == '1') row.set(i);
        return row;
    }

    @Test
    public void decodesUpcEWithCheckDigitAndExtension() throws Exception {
        // The row number only places the result points vertically.
        Result result = new UpcEReader().decodeRow(3, row(), null);
        assertEquals("01234565", result.getText());
        assertEquals(BarcodeFormat.UPC_E, result.getBarcodeFormat());
        assertEquals("12", result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        // ISSUE_NUMBER is the 2-digit add-on read as an integer.
        assertEquals(12, result.getResultMetadata().get(ResultMetadataType.ISSUE_NUMBER));
        // Two points come from the main symbol's guards and two from the add-on.
        assertEquals(4, result.getResultPoints().length);
    }

    @Test
    public void upcAFormatGetsTheCountryOfItsPrefix() throws Exception {
        UpcEReader upcE = new UpcEReader();
        // The three abstract steps are delegated to the UPC-E reader, so only the reported format
        // differs, and that format is what makes decodeRow look up a country.
        UpcEanReader upcA = new UpcEanReader() {
            public BarcodeFormat getBarcodeFormat() { return BarcodeFormat.UPC_A; }
            public int decodeMiddle(BitArray row, int[] start, StringBuilder text) throws NotFoundException { return upcE.decodeMiddle(row, start, text); }
            public int[] findStartGuardAt(int offset, BitArray row) throws NotFoundException { return upcE.findStartGuardAt(offset, row); }
            public boolean checkChecksum(String s) throws FormatException { return upcE.checkChecksum(s); }
        };
        // prefix 012 lies in 0-19
        assertEquals("US/CA", upcA.decodeRow(0, row(), null).getResultMetadata().get(ResultMetadataType.POSSIBLE_COUNTRY));
    }
}
