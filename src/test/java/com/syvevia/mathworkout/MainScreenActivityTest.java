/*
 * Drives MainScreenActivity under Robolectric through Play's static helpers. Taps go to points of
 * an 800x1280 layout, which Play scales to the real game view. The tests then check private fields
 * read by reflection, drawn pixels, logged ad calls, sound playbacks and vibration. Each test gets
 * a freshly set-up activity from launch, and endGameThread stops and joins the activity's
 * background thread so no game loop runs on into the next test. Timing relies on Play.pass letting
 * real time go by, so the game thread can advance between checks.
 */
package com.syvevia.mathworkout;

import static com.syvevia.mathworkout.Play.draw;
import static com.syvevia.mathworkout.Play.get;
import static com.syvevia.mathworkout.Play.pass;
import static com.syvevia.mathworkout.Play.set;
import static com.syvevia.mathworkout.Play.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenActivityTest {
    // y of each mode row's middle: addition, subtraction, + and -, multiplication, division
    private static final int[] MODE_Y = {412, 532, 655, 779, 899};
    // middle of each keypad key in the 800x1280 layout, the index is the digit
    private static final int[][] KEY = {{237, 1052}, {237, 889}, {400, 889}, {563, 889},
            {237, 728}, {400, 728}, {564, 728}, {237, 565}, {400, 565}, {563, 565}};

    /**
     * Kept so a test can pause, resume or destroy the same activity that the helpers act on.
     */
    private ActivityController<MainScreenActivity> controller;
    private MainScreenActivity activity;

    @Before
    public void launch() {
        // an ad left on screen by an earlier test
        Chartboost.onBackPressed();
        // setup() runs the activity through create, start and resume, so it is on screen and its
        // background thread has started before any test body runs.
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clearing keepThreadRunning and then joining waits for the loop to notice the flag. The join
     * has no timeout, so a loop that never checks the flag would hang here.
     */
    @After
    public void endGameThread() throws Exception {
        set(activity, "keepThreadRunning", false);
        ((Thread) get(activity, "backgroundThread")).join();
    }

    /**
     * Play.get looks only at fields declared on the activity's own class, not on its superclasses.
     */
    private Object field(String name) throws Exception {
        return get(activity, name);
    }

    /** The colour that the window shows at a point of the 800x1280 layout. */
    private int pixel(int x, int y) {
        View view = Play.gameView(activity);
        // Scales by the game view's size but reads the bitmap of the whole window. For a view 720
        // pixels wide, x = 400 maps to pixel column 360.
        return draw(activity).getPixel(x * view.getWidth() / 800, y * view.getHeight() / 1280);
    }

    private boolean logged(String tag, String message) {
        // The message must match exactly, so "banner loadAd" does not match a longer line that
        // contains it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private void startGame(int mode) throws Exception {
        tap(activity, 400, MODE_Y[mode]);
        waitForGame();
    }

    private void waitForGame() throws Exception {
        // Polls at most 100 times with 50 ms each, so it gives up after about five seconds.
        for (int i = 0; i < 100 && (int) field("displayState") != 2; i++) {
            pass(activity, 50);
        }
        // The extra 100 ms gives the first question time to be set before the caller reads it; the
        // assert then fails if the state never reached 2.
        pass(activity, 100);
        assertEquals(2, field("displayState"));
    }

    /**
     * Each digit indexes KEY, so only 0 to 9 are accepted; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void press(int... digits) {
        for (int digit : digits) {
            tap(activity, KEY[digit][0], KEY[digit][1]);
        }
    }

    @Test
    public void launchOpensTheMainScreenWithAds() throws Exception {
        FrameLayout frame = activity.findViewById(R.id.frameLayout2);
        assertSame(field("myView"), frame.getChildAt(0));
        assertEquals(1, field("displayState"));
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.main_page).getPixel(20, 20),
                pixel(20, 20));
        assertTrue(logged("Chartboost", "startWithAppId YOUR_CHARTBOOST_APP_ID"));
        assertTrue(logged("AdMob", "banner loadAd"));
        assertTrue(logged("AdMob", "interstitial loadAd"));
        Thread loop = (Thread) field("backgroundThread");
        // Destroying the activity should end its loop; the bounded join keeps a still-running
        // thread from hanging the test.
        controller.pause().stop().destroy();
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void pickingAModeCountsDownThenStartsTheGame() throws Exception {
        // Reads the row's colour before the tap so the assert below can see that the tap changed
        // how the row is drawn.
        int row = pixel(170, MODE_Y[3]);
        tap(activity, 400, MODE_Y[3]);
        SoundPool sounds = (SoundPool) get(field("customPlayer"), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.beep9));
        assertNotEquals(row, pixel(170, MODE_Y[3]));
        // One second into the countdown the activity holds state 11, before the game itself
        // starts.
        pass(activity, 1000);
        assertEquals(11, field("displayState"));
        waitForGame();
        // Three start beeps are played between picking the mode and the game starting.
        assertEquals(3, shadowOf(sounds).getResourcePlaybacks(R.raw.startbeep).size());
        assertEquals(0, field("score"));
        assertEquals("01:20", field("sTime"));
        assertTrue(((String) field("sQuestionExpression")).matches("\\d+ x \\d+ = "));
    }

    @Test
    public void questionsFitTheirModeAndWiden() throws Exception {
        set(activity, "keepThreadRunning", false);
        // Group 1 is the first number, 2 the operator, 3 the second number and 4 an optional third
        // number, used in the "+ and -" mode. For example, "7 + 5 - 3 = " gives 7, '+', 5 and 3,
        // so the expected answer is 9.
        Pattern expression = Pattern.compile("(\\d+) (.) (\\d+)(?: - (\\d+))? = ");
        for (int mode = 0; mode < 5; mode++) {
            tap(activity, 400, MODE_Y[mode]);
            set(activity, "bEnterButtonClicked", false);
            int[] largest = new int[2];
            for (int question = 1; question <= 30; question++) {
                // Each question number is generated 40 times, sampling the random choice of
                // operands.
                for (int i = 0; i < 40; i++) {
                    set(activity, "nQuestionNumber", question);
                    activity.GenerateNewQuestion();
                    Matcher m = expression.matcher((String) field("sQuestionExpression"));
                    assertTrue(m.matches());
                    int a = Integer.parseInt(m.group(1));
                    int b = Integer.parseInt(m.group(3));
                    int answer = (int) field("nAnswer");
                    // Index mode + 1 skips the leading space: mode 0 gives '+', 1 gives '-', 2
                    // gives '+', 3 gives 'x' and 4 gives '÷'.
                    assertEquals(" +-+x\u00f7".charAt(mode + 1), m.group(2).charAt(0));
                    int expected = mode == 0 ? a + b : mode == 1 ? a - b : mode == 3 ? a * b : answer;
                    if (mode == 2) {
                        expected = a + b - Integer.parseInt(m.group(4));
                    } else if (mode == 4) {
                        // Division is checked by multiplying back: for "56 ÷ 8 = " the answer must
                        // be 7, and every quotient must be from 1 to 10.
                        assertEquals(a, b * answer);
                        assertTrue(answer >= 1 && answer <= 10);
                    }
                    assertEquals(expected, answer);
                    assertTrue(answer >= 0);
                    assertEquals(String.valueOf(answer).length(), field("numberOfDigitsInAnswer"));
                    if (question == 1 || question == 30) {
                        // question / 30 is 0 for question 1 and 1 for question 30, so each slot
                        // keeps the largest first operand seen at that stage.
                        largest[question / 30] = Math.max(largest[question / 30], a);
                    }
                }
            }
            // The numbers must widen: the largest first operand at question 30 must exceed the one
            // at question 1.
            assertTrue(largest[1] > largest[0]);
        }
    }

    @Test
    public void answersAreJudgedOnTheKeypad() throws Exception {
        startGame(0);
        // Pausing stops the game clock, as the clock test shows, so the hand-set question stays in
        // place while digits are pressed.
        controller.pause();
        set(activity, "nAnswer", 42);
        set(activity, "numberOfDigitsInAnswer", 2);
        set(activity, "sQuestionExpression", "20 + 22 = ");
        press(4);
        assertEquals("20 + 22 = 4", field("sQuestionExpression"));
        // The key at (480, 1052) erases the digit just typed.
        tap(activity, 480, 1052);
        assertEquals("20 + 22 = ", field("sQuestionExpression"));
        press(4, 2);
        assertEquals("20 + 22 = 42", field("sQuestionExpression"));
        // A correct two-digit answer adds 10 to the score.
        assertEquals(10, field("score"));
        press(1);
        press(1);
        assertEquals(10, field("score"));
        // Presses after the question is answered leave the score alone, and firstDigitEntered is
        // back at -1.
        assertEquals(-1, field("firstDigitEntered"));

        controller.resume();
        // One second after resuming, the game has moved on to question 2.
        pass(activity, 1000);
        assertEquals(2, field("nQuestionNumber"));
        controller.pause();
        set(activity, "nAnswer", 7);
        set(activity, "numberOfDigitsInAnswer", 1);
        press(3);
        // Entering 3 against an answer of 7 takes 5 points, from 10 to 5, and vibrates for 300 ms.
        assertEquals(5, field("score"));
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // Resetting both flags lets the same question be answered wrongly twice more. The score
        // goes from 5 to 0, not to -5, so it stops at zero.
        for (int i = 0; i < 2; i++) {
            set(activity, "nQuestionWasAnswered", -1);
            set(activity, "firstDigitEntered", -1);
            press(3);
        }
        assertEquals(0, field("score"));
    }

    @Test
    public void theClockEndsTheGameWithADialog() throws Exception {
        startGame(1);
        // In 1.5 s the clock ticks once, from 01:20 to 01:19, and while paused it does not move.
        pass(activity, 1500);
        assertEquals("01:19", field("sTime"));
        controller.pause();
        pass(activity, 1100);
        assertEquals("01:19", field("sTime"));
        controller.resume();

        set(activity, "seconds", (char) 1);
        set(activity, "minutes", (char) 0);
        set(activity, "score", 30);
        pass(activity, 1500);
        AlertDialog dialog = Play.dialog();
        assertEquals("Your time is finished!.", shadowOf(dialog).getTitle());
        assertEquals("00:00", field("sTime"));
        // The negative button closes the dialog, shows the interstitial and restarts the game with
        // score 0 and 01:20 on the clock.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pass(activity, 200);
        assertNull(Play.dialog());
        assertTrue(logged("AdMob", "interstitial show"));
        assertEquals(0, field("score"));
        assertEquals("01:20", field("sTime"));

        set(activity, "seconds", (char) 1);
        set(activity, "minutes", (char) 0);
        pass(activity, 1500);
        // The positive button of the second game-over dialog leads back to the main screen, state
        // 1.
        Play.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(activity, 600);
        assertEquals(1, field("displayState"));
    }

    @Test
    public void homeAndBackLeaveTheGame() throws Exception {
        startGame(2);
        // (727, 1205) is the home button in the layout.
        tap(activity, 727, 1205);
        assertTrue((boolean) field("bHomeButtonClicked"));
        pass(activity, 600);
        assertEquals(1, field("displayState"));

        startGame(4);
        // The first back press during a game shows an interstitial. The second meets that ad still
        // on screen and the game stays in state 2, and only the third returns to the main screen
        // without finishing.
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(logged("Chartboost", "showInterstitial Default"));
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        pass(activity, 500);
        assertEquals(2, field("displayState"));
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        pass(activity, 500);
        assertEquals(1, field("displayState"));
        assertFalse(activity.isFinishing());

        // Back on the main screen shows the interstitial and finishes the activity.
        Play.key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(logged("AdMob", "interstitial show"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensOnlyFromItsButton() {
        // A tap elsewhere on the main screen must not open More Apps; only the button at (600,
        // 1200) does.
        tap(activity, 600, 200);
        assertFalse(logged("Chartboost", "showMoreApps Home Screen"));
        tap(activity, 600, 1200);
        assertTrue(logged("Chartboost", "showMoreApps Home Screen"));
    }

    @Test
    public void volumeKeysSetTheVolumeOfTheSounds() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 5, Play.key raises it to 6, and the next beep plays with a left
        // volume of 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Play.key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        tap(activity, 400, MODE_Y[0]);
        SoundPool sounds = (SoundPool) get(field("customPlayer"), "soundPool");
        assertEquals(6f, shadowOf(sounds).getResourcePlaybacks(R.raw.beep9).get(0).leftVolume, 0f);
    }
}
