/*
 * Handles two buttons of InAppUpdateActivity, chosen by kind. Kind 0 closes the activity. Any
 * other value starts an immediate in-app update through the Play Core AppUpdateManager, using the
 * update info stored on the activity. The activity must have set appUpdateManager and
 * appUpdateInfo before the button is pressed. If either one is unset, an exception naming it is
 * thrown and no update flow starts.
 */
package app.activity.coroutines;

import android.app.Activity;
import android.view.View;

import com.dornelix.uptorder.activity.InAppUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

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
                Intrinsics.checkNotNullParameter(inAppUpdateActivity, "this$0");
                inAppUpdateActivity.finish();
                return;
            default:
                InAppUpdateActivity inAppUpdateActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(inAppUpdateActivity2, "this$0");
                // The manager is checked first, so when both fields are unset the error names
                // appUpdateManager.
                AppUpdateManager appUpdateManager = inAppUpdateActivity2.appUpdateManager;
                if (appUpdateManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appUpdateManager");
                    throw null;
                }
                AppUpdateInfo appUpdateInfo = inAppUpdateActivity2.appUpdateInfo;
                if (appUpdateInfo != null) {
                    // IMMEDIATE asks for the blocking update flow rather than the flexible one;
                    // the activity is passed so the flow starts from it and reports its result
                    // back to it.
                    appUpdateManager.startUpdateFlow(appUpdateInfo, inAppUpdateActivity2, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("appUpdateInfo");
                    throw null;
                }
        }
    }
}
