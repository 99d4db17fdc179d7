package status.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// l is the end position of this object; the loop reads field headers until the parcel
		// position reaches it.
		int l = z2.SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		int x = 0;
		String s = null;
		PendingIntent p = null;
		v2.ConnectionResult c = null;
		while(parcel.dataPosition() < l) {
			int some = parcel.readInt();
			// Starts from the previous value so that fields other than 3 leave p unchanged.
			PendingIntent intent = p;
			// the low 16 bits of the header hold the field id
			switch((char) some) {
				case 1:
					x = z2.SafeParcelReader.readInt(parcel, some);
					break;
				case 2:
					s = z2.SafeParcelReader.createString(parcel, some);
					break;
				case 3:
					intent = z2.SafeParcelReader.createParcelable(parcel, some, PendingIntent.CREATOR);
					break;
				case 4:
					c = z2.SafeParcelReader.createParcelable(parcel, some, v2.ConnectionResult.CREATOR);
					break;
				default:
					// Id 1000 fills i, the first Status argument; any other unknown id is skipped,
					// not rejected.
					if((char) some != 1000) {
						z2.SafeParcelReader.skipUnknownField(parcel, some);
					} else {
						i = z2.SafeParcelReader.readInt(parcel, some);
					}
					break;
			}

			p = intent;
		}
		// Fails unless reading stopped exactly at l.
		z2.SafeParcelReader.ensureAtEnd(parcel, l);
		return new Status(i, x, s, p, c);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Status[i];
	}
}
