package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Encapsulates functionality and implementation that is common to UPC and EAN families of one-dimensional barcodes.
 */
public abstract class UpcEanReader extends OneDReader {

  /**
   * The start guard and, in this class, the end guard are three equal-width modules; the middle
   * guard is five.
   */
  public static final int[] START_END_PATTERN = { 1, 1, 1 };
  public static final int[] MIDDLE_PATTERN = { 1, 1, 1, 1, 1 };

  /**
   * "Odd", or "L" patterns used to encode UPC/EAN digits.
   */
  public static final int[][] L_PATTERNS = {
    {3, 2, 1, 1}, // 0
    {2, 2, 2, 1}, // 1
    {2, 1, 2, 2}, // 2
    {1, 4, 1, 1}, // 3
    {1, 1, 3, 2}, // 4
    {1, 2, 3, 1}, // 5
    {1, 1, 1, 4}, // 6
    {1, 3, 1, 2}, // 7
    {1, 2, 1, 3}, // 8
    {3, 1, 1, 2}  // 9
  };

  /**
   * As above but also including the "even", or "G" patterns used to encode UPC/EAN digits.
   */
  public static final int[][] L_AND_G_PATTERNS;

  static {
    // Indices 0 to 9 hold the L patterns and 10 to 19 their mirror images, the G patterns; callers
    // take the digit as index % 10 and the parity from index >= 10.
    L_AND_G_PATTERNS = new int[20][];
    System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
    for (int i = 10; i < 20; i++) {
      int[] widths = L_PATTERNS[i - 10];
      int[] reversedWidths = new int[widths.length];
      for (int j = 0; j < widths.length; j++) {
        // Reversing the widths yields the G form: {3, 2, 1, 1} for 0 becomes {1, 1, 2, 3} at index
        // 10.
        reversedWidths[j] = widths[widths.length - j - 1];
      }
      L_AND_G_PATTERNS[i] = reversedWidths;
    }
  }

  /**
   * Reused and cleared on every decode, so one reader instance must not decode two rows at the
   * same time.
   */
  public final StringBuilder resultBuilder = new StringBuilder(20);
  public final UpcEanExtensionReader extensionReader = new UpcEanExtensionReader();
  public final CountryRanges countryTable = new CountryRanges(11);

  /**
   * Retries from the end of each rejected candidate; if none passes, findGuardPattern throws
   * NotFoundException once the row runs out.
   */
  public static int[] findStartGuard(BitArray row) throws NotFoundException {
    boolean foundStart = false;
    int[] startRange = null;
    int nextStart = 0;
    int[] counters = new int[START_END_PATTERN.length];
    while (!foundStart) {
      Arrays.fill(counters, 0, START_END_PATTERN.length, 0);
      startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
      int start = startRange[0];
      nextStart = startRange[1];
      // Make sure there is a quiet zone at least as big as the start pattern before the barcode.
      // If this check would run off the left edge of the image, do not accept this barcode,
      // as it is very likely to be a false positive.
      int quietStart = start - (nextStart - start);
      // Example: a guard at 10..13 gives quietStart 7. A guard closer to the left edge than its
      // own width gives a negative value and is skipped.
      if (quietStart >= 0) {
        foundStart = row.isRange(quietStart, start, false);
      }
    }
    return startRange;
  }

