package com.hikvision.smarteyes.smartdev.smartboard.stream;

import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * Byte order helpers for the stream head.
 */
public class CommHead extends BytesUtils {
}
