/*
 * Holds one FileLog queue entry: a level, tag, payload object and command, with setters that
 * return this for chaining.
 */
package com.hikvision.smarteyes.utils.log;

/**
 * One queued FileLog entry; command 2 asks the writer thread to exit. Entries are pooled, so
 * clear resets every field.
 */
public class FLogInfo {
    private String level;
    private String tag;
    private Object external;
    private int command;

    public String getLevel() {
        return level;
    }

    public FLogInfo setLevel(String level) {
        this.level = level;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public FLogInfo setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public Object getExternal() {
        return external;
    }

    public FLogInfo setExternal(Object external) {
        this.external = external;
        return this;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /**
     * Only command 2 means exit; 0, the value after clear, marks an ordinary log entry.
     */
    public boolean isExit() {
        return command == 2;
    }

    /**
     * Every field is reset, so a reused entry carries nothing from its last use.
     */
    public void clear() {
        level = null;
        tag = null;
        external = null;
        command = 0;
    }
}
