package com.obnenex.event;

/** Shows or hides the advert header of the home list. */
public class ADShowEvent {
    public boolean show;

    public ADShowEvent(boolean show) {
        this.show = show;
    }
}
