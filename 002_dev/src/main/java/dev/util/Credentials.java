package dev.util;

/**
 * One login: the name it is kept under, the user name, the domain and the password.
 */
public class Credentials {

    protected String fName;
    protected String fUserName;
    protected String fDomain;
    protected String fPassword;

    public String getName() {
        return fName;
    }

    public void setName(String name) {
        fName = name;
    }

    public String getUserName() {
        return fUserName;
    }

    public void setUserName(String userName) {
        fUserName = userName;
    }

    public String getDomain() {
        return fDomain;
    }

    public void setDomain(String domain) {
        fDomain = domain;
    }

    public String getPassword() {
        return fPassword;
    }

    public void setPassword(String password) {
        fPassword = password;
    }
}
