/*
 * Holds one account's name, phone number, details, session token and credentials. The setters for
 * name, phone number and session token fire the old and new value under
 * MPDApplication.PROPERTY_CHANGE, while details and credentials change without an event.
 * AccountStore builds accounts from preferences and writes them back, and listeners register here
 * to follow the announced edits.
 */
package com.jp.app.mpd.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import dev.util.Credentials;

/** A user account: its name, the phone it sends to, its sign-in credentials and session. */
public class Account {
    protected String fName;
    protected String fPhoneNumber;
    protected String fDetails;
    protected String fSessionToken;
    protected Credentials fCredentials;
    /**
     * PropertyChangeSupport sends no event when the old and new values are equal and not null, so
     * setting the same value again is silent.
     */
    protected final PropertyChangeSupport fChangeSupport = new PropertyChangeSupport(this);

    public Account(String name, Credentials credentials) {
        fName = name;
        fCredentials = credentials;
    }

    public String getName() {
        return fName;
    }

    public void setName(String name) {
        String old = fName;
        fName = name;
        fChangeSupport.firePropertyChange(MPDApplication.PROPERTY_CHANGE, old, name);
    }

    public String getPhoneNumber() {
        return fPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        String old = fPhoneNumber;
        fPhoneNumber = phoneNumber;
        fChangeSupport.firePropertyChange(MPDApplication.PROPERTY_CHANGE, old, phoneNumber);
    }

    public String getDetails() {
        return fDetails;
    }

    public void setDetails(String details) {
        // No event is fired, so a details edit is seen only by whoever reads it next, such as
        // AccountStore.save.
        fDetails = details;
    }

    public String getSessionToken() {
        return fSessionToken;
    }

    /**
     * MPDApplication.startLogin sets this to the sign-in result, which may be null, and logout
     * sets it to null.
     */
    public void setSessionToken(String sessionToken) {
        String old = fSessionToken;
        fSessionToken = sessionToken;
        fChangeSupport.firePropertyChange(MPDApplication.PROPERTY_CHANGE, old, sessionToken);
    }

    public Credentials getCredentials() {
        return fCredentials;
    }

    public void setCredentials(Credentials credentials) {
        fCredentials = credentials;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        // The account shows as its name wherever it is turned into text, and an account without a
        // name gives null.
        return fName;
    }
}
