// Stand-in for NodeMedia's LivePlayerDelegate.
package cn.nodemedia;

public interface LivePlayerDelegate {
    void onEventCallback(int event, String msg);
}
