// Stand-in for the native push client (www.ulucu.com.push.base), absent from the tree: receives
// each pushed message (a JSON text).
package www.ulucu.com.push.base;

public interface UPushCallback {
    void onMessage(String message);
}
