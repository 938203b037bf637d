package com.dorrano;

/**
 * 串口数据接收监听器
 */
public interface OnSerialPortDataReceiveListener {

/**
 * 接收所有数据
 *
 * @param bytes        接收的字节数据
 * @param size         有效数据长度
 */
void onReceive(byte[] bytes, int size);
}
