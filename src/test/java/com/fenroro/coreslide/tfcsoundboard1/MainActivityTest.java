package com.fenroro.coreslide.tfcsoundboard1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// Wide enough for the whole member menu without scrolling.
@Config(qualifiers = "w640dp-h800dp")
public class MainActivityTest {

    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private RecyclerView menu() {
        return activity.findViewById(R.id.member_menu);
    }

    private Button button(int position) {
        return (Button) menu().getChildAt(position);
    }

    private Fragment shown() {
        // past the fragment animations
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
    }

    @Test
    public void startShowsTheMembersAndTheInstructions() {
        String[] names = {"Jin", "Jimin", "Jhope", "V", "JK"};
        assertEquals(names.length, menu().getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], button(i).getText().toString());
            assertTrue(button(i).isEnabled());
            assertTrue(button(i).getCompoundDrawables()[1] != null);
        }
        Fragment shown = shown();
        assertTrue(shown instanceof InstructionsFragment);
        assertEquals(activity.getString(R.string.instructions), ((TextView) shown.getView()).getText().toString());
    }

    private RecyclerView page() {
        return (RecyclerView) shown().getView();
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getStaticField(EventHandlerClass.class, "mp");
    }

    @Test
    public void pickingAMemberShowsTheirPageAndMarksTheirButton() {
        button(1).performClick();
        assertTrue(shown() instanceof MemberFragment);
        RecyclerView page = page();
        assertEquals(3, page.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Jimin " + (i + 1), ((TextView) page.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        button(0).performClick();
        page().getChildAt(1).performClick();
        MediaPlayer first = player();
        assertEquals(R.raw.jin_2, shadowOf(first).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        page().getChildAt(2).performClick();
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(first).getState());
        MediaPlayer second = player();
        assertEquals(R.raw.jin_3, shadowOf(second).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(second).getState());

        button(4).performClick();
        shown();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertEquals(null, player());
    }
}
