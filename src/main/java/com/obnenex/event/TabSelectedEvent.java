package com.obnenex.event;

/** Posted when the user taps the bottom tab that is already selected. */
public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
