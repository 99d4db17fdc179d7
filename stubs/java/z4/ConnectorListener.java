// Stand-in for Firebase Analytics' connector listener interface (not served by any registry).
package z4;

import android.os.Bundle;

public interface ConnectorListener {
    void onMessageTriggered(int id, Bundle extras);
}
