/*
 * Helpers for the Robolectric tests: launch drives IslandDefender through Robolectric's setup to a
 * resumed, visible activity, and the readers pull the messages logged under one tag from
 * ShadowLog. Other tests read these to learn what the adapters, the SDK classes and the native
 * game calls did.
 */
package com.velvoza.islanddefender;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches IslandDefender as Android does and reads the log lines of a tag. */
final class Game {
    static ActivityController<IslandDefender> launch() {
        return Robolectric.buildActivity(IslandDefender.class).setup();
    }

    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages keep the order they were logged in; only the text is kept, so the log level
        // plays no part.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The calls that reached the native game's stand-in. */
    static List<String> nativeCalls() {
        return log("defendisland");
    }

    static int count(String tag, String message) {
        int count = 0;
        for (String line : log(tag)) {
            // The whole message must match exactly, not a prefix.
            if (line.equals(message)) count++;
        }
        return count;
    }
}
