package status.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ParcelConstructors;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// l is the end position of this object; the loop reads field headers until the parcel
		// position reaches it.
		int l = SafeParcelReader.validateObjectHeader(parcel);
		int i = 0;
		int x = 0;
		String s = null;
		PendingIntent p = null;
		ConnectionResult connectionResult = null;
		while(parcel.dataPosition() < l) {
			int some = parcel.readInt();
			// Starts from the previous value so that fields other than 3 leave p unchanged.
			PendingIntent intent = p;
			// the low 16 bits of the header hold the field id
			switch((char) some) {
				case 1:
					x = SafeParcelReader.readInt(parcel, some);
					break;
				case 2:
					s = SafeParcelReader.createString(parcel, some);
					break;
				case 3:
					intent = SafeParcelReader.createParcelable(parcel, some, PendingIntent.CREATOR);
					break;
				case 4:
					connectionResult = SafeParcelReader.createParcelable(parcel, some, ConnectionResult.CREATOR);
					break;
				default:
					// Id 1000 (the old version code) is read into i, which Status no longer keeps;
					// any other unknown id is skipped, not rejected.
					if((char) some != 1000) {
						SafeParcelReader.skipUnknownField(parcel, some);
					} else {
						i = SafeParcelReader.readInt(parcel, some);
					}
					break;
			}

			p = intent;
		}
		// Fails unless reading stopped exactly at l.
		SafeParcelReader.ensureAtEnd(parcel, l);
		return ParcelConstructors.status(x, s, p, connectionResult);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Status[i];
	}
}
