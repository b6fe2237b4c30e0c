package com.obvifen.commonsdk;

/**
 * A queue of tasks run in order on one background thread.
 */
public interface XIQdLoop {
    /**
     * StaticMessageTo calls this in its constructor, before it appends any task.
     */
    void loop();

    void appendInLoop(Runnable run);

    void stopLoop();
}
