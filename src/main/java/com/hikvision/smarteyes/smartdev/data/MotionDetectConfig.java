package com.hikvision.smarteyes.smartdev.data;

/**
 * Motion detection settings, sent to the service as JSON.
 */
public class MotionDetectConfig {
}