  @Override
  public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    int[] startGuardRange = findStartGuard(row);
    // The row number serves only as the y coordinate of the result points.
    int rowOffset = rowNumber;
    Result result = decodeWithExtension(rowOffset, row,startGuardRange,hints);
    return result;
  }

  public int[] findStartGuardAt(int rowOffset, BitArray row) throws NotFoundException {
    return findGuardPattern(row, rowOffset, false, START_END_PATTERN, new int[3]);
  }

  /**
   * The last character is the check digit, and weights 3 and 1 alternate leftward from the digit
   * beside it. Example "96385074": odd = (7+5+3+9)*3 = 72, even = 0+8+6 = 14, (1000-86) % 10 = 4,
   * which matches. Empty input returns false.
   */
  public boolean checkChecksum(String str) throws FormatException {
    int equal=0;
    if (str.length() == 0)
      return equal != 0;
    int i = str.length() - 1;
    // A non-digit check character gives -1 and so never matches.
    int right = Character.digit(str.charAt(i), 10);
    CharSequence str2 = str.subSequence(0,i);
    int left = str2.length();
    int odd = 0;
    for (int j = left - 1; j >= 0; j -= 2) {
      int div = str2.charAt(j) - '0';
      // A non-digit in the body throws rather than returning false.
      if (div < 0 || div > 9) {
        throw FormatException.getFormatInstance();
      }
      odd += div;
    }
    odd *= 3;
    int even = 0;
    for (int k = left - 2; k >= 0; k -= 2) {
      int div = str2.charAt(k) - '0';
      if (div < 0 || div > 9) {
        throw FormatException.getFormatInstance();
      }
      even += div;
    }
    int sum = odd+even;
    // Stays within 0..9 only while sum is at most 1000.
    equal = (1000 - sum) % 10;
    return equal == right;
  }

  public Result decodeWithExtension(int rowNumber,
                             BitArray row,
                             int[] startGuardRange,
                             Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {

    // Receives up to three points: the middle of the start guard, the end of the middle section,
    // and the middle of the end guard.
    ResultPointCallback countrycallback = null;

    if (hints != null) {
      countrycallback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
    }

    if (countrycallback != null) {
      countrycallback.foundPossibleResultPoint(new ResultPoint(
        (startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
    }

    StringBuilder result = resultBuilder;
    // Cleared first because the builder still holds the previous row's text.
    result.setLength(0);
    int endStart = decodeMiddle(row, startGuardRange, result);

    if (countrycallback != null) {
      countrycallback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
    }

    // Searches for the end guard from where decodeMiddle stopped; subclasses override this for a
    // different end pattern.
    int[] endRange = findStartGuardAt(endStart, row);

    if (countrycallback != null) {
      countrycallback.foundPossibleResultPoint(new ResultPoint(
        (endRange[0] + endRange[1]) / 2.0f, rowNumber));
    }

    // Make sure there is a quiet zone at least as big as the end pattern after the barcode. The
    // spec might want more whitespace, but in practice this is the maximum we can count on.
    int end = endRange[1];
    int quietEnd = end + (end - endRange[0]);
    if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
      throw NotFoundException.getNotFoundInstance();
    }

    // The 8-character minimum below also guarantees the three-character prefix taken for the
    // country lookup.
    String resultString = result.toString();
    // UPC/EAN should never be less than 8 chars anyway
    if (resultString.length() < 8) {
      throw FormatException.getFormatInstance();
    }
    if (!checkChecksum(resultString)) {
      throw ChecksumException.getChecksumInstance();
    }

    float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
    float right = (endRange[1] + endRange[0]) / 2.0f;

    BarcodeFormat format = getBarcodeFormat();
    Result decodeResult = new Result(resultString,
        null, // no natural byte representation for these barcodes
        new ResultPoint[] { new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber) },
        format);

    int extensionLength = 0;

    // Any ReaderException means no extension: the barcode is still returned and extensionLength
    // stays 0.
    try {
      Result extensionResult = extensionReader.decodeExtension(rowNumber, endRange[1], row);
      decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
      decodeResult.putAllMetadata(extensionResult.getResultMetadata());
      // Append the extension's points to the result's points
      decodeResult.addResultPoints(extensionResult.getResultPoints());
      extensionLength = extensionResult.getText().length();
    } 
    catch (ReaderException re) {
      // continue
    }

    // With this hint the extension length must be listed, so a barcode without an extension passes
    // only if 0 is in the array.
    int[] allowedExtensions = hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
    if (allowedExtensions != null) {
      boolean valid = false;
      for (int length : allowedExtensions) {
        if (extensionLength == length) {
          valid = true;
          break;
        }
      }
      if (!valid) {
        throw NotFoundException.getNotFoundInstance();
      }
    }

    if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
      // Look up the country for the three-digit prefix
      CountryRanges lookup = this.countryTable;
      lookup.clear();
      String prefix = resultString.substring(0, 3);
      String countrystore = null;

      // checkChecksum has already rejected non-digits in these leading characters, so parseInt
      // gets three digits.
      int prefixValue = Integer.parseInt(prefix);
      List<?> ranges = (List<?>) lookup.ranges;
      int size = ranges.size();
      // Ranges must be sorted by start, because the loop stops at the first range that starts
      // above the prefix. A one-element range covers a single value.
      for (int i = 0; i < size; i++) {
        int[] range = (int[]) ranges.get(i);
        int start = range[0];
        if (prefixValue < start) {
          break;
        }
        int end2 = range.length == 1 ? start : range[1];
        if (prefixValue <= end2) {
          // names must stay index-aligned with ranges.
          countrystore = (String) ((List<?>) lookup.names).get(i);
          break;
        }
      }
      if (countrystore != null) {
        decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countrystore);
      }
    }

    return decodeResult;
  }


  /**
   * @param row row of black/white values to search
   * @param rowOffset position to start search
   * @param whiteFirst if true, the pattern starts with a white run
   * @param guardPattern pattern of counts of number of black and white pixels that are being
   *   searched for as a pattern
   * @param counters array of counters, as long as {@code pattern}, to re-use
   * @return start/end horizontal offset of guard pattern, as an array of two ints
   */
  public static int[] findGuardPattern(BitArray row,
                                int rowOffset,
                                boolean whiteFirst,
                                int[] guardPattern,
                                int[] counters) throws NotFoundException {
    int patternLength = guardPattern.length;
    int width = row.getSize();
    boolean isWhite = whiteFirst;
    rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
    int counterPosition = 0;
    int patternStart = rowOffset;
    // Counts run widths into counters and moves to the next slot on each colour change.
    for (int x = rowOffset; x < width; x++) {
      if (row.get(x) ^ isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          // Lower variance means a closer match, and a guard is accepted only below 0.48.
          if (patternMatchVariance(counters, guardPattern, 0.7f) < 0.48f) {
            return new int[]{patternStart, x};
          }
          // On a miss, the first two runs are dropped and the rest shift two slots left, which
          // keeps the window starting on the same colour. Example with {2, 3, 4}: patternStart
          // advances by 5 and counters become {4, 1, 0} once the new run is counted.
          patternStart += counters[0] + counters[1];
          int temp = counterPosition - 1;
          System.arraycopy(counters, 2, counters, 0, temp);
          counters[temp] = 0;
          counters[counterPosition] = 0;
          counterPosition = temp;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    // Reached when the row ends before any window matches.
    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * @param row row of black/white values to search
   * @param counters the counters
   * @param rowOffset position to start search
   * @param patterns the set of patterns to match against
   * @return index of the best matching pattern
   * @throws NotFoundException if digit cannot be decoded
   */
  public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
    // Fills counters with the run widths from rowOffset; callers advance by their sum.
    recordPattern(row, rowOffset, counters);
    // Starting at the limit means a pattern wins only if strictly below 0.48; on a tie the earlier
    // index is kept.
    float bestVariance = 0.48f; // worst variance we'll accept
    int bestMatch = -1;
    int max = patterns.length;
    for (int i = 0; i < max; i++) {
      int[] pattern = patterns[i];
      float variance = patternMatchVariance(counters, pattern, 0.7f);
      if (variance < bestVariance) {
        bestVariance = variance;
        bestMatch = i;
      }
    }
    if (bestMatch >= 0) {
      return bestMatch;
    } else {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Get the format of this decoder.
   *
   * @return The 1D format.
   */
  public abstract BarcodeFormat getBarcodeFormat();

  /**
   * Subclasses override this to decode the portion of a barcode between the start
   *   and end guard patterns.
   *
   * @param row row of black/white values to search
   * @param startRange start/end offset of start guard pattern
   * @param resultString {@link StringBuilder} to append decoded chars to
   * @return horizontal offset of first pixel after the "middle" that was decoded
   * @throws NotFoundException if decoding could not complete successfully
   */
  public abstract int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString)
      throws NotFoundException;

}
