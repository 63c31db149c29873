package com.talvolio.smusicplayer3dpro.music.audioeffect;

/**
 * A step for ActionManager: run() is called once its delay, counted from the end of the previous
 * step, has passed.
 */
public abstract class Action implements ActionManager.RunAction {
    private final long delay;

    public Action(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
