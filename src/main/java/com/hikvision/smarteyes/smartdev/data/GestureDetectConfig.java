package com.hikvision.smarteyes.smartdev.data;

/**
 * Gesture detection settings, sent to the service as JSON.
 */
public class GestureDetectConfig {
}
