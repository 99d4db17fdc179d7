/*
 * Decodes UPC-E symbols for the shared UPC/EAN flow: decodeWithExtension calls decodeMiddle to
 * read six digits whose L/G parity gives the number system and check digit, then findStartGuardAt
 * to find the end guard, then checkChecksum, which expands the result to twelve digits for the
 * inherited check. The counters field is scratch space that is reset on each decodeMiddle call.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 * Implements decoding of the UPC-E format.
 */
public final class UpcEReader extends UpcEanReader {

  // Guard pattern that ends a UPC-E barcode
  public static final int[] UPC_E_END_PATTERN = { 1, 1, 1, 1, 1, 1 };

  public final int[] counters = new int[4];

  @Override
  public final BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_E;
  }

  @Override
  public final int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException {
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startRange[1];

    int checkDigit = 0;
    for (int i = 0; i < 6 && rowOffset < end; i++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
      // Indices 10 to 19 are the G patterns, so modulo 10 gives the digit for either parity.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // G parity sets a bit, with the first digit highest; G on digits 0 and 2 only gives 32 + 8
        // = 40.
        checkDigit |= 1 << (5 - i);
      }
    }

    // The parity pattern of the digits gives the number system and the check digit
    for (int numSys = 0; numSys <= 1; numSys++) {
      for (int d = 0;  d < 10; d++) {
        if (checkDigit ==  NUMSYS_AND_CHECK_DIGIT_PATTERNS[numSys][d]) {
          // Wraps the six digits as number system, digits, then check digit, which makes eight
          // characters.
          result.insert(0, (char) ('0' + numSys));
          result.append((char) ('0' + d));
          return rowOffset;
        }
      }
    }
    throw NotFoundException.getNotFoundInstance();
  }

  @Override
  public final int[] findStartGuardAt(int rowOffset, BitArray row) throws NotFoundException {
    // The end guard starts on a white module, hence whiteFirst is true.
    return findGuardPattern(row, rowOffset, true, UPC_E_END_PATTERN, new int[UPC_E_END_PATTERN.length]);
  }

  @Override
  public final boolean checkChecksum(String s) throws FormatException {
    char[] middleOfstr = new char[6] ;
    // Chars 1 to 6 are the six coded digits; decodeWithExtension has already rejected strings
    // shorter than eight characters.
    s.getChars(1,7,middleOfstr,0);

    StringBuilder newStr = new StringBuilder(12);

    newStr.append(s.charAt(0));  //first digit
    // The last coded digit picks the expansion; e.g. "01234565" takes the default branch and
    // becomes "01234500006" before the check digit is appended.
    switch (middleOfstr[5]) {
      case '0':
      case '1':
      case '2':
        newStr.append(middleOfstr, 0, 2);
        newStr.append(middleOfstr[5]);
        newStr.append("0000");
        newStr.append(middleOfstr, 2, 3);
        break;
      case '3':
        newStr.append(middleOfstr, 0, 3);
        newStr.append("00000");
        newStr.append(middleOfstr, 3, 2);
        break;
      case '4':
        newStr.append(middleOfstr, 0, 4);
        newStr.append("00000");
        newStr.append(middleOfstr[4]);
        break;
      default:
        newStr.append(middleOfstr, 0, 5);
        newStr.append("0000");
        newStr.append(middleOfstr[5]);
        break;
    }

    if (s.length() >= 8){
      newStr.append(s.charAt(7));
    }

    return super.checkChecksum(newStr.toString());

  }

  /**
   * See {@link #L_AND_G_PATTERNS}; these values similarly represent patterns of
   * even-odd parity encodings of digits that imply both the number system (0 or 1)
   * used, and the check digit.
   */
  public static final int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = {
    {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
    {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
  };

}
