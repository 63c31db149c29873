package com.talvolio.smusicplayer3dpro.data;

/**
 * A data source that loads in the background: 0 not started, 1 loading, 2 ready, 3 failed.
 */
public interface ManagerState {
    int getState();
}
