/*
 * Rebuilds a FetchResult from a SafeParcel-encoded Parcel. The object header gives the end offset,
 * then each tagged entry is read into a local according to its field id, and the locals go to the
 * FetchResult constructor. Ids that never appear keep the defaults declared before the loop.
 * Afterwards ensureAtEnd checks that reading stopped exactly at the offset from the header.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ResultParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position just past this object's entries, not a length.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for absent entries: fields 25 and 26 start as empty strings and 9 and 16 as
        // true, while the other strings, the Boolean and the list start as null and the other
        // numbers and booleans as zero or false.
        String field25 = "";
        String field26 = "";
        boolean field9 = true;
        boolean field16 = true;
        boolean field10 = false;
        boolean field18 = false;
        int field15 = 0;
        long field6 = 0;
        long field7 = 0;
        long field13 = 0;
        long field14 = 0;
        long field22 = 0;
        // Field 11 defaults to Integer.MIN_VALUE widened to long, not to zero.
        long field11 = -2147483648L;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field8 = null;
        String field12 = null;
        String field19 = null;
        Boolean field21 = null;
        ArrayList<String> field23 = null;
        String field24 = null;
        String field27 = null;
        // Each entry carries its field id; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header, which hold the field id; for
            // example a header of 0x00080017 selects case 23, and the full header is still passed
            // to the readers so they can take the size from it.
            switch ((char) header) {
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    field16 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 18:
                    field18 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    field19 = SafeParcelReader.createString(parcel, header);
                    break;
                case 21: {
                    // A size of zero means the Boolean was written as null. Otherwise one int
                    // follows, and any nonzero value means true.
                    // The entry must hold at least the 4-byte int.
                    field21 = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                }
                case 22:
                    field22 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 23: {
                    // The list entry is read by hand: its size comes from the header, and the
                    // start position is saved before any item is read.
                    int size = SafeParcelReader.readSize(parcel, header);
                    int dataPosition = parcel.dataPosition();
                    // An entry of size zero stands for a null list, and nothing more is read for
                    // it.
                    if (size == 0) {
                        field23 = null;
                        break;
                    }
                    field23 = parcel.createStringArrayList();
                    // Resetting to start plus size puts the next header read at the entry's
                    // recorded end, however many bytes createStringArrayList itself consumed.
                    parcel.setDataPosition(dataPosition + size);
                    break;
                }
                case 24:
                    field24 = SafeParcelReader.createString(parcel, header);
                    break;
                case 25:
                    field25 = SafeParcelReader.createString(parcel, header);
                    break;
                case 26:
                    field26 = SafeParcelReader.createString(parcel, header);
                    break;
                case 27:
                    field27 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow ascending field id; ids 17 and 20 have no case and are skipped as
        // unknown, so they never reach the constructor.
        return new FetchResult(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested length, typed as FetchResult.
        return new FetchResult[size];
    }
}
