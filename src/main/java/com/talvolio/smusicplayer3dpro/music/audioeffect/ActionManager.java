/*
 * Runs queued actions one at a time on the handler's thread, each after its own delay counted from
 * when the previous one finished. pushAction appends and starts the chain only when it is idle,
 * and postAction takes the head, runs it, then schedules the next.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {
    /**
     * True while no action is waiting on the handler, so only one chain runs at a time.
     */
    private boolean isStoped = true;
    private List<Action> list = new ArrayList<Action>();
    public Handler handler = new Handler();

    public void pushAction(Action action) {
        if (action == null) {
            return;
        }
        list.add(action);
        start();
    }

    private void postAction() {
        if (list.size() > 0) {
            final Action action = list.get(0);
            list.remove(0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Action Available:" + list.size());
                    action.run();
                    postAction();
                }
            }, action.getDelay());
        } else {
            isStoped = true;
        }
    }

    private void start() {
        if (isStoped) {
            postAction();
            isStoped = false;
        }
    }

    public interface RunAction {
        public void run();
    }
}
