package status.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.ParcelConstructors;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int l = SafeParcelReader.validateObjectHeader(parcel);
		int v = 0;
		String s = null;
		while(parcel.dataPosition() < l) {
			int i = parcel.readInt();
			int c = (char) i;
			if(c != '\u0001') {
				if(c != '\u0002') {
					SafeParcelReader.skipUnknownField(parcel, i);
				} else {
					s = SafeParcelReader.createString(parcel, i);
				}
			} else {
				v = SafeParcelReader.readInt(parcel, i);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, l);
		return ParcelConstructors.scope(v, s);
	}

	@Override
	public final Object[] newArray(int i) {
		return new Scope[i];
	}
}
