/*
 * Runs MainScreenActivity under Robolectric from a plain-text steps file and prints what happens.
 * It also supplies the static input, timing, drawing and reflection helpers that
 * MainScreenActivityTest uses. main stores the file's absolute path in the play.steps property and
 * runs this class through JUnitCore; its one test reads the file line by line, passes each step to
 * step and then calls report. Each input helper idles the main looper and redraws afterwards, so
 * posted work runs before the next step. report keeps counts of the log lines, sounds and
 * vibration already printed, so each report shows only what is new.
 */
package com.syvevia.mathworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The start: runs MainScreenActivity in Robolectric, which plays the phone (finger, keys,
 * lifecycle, display, speaker and vibrator), from a steps file. Its main runs this class through
 * JUnitCore; it is not a test. The static methods are the phone's part, used by the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    /**
     * Exits with 2 on wrong usage, 0 when the run passes and 1 on any failure.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.out.println("usage: -Dexec.args=STEPS_FILE");
            System.exit(2);
        }
        // An absolute path lets the test find the file whatever the working directory is when it
        // runs.
        System.setProperty("play.steps", Paths.get(args[0]).toAbsolutePath().toString());
        Result result = new JUnitCore().run(Play.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getException()));
        // Robolectric leaves a non-daemon thread running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<MainScreenActivity> controller;
    /**
     * Index into ShadowLog's list up to which lines have already been printed.
     */
    private int logsShown;
    /**
     * Maps each sound resource to the number of its playbacks already printed.
     */
    private final Map<Integer, Integer> soundsShown = new HashMap<>();
    /**
     * Whether the vibrator was on at the last report, so a vibration is printed once, when it
     * starts.
     */
    private boolean vibrating;

    @Test
    public void play() throws Exception {
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        MainScreenActivity activity = controller.get();
        try {
            // Settles, draws and reports once before the first step, so the output starts with
            // what the launch did.
            settle(activity);
            draw(activity);
            report(activity);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("play.steps")))) {
                // Splits into at most two parts. "tap 400 412" gives the word "tap" and the
                // argument "400 412". A blank line gives an empty word and is skipped, like lines
                // starting with "#".
                String[] step = line.trim().split("\\s+", 2);
                if (step[0].isEmpty() || step[0].startsWith("#")) {
                    continue;
                }
                System.out.println(line.trim());
                // A step with no argument gets an empty string, so "wait" alone throws
                // NumberFormatException.
                step(activity, step[0], step.length > 1 ? step[1] : "");
                report(activity);
            }
        } finally {
            set(activity, "keepThreadRunning", false);
        }
    }

    /**
     * Any unknown word or bad argument throws, which fails the run; main then prints the failure
     * and exits with 1.
     */
    private void step(MainScreenActivity activity, String word, String arg) throws Exception {
        switch (word) {
            case "tap":
                // Expects two numbers in layout coordinates, as in "tap 400 412".
                String[] xy = arg.split("\\s+");
                tap(activity, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                break;
            case "key":
                // Names are given without the prefix: "key BACK" becomes KEYCODE_BACK. An unknown
                // name yields KEYCODE_UNKNOWN and is rejected.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("unknown key: " + arg);
                }
                key(activity, code);
                break;
            case "wait":
                pass(activity, Long.parseLong(arg));
                break;
            case "pause":
                // Pause also stops the activity, and resume restarts it before resuming, following
                // the lifecycle order. resume then settles so posted work runs.
                controller.pause().stop();
                break;
            case "resume":
                controller.restart().resume();
                settle(activity);
                break;
            case "dialog":
                AlertDialog dialog = dialog();
                if (dialog == null) {
                    throw new IllegalStateException("no dialog is showing");
                }
                // The argument must equal a button's text exactly; the positive button is tried
                // first, and the return after the click skips the throw below.
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                    if (arg.contentEquals(dialog.getButton(which).getText())) {
                        dialog.getButton(which).performClick();
                        settle(activity);
                        return;
                    }
                }
                throw new IllegalStateException("the dialog has no button " + arg);
            case "shot":
                Bitmap shot = draw(activity);
                // Creates target if needed, then writes target/NAME.png at full quality.
                Files.createDirectories(Paths.get("target"));
                try (OutputStream out = new FileOutputStream("target/" + arg + ".png")) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved target/" + arg + ".png");
                // The bitmap holds only the activity's window, so a showing dialog is described in
                // text instead.
                AlertDialog shown = dialog();
                if (shown != null) {
                    System.out.println("  dialog \"" + shadowOf(shown).getTitle() + "\" ["
                            + shown.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                            + shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + word);
        }
    }

    /** Prints what the phone did since the last step: ad log lines, sounds, vibration, finish. */
    private void report(MainScreenActivity activity) throws Exception {
        // Only lines logged since the last report are walked, and only those tagged Chartboost or
        // AdMob are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsShown, ShadowLog.getLogs().size())) {
            if (item.tag.equals("Chartboost") || item.tag.equals("AdMob")) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        logsShown = ShadowLog.getLogs().size();
        // Reaches the SoundPool through the customPlayer field by reflection.
        ShadowSoundPool speaker = shadowOf((SoundPool) get(get(activity, "customPlayer"), "soundPool"));
        for (int sound : new int[] {R.raw.beep9, R.raw.startbeep, R.raw.beep0}) {
            List<ShadowSoundPool.Playback> played = speaker.getResourcePlaybacks(sound);
            // If beep9 has played three times and two were printed before, only the third is
            // printed now.
            for (ShadowSoundPool.Playback playback : played.subList(soundsShown.getOrDefault(sound, 0), played.size())) {
                System.out.println("  sound " + activity.getResources().getResourceEntryName(sound)
                        + " at volume " + playback.leftVolume);
            }
            soundsShown.put(sound, played.size());
        }
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        // Prints only when vibration starts, not on each report while it lasts.
        if (vibrator.isVibrating() && !vibrating) {
            System.out.println("  vibrate " + vibrator.getMilliseconds() + " ms");
        }
        vibrating = vibrator.isVibrating();
        if (activity.isFinishing()) {
            System.out.println("  activity finishing");
        }
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that has been dismissed counts as none, so callers see null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static View gameView(Activity activity) {
        // The game view is the first child of frameLayout2; tap, pixel and the redraw check all
        // depend on this.
        return ((ViewGroup) activity.findViewById(R.id.frameLayout2)).getChildAt(0);
    }

    /** A finger's tap at a point of the 800x1280 layout; the key held is drawn before the release. */
    static void tap(Activity activity, float x, float y) {
        View view = gameView(activity);
        float px = x * view.getWidth() / 800f;
        // Layout coordinates scale to the view: in a view 720 pixels wide, x = 400 becomes 360.
        float py = y * view.getHeight() / 1280f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // Settling between down and up lets the pressed state be drawn before the release is
        // handled.
        settle(activity);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        settle(activity);
    }

    /** A key pressed and released through the activity; the phone sets the volume on volume keys. */
    static void key(Activity activity, int code) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The phone's own volume change comes before the key reaches the activity, clamped to
            // between 0 and the stream's maximum. At volume 0, DOWN gives -1, which is clamped to
            // 0.
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + (code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.max(0, Math.min(volume, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))), 0);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle(activity);
    }

    /** Lets real time pass for the game thread while the main looper runs and the display draws. */
    static void pass(Activity activity, long ms) {
        // Works in real time, in 5 ms sleeps. Each time the looper's clock is advanced by the real
        // time that passed, so posted tasks and the game thread stay roughly in step.
        long end = System.currentTimeMillis() + ms;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            drawIfInvalidated(activity);
        }
    }

    /** Runs what is posted to the main looper, then draws as a phone's display does. */
    static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        drawIfInvalidated(activity);
    }

    private static void drawIfInvalidated(Activity activity) {
        // Redraws only when the game view has been invalidated, as a display would.
        if (gameView(activity).isDirty()) {
            draw(activity);
        }
    }

    /** Draws the activity's window, game view and banner, as the display shows it. */
    static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The bitmap is the size of the decor view; createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * getDeclaredField searches only the object's own class, so an inherited field throws
     * NoSuchFieldException. setAccessible lets private fields be read.
     */
    static Object get(Object object, String name) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Field.set unboxes the value and allows only widening conversions, so an Integer for a
        // char field throws IllegalArgumentException.
        field.set(object, value);
    }
}
