/*
 * Callback for handing back a found face together with a result string.
 */
package com.evvavo.detector;

import link.qingzhou.common.dto.SimpleFaceInfo;

public interface ExtractFaceCallbackInterface {
    void onUserFound(SimpleFaceInfo simpleFaceInfo, String result);

}
