package com.obnenex.event;

/** Posted by the login screen when it was opened from another page; finish closes the account page. */
public class AccountEvent {
    public boolean finish;

    public AccountEvent(boolean finish) {
        this.finish = finish;
    }
}
