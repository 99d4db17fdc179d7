/*
 * Decodes the add-on that follows a UPC/EAN code on one scanned row. It finds the 1-1-2 start
 * guard from rowOffset, tries five digits and, if that fails, two. It checks that the pattern of
 * G-set digits agrees with the digits, then returns a Result with two points on the row plus
 * issue-number or price metadata. Every call on an instance reuses the one counters array, which
 * decodeDigit refills for each digit.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * Reads the 5-digit (suggested price) or 2-digit (issue number) add-on that may follow a UPC/EAN
 * barcode, as ZXing's package-private UPCEANExtensionSupport does.
 */
public final class UpcEanExtensionReader {

  /**
   * Widths, in modules, of the bar, space and bar that open the add-on.
   */
  private static final int[] EXTENSION_START_PATTERN = {1, 1, 2};
  // Parity (G = 1) of the five digits for each check digit 0 to 9
  private static final int[] CHECK_DIGIT_ENCODINGS = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};

  /**
   * Filled by UpcEanReader.decodeDigit with the four element widths of the digit just read; their
   * sum moves rowOffset past it.
   */
  private final int[] counters = new int[4];

  public Result decodeExtension(int rowNumber, int rowOffset, BitArray row) throws NotFoundException {
    int[] startRange = UpcEanReader.findGuardPattern(row, rowOffset, false, EXTENSION_START_PATTERN, new int[3]);
    StringBuilder digits = new StringBuilder(5);
    int end;
    try {
      end = decodeDigits(row, startRange[1], 5, digits);
    } catch (NotFoundException e) {
      // The failed five-digit attempt may have appended digits, so they are cleared before
      // retrying from the same start.
      digits.setLength(0);
      end = decodeDigits(row, startRange[1], 2, digits);
    }
    String text = digits.toString();
    // The first point is the middle of the start guard, and the second is the offset just past the
    // last digit.
    Result result = new Result(text, null, new ResultPoint[] {
        new ResultPoint((startRange[0] + startRange[1]) / 2.0f, rowNumber),
        new ResultPoint(end, rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION);
    if (text.length() == 2) {
      result.putMetadata(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(text));
    } else {
      String price = suggestedPrice(text);
      if (price != null) {
        result.putMetadata(ResultMetadataType.SUGGESTED_PRICE, price);
      }
    }
    return result;
  }

  private int decodeDigits(BitArray row, int rowOffset, int count, StringBuilder result) throws NotFoundException {
    int parity = 0;
    // The loop also stops at the row's end; the length check below then rejects a short read.
    for (int x = 0; x < count && rowOffset < row.getSize(); x++) {
      int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
      // decodeDigit gives 0–9 for an L pattern and 10–19 for a G pattern, so % 10 is the digit and
      // >= 10 marks G.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit sets the highest bit, so for two digits "GL" gives parity 2.
        parity |= 1 << (count - 1 - x);
      }
      if (x != count - 1) {
        // skip the separator between digits
        rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
      }
    }
    if (result.length() != count) {
      throw NotFoundException.getNotFoundInstance();
    }
    if (count == 2) {
      // A two-digit add-on is valid only when its value mod 4 equals parity: "34" gives 2, so it
      // must read G then L.
      if (Integer.parseInt(result.toString()) % 4 != parity) {
        throw NotFoundException.getNotFoundInstance();
      }
      return rowOffset;
    }
    int sum = 0;
    // Weights come out as 9 for indices 1 and 3 and 3 for indices 0, 2 and 4. For "24995": (4+9)*3
    // + 2+9+5 = 55, and 55*3 % 10 = 5.
    for (int i = 3; i >= 0; i -= 2) {
      sum += result.charAt(i) - '0';
    }
    sum *= 3;
    for (int i = 4; i >= 0; i -= 2) {
      sum += result.charAt(i) - '0';
    }
    // The check digit picks the expected G/L pattern; for the example above, entry 5 (0x06) means
    // digits 3 and 4 are G.
    if (CHECK_DIGIT_ENCODINGS[sum * 3 % 10] != parity) {
      throw NotFoundException.getNotFoundInstance();
    }
    return rowOffset;
  }

  // First digit: 0 pounds, 5 dollars, 9 special values; the other four the amount in hundredths.
  private static String suggestedPrice(String raw) {
    String currency;
    switch (raw.charAt(0)) {
      case '0':
        currency = "£";
        break;
      case '5':
        currency = "$";
        break;
      case '9':
        // "90000" yields no price, so decodeExtension adds no SUGGESTED_PRICE metadata.
        if ("90000".equals(raw)) {
          return null;
        }
        if ("99991".equals(raw)) {
          return "0.00";
        }
        if ("99990".equals(raw)) {
          return "Used";
        }
        // Any other 9-prefixed value, like every other first digit, gets no currency sign: "91234"
        // gives "12.34".
        currency = "";
        break;
      default:
        currency = "";
        break;
    }
    int amount = Integer.parseInt(raw.substring(1));
    int hundredths = amount % 100;
    // Hundredths are padded to two digits: "51299" gives "$12.99", "00099" gives "£0.99" and
    // "50005" gives "$0.05".
    return currency + (amount / 100) + '.' + (hundredths < 10 ? "0" + hundredths : String.valueOf(hundredths));
  }
}
