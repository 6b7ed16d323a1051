// Stand-in for the native push client (www.ulucu.com.push.base), absent from the tree: the
// receiver PushService keeps for system events; the stand-in push connection needs none.
package www.ulucu.com.push.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
