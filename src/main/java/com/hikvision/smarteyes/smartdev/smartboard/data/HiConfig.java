package com.hikvision.smarteyes.smartdev.smartboard.data;

/**
 * The board's smart parameters, read as JSON.
 */
public class HiConfig {
}
