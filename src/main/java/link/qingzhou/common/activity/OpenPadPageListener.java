/*
 * Callback for opening the pad page.
 */
package link.qingzhou.common.activity;

public interface  OpenPadPageListener {
    public void onOpenPadPage();
}
