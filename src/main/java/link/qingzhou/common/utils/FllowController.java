package link.qingzhou.common.utils;

/**
 * Lets at most freq calls a second pass: a call passes when 1000/freq ms have gone by since the
 * last one that passed.
 */
public class FllowController {
    private final long interval;
    private long lastPass;

    public FllowController(int freq) {
        interval = 1000L / freq;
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
