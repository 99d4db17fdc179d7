/*
 * Reads a MaxiCode symbol from a binarized image that is assumed to hold only the symbol. It first
 * takes the bounding box of all black pixels, then samples that box as a 30×33 module grid, and
 * hands the grid to the zxing MaxiCode decoder. Text, raw bytes and any error-correction level
 * come back on a Result that has no result points.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.maxicode.decoder.Decoder;

import java.util.Map;

public final class MaxiCodeReader implements Reader {
	public static final ResultPoint[] NO_POINTS = new ResultPoint[0];
	public final Decoder decoder = new Decoder();

	@Override
	public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
		BitMatrix matrix = image.getBlackMatrix();
		// find the rectangle enclosing all set bits
		int left = matrix.getWidth();
		// left and top start past the far edge and right and bottom start at -1, so an all-white
		// image leaves right < left and ends in NotFoundException.
		int top = matrix.getHeight();
		int right = -1;
		int bottom = -1;

		for(int y = 0; y < matrix.getHeight(); ++y) {
			int x32 = 0;
			// Each int holds 32 pixels, and bit i of word x32 is column x32*32 + i.
			int[] rowBits = matrix.getRow(y, null).getBitArray();

			while(true) {
				int rowSize = matrix.getRowSize();
				if(x32 >= rowSize) {
					break;
				}

				int theBits = rowBits[x32];
				if(theBits != 0) {
					if(y < top) {
						top = y;
					}

					if(y > bottom) {
						bottom = y;
					}

					int x = x32 << 5;
					if(x < left) {
						int bit;
						// This counts up to the lowest set bit, which is the leftmost black pixel
						// in the word. For example, 0b1000 gives bit = 3. The loop ends because
						// theBits is non-zero.
						for(bit = 0; theBits << 31 - bit == 0; ++bit) {
						}

						int candidate = bit + x;
						if(candidate < left) {
							left = candidate;
						}
					}

					// x + 31 is the last column of this word, so a word that can't extend the
					// right edge is skipped.
					if(x + 31 > right) {
						int bit;
						// This counts down to the highest set bit, the rightmost black pixel in
						// the word.
						for(bit = 31; theBits >>> bit == 0; --bit) {
						}

						int candidate = x + bit;
						if(candidate > right) {
							right = candidate;
						}
					}
				}
				++x32;
			}
		}

		int[] rectangle;
		if(right < left || bottom < top) {
			rectangle = null;
		} else {
			rectangle = new int[]{left, top, right - left + 1, bottom - top + 1};
		}

		if(rectangle != null) {
			int rectLeft = rectangle[0];
			int rectTop = rectangle[1];
			int rectWidth = rectangle[2];
			int rectHeight = rectangle[3];
			BitMatrix sampled = new BitMatrix(30, 33);

			// sample the 30x33 grid, shifting odd rows by half a module
			for(int row = 0; row < 33; ++row) {
				// Each row samples the centre of its band. With rectHeight 66, row 0 reads y =
				// 33/33 = 1 and row 1 reads y = (33+66)/33 = 3, both offset by rectTop.
				int sampleY = (rectHeight / 2 + row * rectHeight) / 33 + rectTop;

				for(int column = 0; column < 30; ++column) {
					int offset = rectWidth / 2 + column * rectWidth;
					// Odd rows add rectWidth/2 before dividing by 30. With rectWidth 60, column 0
					// reads x = 1 on even rows and x = 2 on odd rows, a half-module shift. Stray
					// black pixels outside the symbol widen the box and move every sample.
					if(matrix.get(((row & 1) * rectWidth / 2 + offset) / 30 + rectLeft, sampleY)) {
						sampled.set(column, row);
					}
				}
			}

			DecoderResult decoded = this.decoder.decode(sampled, hints);
			Result result = new Result(decoded.getText(), decoded.getRawBytes(), NO_POINTS, BarcodeFormat.MAXICODE);
			String ecLevel = decoded.getECLevel();
			if(ecLevel != null) {
				result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
			}

			return result;
		} else {
			throw NotFoundException.getNotFoundInstance();
		}
	}

	@Override
	public final Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
		// The one-argument form decodes with no hints.
		return decode(image, null);
	}

	@Override
	public final void reset() {
	}
}
