package link.qingzhou.common.utils;

/**
 * Lets at most the given number of passes through per second; the rest are refused.
 */
public class FllowController {
    private final long interval;
    private long lastPass;

    public FllowController(int perSecond) {
        interval = 1000L / Math.max(perSecond, 1);
    }

    public synchronized boolean checkAllowPass() {
        long now = System.currentTimeMillis();
        if (now - lastPass < interval) {
            return false;
        }
        lastPass = now;
        return true;
    }
}
