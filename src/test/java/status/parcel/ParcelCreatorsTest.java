/*
 * Sends Play services Status and Scope values through Parcels to their creators and checks
 * StatusException's message text. It also feeds ResultParcelCreator a hand-built SafeParcel that
 * has only some fields, to see which FetchResult fields keep their defaults.
 */
package status.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.FetchResult;
import app.core.ResultParcelCreator;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {
    /**
     * Writes the value, then rewinds to position 0 so the creator reads from the start of what was
     * written rather than from its end.
     */
    private static Parcel parcel(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void statusAndScopeComeBackFromTheirParcels() {
        Status status = (Status) new StatusCreator().createFromParcel(parcel(new Status(8, "busy")));
        assertEquals(8, status.getStatusCode());
        assertEquals("busy", status.getStatusMessage());
        assertEquals("https://example.test/auth", ((Scope) new ScopeCreator().createFromParcel(parcel(new Scope("https://example.test/auth")))).getScopeUri());
        // The message is the code, a colon and a space, then the status message; with no message,
        // as for Status(16), nothing follows the space.
        assertEquals("8: busy", new StatusException(status).getMessage());
        assertEquals("16: ", new StatusException(new Status(16)).getMessage());
    }

    @Test
    public void resultParcelKeepsDefaultsForAbsentFields() {
        Parcel parcel = Parcel.obtain();
        // Only ids 2, 9, 17, 21 and 23 are written inside the object header, and the value of
        // field 17 is not checked here.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, "app", false);
        SafeParcelWriter.writeBoolean(parcel, 9, false);
        SafeParcelWriter.writeInt(parcel, 17, 5);
        SafeParcelWriter.writeBooleanObject(parcel, 21, true, false);
        SafeParcelWriter.writeStringList(parcel, 23, Arrays.asList("a", "b"), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        FetchResult result = (FetchResult) new ResultParcelCreator().createFromParcel(parcel);
        assertEquals("app", result.field2);
        // Field 9 comes back false as written, while fields 16, 25 and 11 are never written and
        // hold true, an empty string and Integer.MIN_VALUE.
        assertFalse(result.field9);
        assertTrue(result.field16);
        assertEquals(Boolean.TRUE, result.field21);
        assertEquals(Arrays.asList("a", "b"), result.field23);
        assertEquals("", result.field25);
        assertEquals(Integer.MIN_VALUE, result.field11);
    }
}
