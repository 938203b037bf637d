/*
 * Callback with a single event, fired when a preview fails; it carries no reason.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

public interface PreviewStatusListener {
    void onPreviewFailed();
}
