/*
 * Test helpers that drive Robolectric's paused main looper while network replies arrive on real
 * threads. runFor advances the looper clock in fixed steps, so timed posts fire; waitFor only runs
 * what is already due, until a condition holds or real time runs out.
 */
package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper run for a time of its own, in 50 ms steps, with real time for the network between. */
public final class Looping {
    private Looping() {
    }

    public static void runFor(long millis) {
        // Time is counted in 50 ms steps, so a request rounds up: runFor(120) makes three steps
        // and advances the looper 150 ms, with 30 ms of real sleep in all.
        for (long done = 0; done < millis; done += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on, so the looper still advances for the
                // rest of the call.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Gives the network up to 5 s of real time, with no time of the looper's own passing, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // idle runs only messages already due, so delayed posts stay pending; this lets
            // network replies land without timed UI steps moving on.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a reply that lands on the last
        // sleep still counts as success.
        return condition.getAsBoolean();
    }
}
