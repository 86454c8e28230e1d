// Stand-in for NodeMedia's LivePublisherDelegate.
package cn.nodemedia;

public interface LivePublisherDelegate {
    void onEventCallback(int event, String msg);
}
