/*
 * Robolectric tests for the introduction slides, which are started with an introType extra that
 * selects the slides, and for moving through them with next, done and close.
 */
package com.app.studynotesmaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.studynotesmaker.activity.IntroductionActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {

    private IntroductionActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class).putExtra("introType", type);
        IntroductionActivity a = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        // Idling lets the pager lay out its first pages before titles are read.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private String title(IntroductionActivity a, int child) {
        return ((TextView) a.viewPager.getChildAt(child).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void eachTypeHasItsSlidesAndDots() {
        // Slide counts per type; the dot row must have one dot per slide.
        Map<String, Integer> counts = Map.of("home", 5, "notes", 6, "flashcards", 5, "mnemonics", 5);
        counts.forEach((type, n) -> {
            IntroductionActivity a = start(type);
            assertEquals(type, n.intValue(), a.viewPager.getAdapter().getCount());
            assertEquals(type, n.intValue(), ((ViewGroup) a.findViewById(R.id.layoutDots)).getChildCount());
        });
        IntroductionActivity notes = start("notes");
        // The notes set opens with the intro_slide6 title, followed by intro_slide21.
        assertEquals(notes.getString(R.string.intro_slide6), title(notes, 0));
        assertEquals(notes.getString(R.string.intro_slide21), title(notes, 1));
    }

    @Test
    public void nextReachesDoneAndDoneFinishes() {
        IntroductionActivity a = start("home");
        Button next = a.findViewById(R.id.btn_next);
        // Four clicks move from slide 0 to slide 4, the last of the five home slides.
        for (int i = 1; i < 5; i++) {
            next.performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(i, a.viewPager.getCurrentItem());
        }
        // On the last slide the next button reads DONE, and the activity stays open until it is
        // pressed once more.
        assertEquals(a.getString(R.string.DONE), next.getText().toString());
        assertFalse(a.isFinishing());
        next.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeFinishes() {
        IntroductionActivity a = start("home");
        // Close finishes straight away from the first slide.
        a.findViewById(R.id.bt_close).performClick();
        assertTrue(a.isFinishing());
    }
}
