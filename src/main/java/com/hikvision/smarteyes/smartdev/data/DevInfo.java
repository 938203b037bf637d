/*
 * Holds the connection parameters for one device and checks them before use. The devType value
 * decides what `devInfoCheck` requires. Types 1 to 3 first read a per-type authorization flag from
 * the caller's array. Type 2 then fills any unset field with a default, while types 3 and 4
 * require all four connection fields to be set. The port uses -1 as its "unset" marker, and the
 * check tests for exactly that value.
 */
package com.hikvision.smarteyes.smartdev.data;

/**
 * @ClassName DevInfo.java
 * @Description 已连接设备信息
 */
public class DevInfo {

    /**
     * @Fields devType 设备类型 0 不指定 1 USB 2搜索接入 3 T5 门禁接入 4 NVR 接入
     */
    private int devType;
    private String ip;
    private int port;
    private String userName;
    private String passWord;

    public DevInfo() {
        devType = 0;
        // The value -1 means "no port given". `devInfoCheck` tests for exactly -1, so type 2 gets
        // a default and types 3 and 4 fail with 1202.
        port = -1;
    }

    /**
     * 检查设备信息
     *
     * @param extType 功能赋权标志，按设备类型取对应下标
     * @return 0 检查成功 1202 参数错误 1206 未赋权
     */
    public int devInfoCheck(int[] extType) {
        // USB access only needs the flag at index 0. The ip, port and credentials are not checked.
        if (devType == 1) {
            if (extType[0] == 0) {
                return 1206;
            }
        } else if (devType == 2) { // 搜索接入
            if (extType[1] == 0) {
                return 1206;
            } else {
                // Only fields that are still unset are filled, so values set earlier are kept. The
                // check changes this object, so getters called afterwards return the filled-in
                // defaults.
                if (ip == null) {
                    ip = "203.0.113.1";
                }

                if (port == -1) {
                    port = 8008;
                }

                if (userName == null) {
                    userName = "admin";
                }

                if (passWord == null) {
                    passWord = "<password>";
                }
            }
        } else if (devType == 3) { // T5 门禁接入
            // 检查功能赋权
            if (extType[3] == 0) {
                // T5 access reads index 3, so extType needs at least four entries. A shorter array
                // throws ArrayIndexOutOfBoundsException here.
                return 1206;
            }

            // 检查参数
            if (ip == null || port == -1 || userName == null || passWord == null) {
                return 1202;
            }
        } else if (devType == 4) {
            // Type 4 never reads extType, so the array may be null for it. Only the four
            // connection fields are required.
            if (ip == null || port == -1 || userName == null || passWord == null) {
                return 1202;
            }
        } else {
            // Type 0, which the constructor sets by default, and any unknown type are reported as
            // parameter errors.
            return 1202;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DevInfo{" +
                "devType=" + devType +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", userName='" + userName + '\'' +
                ", passWord='" + passWord + '\'' +
                '}';
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
