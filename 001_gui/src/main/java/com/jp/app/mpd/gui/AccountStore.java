/*
 * Keeps the list of accounts and the current one, and moves them to and from a Preferences node.
 * load rebuilds the list from numbered child nodes and picks the current account by its stored
 * index. save removes all children and writes them again. The list is returned live, so a caller
 * that changes it directly fires none of the events that add and setCurrent send.
 */
package com.jp.app.mpd.gui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import dev.util.Credentials;

/**
 * Keeps the user's accounts and the current one in the user's preferences. Changes of the current
 * account and of the list are fired under {@link MPDApplication#PROPERTY_CHANGE}, with the old and
 * the new current account as values.
 */
public class AccountStore {
    protected final Preferences fNode;
    protected final List<Account> fProfiles = new ArrayList<Account>();
    protected Account fCurrent;
    protected final PropertyChangeSupport fChangeSupport = new PropertyChangeSupport(this);

    public AccountStore(Preferences node) {
        fNode = node;
    }

    /** @return the live list of accounts. */
    public List<Account> getProfiles() {
        return fProfiles;
    }

    public void add(Account account) {
        fProfiles.add(account);
        // Passing null as the old value makes the event fire even when the current account is
        // unchanged, because two nulls also fire. Listeners can then re-read the grown list.
        fChangeSupport.firePropertyChange(MPDApplication.PROPERTY_CHANGE, null, fCurrent);
    }

    public Account getCurrent() {
        return fCurrent;
    }

    public void setCurrent(Account account) {
        Account old = fCurrent;
        fCurrent = account;
        // setting the same account again (after an edit) is announced too, so that lists show the edit
        fChangeSupport.firePropertyChange(MPDApplication.PROPERTY_CHANGE, old == account ? null : old, account);
    }

    public void load() {
        fProfiles.clear();
        // Accounts live in child nodes "0" to count-1, and a missing count loads none.
        int count = fNode.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            Preferences p = fNode.node(Integer.toString(i));
            Credentials credentials = null;
            // Credentials exist only when a user name was stored, which save writes only for
            // accounts that have credentials. They take the account's own name, because save keeps
            // no separate credential name.
            if (p.get("user", null) != null) {
                credentials = new Credentials();
                credentials.setName(p.get("name", null));
                credentials.setUserName(p.get("user", null));
                credentials.setDomain(p.get("domain", null));
                credentials.setPassword(p.get("password", null));
            }
            Account account = new Account(p.get("name", null), credentials);
            // These setters fire on the new account, which has no listeners yet.
            account.setPhoneNumber(p.get("phone", null));
            account.setDetails(p.get("details", null));
            account.setSessionToken(p.get("token", null));
            fProfiles.add(account);
        }
        int current = fNode.getInt("current", -1);
        // An index of -1, or one past the end of the list, leaves no current account. setCurrent
        // fires in every case.
        setCurrent(current >= 0 && current < fProfiles.size() ? fProfiles.get(current) : null);
    }

    public void save() {
        try {
            // Old children are removed first so accounts deleted since the last save don't linger.
            // For example, with 5 saved and 3 now, nodes 3 and 4 are removed.
            for (String child : fNode.childrenNames())
                fNode.node(child).removeNode();
            fNode.putInt("count", fProfiles.size());
            // indexOf gives -1 when there is no current account or it is no longer in the list,
            // and load reads -1 back as none.
            fNode.putInt("current", fProfiles.indexOf(fCurrent));
            for (int i = 0; i < fProfiles.size(); i++) {
                Account account = fProfiles.get(i);
                Preferences p = fNode.node(Integer.toString(i));
                put(p, "name", account.getName());
                put(p, "phone", account.getPhoneNumber());
                put(p, "details", account.getDetails());
                put(p, "token", account.getSessionToken());
                Credentials credentials = account.getCredentials();
                // put skips null values, so a null field is stored as a missing key and loads back
                // as null.
                if (credentials != null) {
                    put(p, "user", credentials.getUserName());
                    put(p, "domain", credentials.getDomain());
                    put(p, "password", credentials.getPassword());
                }
            }
            // A backing store failure is only printed, and the list in memory is left as it is.
            fNode.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    private static void put(Preferences p, String key, String value) {
        if (value != null)
            p.put(key, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        fChangeSupport.removePropertyChangeListener(listener);
    }
}
