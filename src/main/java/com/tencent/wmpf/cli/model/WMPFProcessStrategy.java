/*
 * Single value; renaming it changes the string written into the config.
 */
package com.tencent.wmpf.cli.model;

/**
 * 小程序进程策略，以名字写进全局配置
 */
public enum WMPFProcessStrategy {
    MOST
}
