/*
 * Contract for the face verification dialog: init with a context and a result callback, then show,
 * dismiss or check it.
 */
package link.qingzhou.wxphone;

import android.content.Context;
import android.view.WindowManager;

public interface VerifyUserInterface {
    void init(Context context, FacePreviewCallBack facePreviewCallBack);

    void showVerifyUserDialog(WindowManager windowManager);

    void dismissVerifyUserDialog();

    boolean isDialogShowing();

}
