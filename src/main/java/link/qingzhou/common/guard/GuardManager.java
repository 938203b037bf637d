/*
 * Decides access by user id or by card number; both checks return false.
 */
package link.qingzhou.common.guard;

public class GuardManager {
    public boolean canPass(int userId) {
        return false;
    }

    //通行判断，判断是否能开门
    public boolean canPass(String cardNum) {
        return false;
    }
}
