/*
 * Builds an ExtendableSavedState from a hand-written Parcel holding a null super state, a count, a
 * key array and the matching Bundle array. It then writes the state out and reads it back,
 * checking that the keyed bundles survive the round trip.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    @Test
    public void parcelRoundTripKeepsTheStates() {
        Bundle state = new Bundle();
        state.putString("text", "hi");
        Parcel in = Parcel.obtain();
        // The fields are written in the order createFromParcel reads them; any other order would
        // misalign every later read.
        in.writeParcelable(null, 0);
        in.writeInt(1);
        in.writeStringArray(new String[] {"field"});
        in.writeTypedArray(new Bundle[] {state}, 0);
        // Rewinds so the read starts at the first field.
        in.setDataPosition(0);
        ExtendableSavedState saved = ExtendableSavedState.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        saved.writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState copy = ExtendableSavedState.CREATOR.createFromParcel(out);
        assertEquals(1, copy.states.size());
        // Keys and bundles are paired by index, so "field" maps to the bundle holding "hi".
        assertEquals("hi", copy.states.get("field").getString("text"));
    }
}
