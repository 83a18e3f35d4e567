package com.obnenex.event;

/** The favourite state of a thread, as its opening post reports it. */
public class FavoriteEvent {
    public boolean favorite;
    public String threadId;

    public FavoriteEvent(boolean favorite, String threadId) {
        this.favorite = favorite;
        this.threadId = threadId;
    }
}
