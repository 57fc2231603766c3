/*
 * Drives MainActivity under Robolectric. Each test gets a fresh activity from start(), after the
 * media player is told that every source has a 300 ms duration and no preparation delay, and
 * MediaStoreProvider answers the "media" authority. Helpers find menu buttons, wait past fragment
 * animations to fetch what frag_container shows, and read EventHandlerClass's static player. The
 * tests cover the menu and instructions, page switching, playback and release, each page class,
 * and the context-menu actions, whose results assertSet checks in the copied file, its MediaStore
 * row and Settings.System.
 */
package com.fenroro.coreslide.tfcsoundboard1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
// Wide enough for the whole member menu without scrolling.
@Config(qualifiers = "w640dp-h800dp")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // the host's part: media that the player knows, and the system's media provider
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Registered before the activity is built, so every MediaStore insert, delete and query
        // that MemberFragment makes reaches an in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // setup() runs the activity through create, start, resume and visible, so onCreate has
        // added InstructionsFragment and the menu is laid out.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView menu() {
        return activity.findViewById(R.id.member_menu);
    }

    private Button button(int position) {
        // The child index equals the adapter position only while no button is scrolled off, which
        // the configured screen size ensures.
        return (Button) menu().getChildAt(position);
    }

    private Fragment shown() {
        // past the fragment animations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    private RecyclerView page() {
        // A member page's root view is its RecyclerView; for InstructionsFragment the root is a
        // TextView and this cast would fail.
        return (RecyclerView) shown().getView();
    }

    private MediaPlayer player() {
        // Reads the private static field mp, which is null once the player has been released.
        return ReflectionHelpers.getStaticField(EventHandlerClass.class, "mp");
    }

    @Test
    public void startShowsTheMembersAndTheInstructions() {
        String[] names = {"Jin", "Jimin", "Jhope", "V", "JK"};
        assertEquals(names.length, menu().getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], button(i).getText().toString());
            assertTrue(button(i).isEnabled());
            // Index 1 of getCompoundDrawables is the top drawable, the picture above the label.
            assertTrue(button(i).getCompoundDrawables()[1] != null);
        }
        Fragment shown = shown();
        assertTrue(shown instanceof InstructionsFragment);
        assertEquals(activity.getString(R.string.instructions), ((TextView) shown.getView()).getText().toString());
    }

    @Test
    public void pickingAMemberShowsTheirPageAndMarksTheirButton() {
        button(1).performClick();
        assertTrue(shown() instanceof MemberFragment);
        RecyclerView page = page();
        // One card per sound, labelled with the member name and a 1-based number, so position 0
        // shows "Jimin 1".
        assertEquals(3, page.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Jimin " + (i + 1), ((TextView) page.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        // The picked member's button is disabled and shows its outline drawable; picking another
        // re-enables it and restores the filled drawable.
        assertFalse(button(1).isEnabled());
        assertEquals(R.drawable.jimin_rectangleoutline, shadowOf(button(1).getCompoundDrawables()[1]).getCreatedFromResId());

        button(3).performClick();
        assertEquals("V 1", ((TextView) page().getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertTrue(button(1).isEnabled());
        assertEquals(R.drawable.jimin_rectangle, shadowOf(button(1).getCompoundDrawables()[1]).getCreatedFromResId());
        assertFalse(button(3).isEnabled());
        assertEquals(R.drawable.v_rectangleoutline, shadowOf(button(3).getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void tappingACardPlaysItsSoundAndLeavingThePageReleasesThePlayer() {
        button(0).performClick();
        // Card 1 is the second sound, so jin_2 plays.
        page().getChildAt(1).performClick();
        MediaPlayer first = player();
        assertEquals(R.raw.jin_2, shadowOf(first).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        page().getChildAt(2).performClick();
        // A tap on another card ends the first player before a new one starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = player();
        assertEquals(R.raw.jin_3, shadowOf(second).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        // Picking another member destroys MemberFragment, whose onDestroy releases the shared
        // player.
        button(4).performClick();
        shown();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(null, player());
    }

    @Test
    public void eachMemberPageListsItsSoundsAndPlaysThem() {
        Fragment[] pages = {new Jin_Fragment(), new Jimin_Fragment(), new Jhope_Fragment(), new V_Fragment(), new JK_Fragment()};
        String[] names = {"Jin", "Jimin", "Jhope", "V", "JK"};
        int[] sounds = {R.raw.jin_3, R.raw.jimin_3, R.raw.jhope_3, R.raw.v_3, R.raw.jk_3};
        for (int p = 0; p < pages.length; p++) {
            // commitNow attaches each page directly, without the menu, so each page class is
            // checked on its own.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, pages[p]).commitNow();
            RecyclerView page = page();
            assertEquals(3, page.getChildCount());
            assertEquals(names[p] + " 3", ((TextView) page.getChildAt(2).findViewById(R.id.tv)).getText().toString());
            page.getChildAt(2).performClick();
            assertEquals(sounds[p], shadowOf(player()).getSourceResId());
        }
    }

    /** Long-presses a card of a member's page and picks an item of its context menu. */
    private void choose(int member, int card, int item) {
        button(member).performClick();
        // The long press opens the card's context menu, which Robolectric exposes as the latest
        // AlertDialog; item is the index in its list: 0 ringtone, 1 notification, 2 play the
        // current ringtone.
        page().getChildAt(card).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private File ringtone(String name) {
        return new File(Environment.getExternalStorageDirectory(), "TFCBTSSoundboard/" + name);
    }

    private File notification(String name) {
        return new File(Environment.getExternalStorageDirectory(), "TFCBTSSoundboardNotifications/" + name);
    }

    /** Checks the copy of raw sound id and that the setting points at its only MediaStore row. */
    private void assertSet(String setting, int id, File file, String title) throws Exception {
        try (InputStream raw = activity.getResources().openRawResource(id)) {
            // The copy must equal the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor rows = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            // Exactly one row for the path, because setDefaultSound deletes any earlier row for it
            // before inserting.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(title, rows.getString(1));
            Uri value = Uri.parse(Settings.System.getString(resolver, setting));
            // The setting holds the URI returned by insert, whose last segment is the new row's
            // id, so a row with _id 3 must match a setting ending in /3.
            assertEquals(rows.getLong(0), ContentUris.parseId(value));
        }
    }

    @Test
    public void setAsRingtoneCopiesTheSoundAndMakesItTheDefault() throws Exception {
        // Run twice so the second run must clear the folder and replace the earlier row, leaving a
        // single row for assertSet.
        choose(0, 1, 0);
        choose(0, 1, 0);
        assertSet(Settings.System.RINGTONE, R.raw.jin_2, ringtone("jin_2"), "BTS Soundboard Jin 2");
        assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsNotificationClearsItsFolderKeepsTheRingtoneAndMakesTheSoundTheDefault() throws Exception {
        // The ringtone is set first and must survive, because only the notification folder is
        // cleared; of V's second and third sounds, only v_3 remains there.
        choose(0, 0, 0);
        choose(3, 1, 1);
        choose(3, 2, 1);
        assertSet(Settings.System.RINGTONE, R.raw.jin_1, ringtone("jin_1"), "BTS Soundboard Jin 1");
        assertSet(Settings.System.NOTIFICATION_SOUND, R.raw.v_3, notification("v_3"), "BTS Soundboard V 3");
        assertArrayEquals(new String[]{"v_3"}, notification("").list());
        assertEquals("Notification set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheGrantTheWriteSettingsScreenOpensAndNothingIsSet() {
        // MODE_ERRORED for the write-settings op makes Settings.System.canWrite false, so
        // onContextItemSelected takes its first branch.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        choose(0, 0, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(ringtone("jin_1").exists());
        assertEquals(null, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        // That branch returns before any toast.
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void playCurrentRingtonePlaysIt() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // a ringer that is turned down plays nothing
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        choose(2, 0, 2);
        // Exactly one player is created, and it plays the default ringtone URI rather than a
        // copied file.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(activity, Settings.System.DEFAULT_RINGTONE_URI), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aMemberPagesSetAsRingtoneRunsItsOwnSetRingtone() throws Exception {
        Jin_Fragment fragment = new Jin_Fragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment).commitNow();
        // RoboMenuItem skips the dialog: id 121 is set-as-ringtone and group 1 is the card's row,
        // so jin_2.
        RoboMenuItem item = new RoboMenuItem(121);
        item.setGroupId(1);
        assertTrue(fragment.onContextItemSelected(item));
        assertTrue(fragment.onContextItemSelected(item));
        // No group id is set, so row 0 is used and jin_1 becomes the notification sound.
        RoboMenuItem notification = new RoboMenuItem(122);
        assertTrue(fragment.onContextItemSelected(notification));
        assertSet(Settings.System.RINGTONE, R.raw.jin_2, ringtone("jin_2"), "BTS Soundboard Jin 2");
        assertSet(Settings.System.NOTIFICATION_SOUND, R.raw.jin_1, notification("jin_1"), "BTS Soundboard Jin 1");
    }
}
