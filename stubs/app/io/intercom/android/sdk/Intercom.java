package io.intercom.android.sdk;

/**
 * Stand-in for the live-chat service, which can't be had here: it keeps the user it was given and
 * whether the messenger was asked for, and opens nothing.
 */
public final class Intercom {

    private static final Intercom CLIENT = new Intercom();

    private String userId;
    private boolean messengerShown;

    public static Intercom client() {
        return CLIENT;
    }

    public void loginIdentifiedUser(String userId) {
        this.userId = userId;
    }

    public void displayMessenger() {
        messengerShown = true;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isMessengerShown() {
        return messengerShown;
    }
}
