/*
 * ShadowLog.stream sends every log line to standard output as it is written. The decor's children
 * are printed, and each entry of the calls property is matched by name and argument count against
 * IslandDefender's public methods and invoked with its words as arguments.
 */
package com.velvoza.islanddefender;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not part of the plain test run: launches IslandDefender under Robolectric, prints
 * the log, makes the native game's calls that -Dcalls names ("name arg ...; name arg ..."), then
 * pauses, stops and destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<IslandDefender> controller = Robolectric.buildActivity(IslandDefender.class).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            System.out.println("window view: " + decor.getChildAt(i));
        }
        // Entries are split on semicolons and their words on whitespace, so -Dcalls="share a b c;
        // rate" calls share with three arguments and rate with none.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            System.out.println("> " + call.trim());
            // Every public method with that name and argument count is invoked, static ones with
            // no target. The words are passed as Strings, so a method whose parameters are not
            // String makes invoke throw IllegalArgumentException.
            for (Method method : IslandDefender.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == args.length) {
                    Object target = Modifier.isStatic(method.getModifiers()) ? null : IslandDefender.getInstance();
                    Object result = method.invoke(target, (Object[]) args);
                    if (result != null) System.out.println("< " + result);
                }
            }
            // Idling the main looper runs any posted work before the started intent and the latest
            // toast are printed.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            if (started != null) System.out.println("started: " + started + " " + started.getExtras());
            if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        controller.pause().stop().destroy();
    }
}
