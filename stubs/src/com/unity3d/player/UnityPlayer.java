// A stand-in for Unity's UnityPlayer (Unity's classes.jar, which can't be had here). It holds the
// game's activity and, in place of the game, records and prints each message sent to it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** The game's activity; the host (or a run) sets it. */
    public static Activity currentActivity;

    private static final List<String> messages = new ArrayList<String>();

    /** Records "gameObject.method(message)" and prints it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String text = gameObject + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(text);
        }
        System.out.println("UnitySendMessage " + text);
    }

    /** The messages sent so far, oldest first. */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<String>(messages);
        }
    }

    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
