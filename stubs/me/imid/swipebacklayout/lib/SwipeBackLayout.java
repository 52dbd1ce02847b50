package me.imid.swipebacklayout.lib;

/**
 * Stand-in for the swipe-back library's layout: it holds whether the edge swipe closes the
 * activity.
 */
public class SwipeBackLayout {

    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }
}
