/*
 * Holds an IPC camera's address, port and login. It compares by value, so beans with the same four
 * fields are equal and hash alike.
 */
package com.hikvision.smarteyes.smartdev.smartboard.stream;

import java.util.Objects;

/**
 * An IPC camera's address and login.
 */
public class IpcBean {
    private String ipAddress;
    private int portNo;
    private String userName;
    private String passWord;

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPortNo() {
        return portNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null.
        if (!(o instanceof IpcBean)) {
            return false;
        }
        IpcBean other = (IpcBean) o;
        // Objects.equals lets null match null, so two beans with null user names and the same
        // other fields are equal.
        return portNo == other.portNo && Objects.equals(ipAddress, other.ipAddress)
                && Objects.equals(userName, other.userName) && Objects.equals(passWord, other.passWord);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans always get equal hash
        // codes.
        return Objects.hash(ipAddress, portNo, userName, passWord);
    }
}
