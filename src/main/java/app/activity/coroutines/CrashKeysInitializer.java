/*
 * Fills a crash-key logger with values that identify the device setup. The function receives a
 * CrashKeysLogger and copies onto it the company ID, store code and POS ID from
 * AppConfig.saveOption, then adds AppConfig.posApiURL. saveOption must be set before this runs;
 * each read of it throws an uninitialized-property exception when it is null. The class keeps no
 * state, so the shared INSTANCE can be reused for every call.
 */
package app.activity.coroutines;

import com.dornelix.uptorder.webbridge.model.SaveOption;

import config.AppConfig;

import crashkeys.CrashKeysLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CrashKeysInitializer extends Lambda implements Function1 {
    public static final CrashKeysInitializer INSTANCE = new CrashKeysInitializer();

    public CrashKeysInitializer() {
        // Arity 1: the logger is the function's single argument.
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CrashKeysLogger customKeys = (CrashKeysLogger) obj;
        Intrinsics.checkNotNullParameter(customKeys, "$this$setCustomKeys");
        SaveOption saveOption = AppConfig.saveOption;
        if (saveOption == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveOption");
            throw null;
        }
        String companyID = saveOption.getCompanyID();
        // A null ID adds no key at all, rather than an empty value; posApiURL below is passed
        // without such a check.
        if (companyID != null) {
            customKeys.key("CompanyID", companyID);
        }
        SaveOption saveOption2 = AppConfig.saveOption;
        if (saveOption2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveOption");
            throw null;
        }
        String storeCode = saveOption2.getStoreCode();
        if (storeCode != null) {
            customKeys.key("StoreCode", storeCode);
        }
        SaveOption saveOption3 = AppConfig.saveOption;
        if (saveOption3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveOption");
            throw null;
        }
        String posID = saveOption3.getPosID();
        if (posID != null) {
            customKeys.key("PosID", posID);
        }
        customKeys.key("posApiURL", AppConfig.posApiURL);
        // The result carries no value; all the work is done on the logger.
        return Unit.INSTANCE;
    }
}
