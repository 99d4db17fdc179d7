package status.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int l = z2.SafeParcelReader.validateObjectHeader(parcel);
		int v = 0;
		String s = null;
		while(parcel.dataPosition() < l) {
			int i = parcel.readInt();
			int c = (char) i;
			if(c != '\u0001') {
				if(c != '\u0002') {
					z2.SafeParcelReader.skipUnknownField(parcel, i);
				} else {
					s = z2.SafeParcelReader.createString(parcel, i);
				}
			} else {
				v = z2.SafeParcelReader.readInt(parcel, i);
			}
		}
		z2.SafeParcelReader.ensureAtEnd(parcel, l);
		return new Scope(v, s);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Scope[i];
	}
}
