package com.hikvision.smarteyes.smartdev.data;

/**
 * FaceSdk settings.
 */
public class SdkConfig {
}
