/*
 * Adapts a Kotlin one-argument function into a Play services task success listener: onSuccess
 * passes the task's result unchanged to callback. Both branches do the same thing, whatever kind
 * is. callback must not be null, or the check throws.
 */
package app.activity.coroutines;

import com.dornelix.uptorder.activity.InAppUpdateActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ResultForwarder implements OnSuccessListener {
    public final int kind;
    public final Function1 callback;

    public ResultForwarder(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.callback;
                int i = InAppUpdateActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                // The function's return value is dropped, because the listener returns nothing.
                function1.invoke(obj);
                return;
            default:
                Function1 function12 = this.callback;
                int i2 = InAppUpdateActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
        }
    }
}
