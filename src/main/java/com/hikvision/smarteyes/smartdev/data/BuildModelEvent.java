package com.hikvision.smarteyes.smartdev.data;

/**
 * EventBus post of face model build progress, when no IBuildModelMsg is set.
 */
public class BuildModelEvent {
    private final boolean done;
    private final int progress;

    public BuildModelEvent(boolean done, int progress) {
        this.done = done;
        this.progress = progress;
    }

    public boolean isDone() {
        return done;
    }

    public int getProgress() {
        return progress;
    }
}
