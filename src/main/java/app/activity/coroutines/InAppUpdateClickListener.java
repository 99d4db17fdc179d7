package app.activity.coroutines;

import android.app.Activity;
import android.view.View;

import com.dornelix.uptorder.activity.InAppUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

import q4.a_2;
import q4.b_2;

public final class InAppUpdateClickListener implements View.OnClickListener {
    public final int kind;
    public final InAppUpdateActivity activity;

    public InAppUpdateClickListener(InAppUpdateActivity inAppUpdateActivity, int i) {
        this.kind = i;
        this.activity = inAppUpdateActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Activity inAppUpdateActivity = this.activity;
                int i = InAppUpdateActivity.DEFAULT_CODE;
                Intrinsics.f("this$0", inAppUpdateActivity);
                inAppUpdateActivity.finish();
                return;
            default:
                InAppUpdateActivity inAppUpdateActivity2 = this.activity;
                Intrinsics.f("this$0", inAppUpdateActivity2);
                b_2 appUpdateManager = inAppUpdateActivity2.appUpdateManager;
                if (appUpdateManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                    throw null;
                }
                a_2 appUpdateInfo = inAppUpdateActivity2.appUpdateInfo;
                if (appUpdateInfo != null) {
                    appUpdateManager.a(appUpdateInfo, inAppUpdateActivity2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("appUpdateInfo");
                    throw null;
                }
        }
    }
}
