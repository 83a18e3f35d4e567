package com.obnenex.event;

/** Posted after the avatar was changed; url is the new picture. */
public class HeadUpdateEvent {
    public boolean updated;
    public String url;

    public HeadUpdateEvent(boolean updated, String url) {
        this.updated = updated;
        this.url = url;
    }
}
