/*
 * Drives the four word screens under Robolectric and checks both what they show and how their
 * shared audio handling behaves. A @Before step registers a length for every raw clip. start
 * builds a screen and captures its audio-manager shadow, and tap clicks a row through the item
 * click listener and reads back the screen's private mMediaPlayer field. checkRowsAndTaps compares
 * each row with an expected table and then taps the first and last rows. The remaining tests
 * replay one focus event or one way of ending through every screen in SCREENS, each on a freshly
 * started activity.
 */
package org.elnotia.learnpunjabi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The four word screens: their rows, the clip each tap plays, and the audio rules they share. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Length of every registered clip in milliseconds: the focus-loss test waits half of it to be
     * mid-clip, and the clip-end test waits 100 ms past it so completion fires.
     */
    private static final int CLIP_MS = 500;

    private static final Class<?>[] SCREENS = {AlphabetsActivity.class, ColorsActivity.class,
            DaysActivity.class, FamilyActivity.class};

    /**
     * Shadow of the audio manager of the most recently started activity; start replaces it, so
     * focus checks always concern the screen just built.
     */
    private ShadowAudioManager audio;

    @Before
    public void knowEveryClip() throws Exception {
        // Robolectric plays a clip only when it is told the clip's length.
        for (Field clip : R.raw.class.getFields()) {
            // getInt(null) reads each static raw id; MediaInfo gets the clip length and a zero
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(source(clip.getInt(null)), new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
    }

    private static DataSource source(int raw) {
        // Keys both the media info and the data-source assertions by a package-qualified resource
        // URI ending in the numeric raw id.
        return DataSource.toDataSource("android.resource://org.elnotia.learnpunjabi/" + raw);
    }

    private static int id(String type, String name) {
        // getIdentifier returns 0 for a name it cannot find, which then fails the string, colour
        // or clip assertion for that tile.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "org.elnotia.learnpunjabi");
    }

    private ActivityController<? extends Activity> start(Class<?> screen) {
        // setup runs the lifecycle up to resumed and visible, so the list and its click listener
        // exist before any tap.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
        audio = shadowOf((AudioManager) controller.get().getSystemService(AudioManager.class));
        return controller;
    }

    private static AdapterView<?> list(Activity activity) {
        // Takes the first child of the content frame, so each screen's layout must have its
        // AdapterView, grid or list, as its root.
        return (AdapterView<?>) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static MediaPlayer tap(Activity activity, int position) {
        AdapterView<?> list = list(activity);
        // A fresh row from getView with no convert view stands in for the clicked child, and
        // position doubles as the row id. The private field read afterwards is null when the tap
        // created no player.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return ReflectionHelpers.getField(activity, "mMediaPlayer");
    }

    private AudioManager.OnAudioFocusChangeListener focusListener() {
        // Only valid after a tap has requested focus; before that there is no last request and
        // this throws.
        return audio.getLastAudioFocusRequest().listener;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Checks each row's title, sub-title and picture in order, then taps the first and the last. */
    private void checkRowsAndTaps(Class<?> screen, int[][] rows) {
        Activity activity = start(screen).get();
        AdapterView<?> list = list(activity);
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Rows are built off-screen with a null convert view, so rows past the visible area
            // are checked too.
            View row = list.getAdapter().getView(i, null, list);
            // The alphabet screen uses grid tiles, so there column 2 is a colour resource compared
            // as the background's resolved ARGB; on the other screens it is a drawable id compared
            // by source.
            if (screen == AlphabetsActivity.class) {
                assertEquals(activity.getString(rows[i][0]), text(row, R.id.grid_item_title));
                assertEquals(activity.getString(rows[i][1]), text(row, R.id.grid_item_sub_title));
                assertEquals(activity.getColor(rows[i][2]), ((ColorDrawable) row.getBackground()).getColor());
            } else {
                assertEquals(activity.getString(rows[i][0]), text(row, R.id.word_list_item_title));
                assertEquals(activity.getString(rows[i][1]), text(row, R.id.word_list_item_sub_title));
                ImageView picture = row.findViewById(R.id.word_list_item_image);
                assertEquals(rows[i][2], shadowOf(picture.getDrawable()).getCreatedFromResId());
            }
        }
        MediaPlayer first = tap(activity, 0);
        assertEquals(source(rows[0][3]), shadowOf(first).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        // The first tap must ask for transient focus, the kind meant for short clips.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        int last = rows.length - 1;
        // Tapping a second row must end the first player before the next one starts; with a single
        // row, last is 0 and the same row is tapped twice.
        MediaPlayer second = tap(activity, last);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(source(rows[last][3]), shadowOf(second).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());
    }

    @Test
    public void alphabetGridShowsItsTilesAndPlaysTheTappedLetter() {
        // Tile n sits at index n - 1 and is found by name: n = 1 gives alphabet_1_title,
        // alphabet_1_sub_title, gridItemColor1 and clip alphabet_1.
        int[][] tiles = new int[35][];
        for (int n = 1; n <= 35; n++) {
            tiles[n - 1] = new int[] {id("string", "alphabet_" + n + "_title"), id("string", "alphabet_" + n + "_sub_title"),
                    id("color", "gridItemColor" + n), id("raw", "alphabet_" + n)};
        }
        checkRowsAndTaps(AlphabetsActivity.class, tiles);
    }

    @Test
    public void colorsListShowsItsRowsAndPlaysTheTappedColour() {
        // Each row lists title, sub-title, picture and clip, in the expected display order.
        checkRowsAndTaps(ColorsActivity.class, new int[][] {
                {R.string.color_white_title, R.string.color_white_sub_title, R.drawable.colors_white, R.raw.color_white},
                {R.string.color_yellow_title, R.string.color_yellow_sub_title, R.drawable.colors_yellow, R.raw.color_yellow},
                {R.string.color_orange_title, R.string.color_orange_sub_title, R.drawable.colors_orange, R.raw.color_orange},
                {R.string.color_red_title, R.string.color_red_sub_title, R.drawable.colors_red, R.raw.color_red},
                {R.string.color_blue_title, R.string.color_blue__sub_title, R.drawable.colors_blue, R.raw.color_blue},
                {R.string.color_green_title, R.string.color_green_sub_title, R.drawable.colors_green, R.raw.color_green},
                {R.string.color_brown_title, R.string.color_brown_sub_title, R.drawable.colors_brown, R.raw.color_brown},
                {R.string.color_grey_title, R.string.color_grey_sub_title, R.drawable.colors_grey, R.raw.color_gray},
                {R.string.color_black_title, R.string.color_black_sub_title, R.drawable.colors_black, R.raw.color_black}});
    }

    @Test
    public void daysListShowsTheWeekFromSundayAndPlaysTheTappedDay() {
        // Sunday must come first and Saturday last.
        checkRowsAndTaps(DaysActivity.class, new int[][] {
                {R.string.day_sunday_title, R.string.day_sunday_sub_title, R.drawable.weekdays_sunday, R.raw.day_sunday},
                {R.string.day_monday_title, R.string.day_monday_sub_title, R.drawable.weekdays_monday, R.raw.day_monday},
                {R.string.day_tuesday_title, R.string.day_tuesday_sub_title, R.drawable.weekdays_tuesday, R.raw.day_tuesday},
                {R.string.day_wednesday_title, R.string.day_wednesday_sub_title, R.drawable.weekdays_wednesday, R.raw.day_wednesday},
                {R.string.day_thursday_title, R.string.day_thursday_sub_title, R.drawable.weekdays_thursday, R.raw.day_thursday},
                {R.string.day_friday_title, R.string.day_friday_sub_title, R.drawable.weekdays_friday, R.raw.day_friday},
                {R.string.day_saturday_title, R.string.day_saturday_sub_title, R.drawable.weekdays_saturday, R.raw.day_saturday}});
    }

    @Test
    public void familyListShowsItsRowsFromFatherAndPlaysTheTappedWord() {
        // Father first and aunt last; these are the two rows that get tapped.
        checkRowsAndTaps(FamilyActivity.class, new int[][] {
                {R.string.family_title_father, R.string.family_sub_title_father, R.drawable.family_father, R.raw.family_father},
                {R.string.family_title_mother, R.string.family_sub_title_mother, R.drawable.family_mother, R.raw.family_mother},
                {R.string.family_title_grand_father, R.string.family_sub_title_grand_father, R.drawable.family_grandfather, R.raw.family_grandfather},
                {R.string.family_title_grand_mother, R.string.family_sub_title_grand_mother, R.drawable.family_grandmother, R.raw.family_grandmother},
                {R.string.family_title_son, R.string.family_sub_title_son, R.drawable.family_son, R.raw.family_son},
                {R.string.family_title_daughter, R.string.family_sub_title_daughter, R.drawable.family_daughter, R.raw.family_daughter},
                {R.string.family_title_brother, R.string.family_sub_title_brother, R.drawable.family_brother, R.raw.family_brother},
                {R.string.family_title_sister, R.string.family_sub_title_sister, R.drawable.family_sister, R.raw.family_sister},
                {R.string.family_title_uncle, R.string.family_sub_title_uncle, R.drawable.family_uncle, R.raw.family_uncle},
                {R.string.family_title_aunt, R.string.family_sub_title_aunt, R.drawable.family_aunt, R.raw.family_aunt}});
    }

    // The audio rules, each through every screen's own listeners.

    @Test
    public void refusedFocusCreatesAndPlaysNothing() {
        // Each screen gets a fresh activity and audio shadow, so one screen's state cannot carry
        // into the next.
        for (Class<?> screen : SCREENS) {
            Activity activity = start(screen).get();
            // Only the next focus request is refused; the tap must then leave mMediaPlayer null,
            // so no player was created or started.
            audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
            assertNull(screen.getSimpleName(), tap(activity, 0));
        }
    }

    @Test
    public void transientLossOrDuckPausesAndRewinds() {
        for (Class<?> screen : SCREENS) {
            for (int loss : new int[] {AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK}) {
                // Uses a fresh activity for each loss kind, since the first loss already leaves
                // the player paused.
                Activity activity = start(screen).get();
                MediaPlayer player = tap(activity, 0);
                // Advances 250 ms (500 / 2), so the clip is mid-way and its position is nonzero
                // before the loss.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS / 2));
                focusListener().onAudioFocusChange(loss);
                // Runs anything the listener posted to the main looper before the state is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
                // Position 0 shows the screen rewinds as well as pauses.
                assertEquals(0, player.getCurrentPosition());
            }
        }
    }

    @Test
    public void gainResumesTheHeldClipAndIsHarmlessWithoutOne() {
        for (Class<?> screen : SCREENS) {
            Activity activity = start(screen).get();
            MediaPlayer player = tap(activity, 0);
            AudioManager.OnAudioFocusChangeListener listener = focusListener();
            // A transient loss followed by a gain must leave the same player started again.
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            // Calls the screen's private release method directly, leaving no held player.
            ReflectionHelpers.callInstanceMethod(activity, "releaseMediaPlayer");
            // A gain with no player must neither throw nor restart the released one, which stays
            // in END.
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    /** After a tap, each way of ending the clip releases the player and gives focus back. */
    private void assertReleasedAfter(Class<?> screen, Consumer<ActivityController<? extends Activity>> end) {
        ActivityController<? extends Activity> controller = start(screen);
        MediaPlayer player = tap(controller.get(), 0);
        // Captured before the ending so it can be compared by identity with the listener the
        // screen abandons focus with.
        AudioManager.OnAudioFocusChangeListener listener = focusListener();
        end.accept(controller);
        assertEquals(screen.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Release must also clear the field, so the screen no longer holds the ended player.
        assertNull(ReflectionHelpers.getField(controller.get(), "mMediaPlayer"));
        assertSame(listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void permanentLossReleasesThePlayerAndFocus() {
        for (Class<?> screen : SCREENS) {
            assertReleasedAfter(screen, c -> focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS));
        }
    }

    @Test
    public void clipEndReleasesThePlayerAndFocus() {
        for (Class<?> screen : SCREENS) {
            // Waits 600 ms, past the 500 ms clip, so the shadow player completes and fires its
            // completion listener.
            assertReleasedAfter(screen, c -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS + 100)));
        }
    }

    @Test
    public void leavingTheScreenReleasesThePlayerAndFocus() {
        for (Class<?> screen : SCREENS) {
            // Pausing then stopping must release the player; the check passes whichever of the two
            // steps does it.
            assertReleasedAfter(screen, c -> c.pause().stop());
        }
    }
}
