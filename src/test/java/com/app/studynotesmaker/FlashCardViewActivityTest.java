/*
 * Robolectric tests for the flashcard viewer. Each test builds a three-card deck note and starts
 * FlashCardViewActivity with it and a folder name, then taps the current page and the toolbar
 * buttons. The helpers find the page the ViewPager is showing and read its question. Every click
 * idles the main looper for a second, so pending flips and posted work have run before the
 * assertions. Premium state, speech and the background choice are checked through shared
 * preferences and the TextToSpeech shadow.
 */
package com.app.studynotesmaker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.studynotesmaker.activity.*;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import models.FlashCard;
import models.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlashCardViewActivityTest {
    /**
     * Shared preferences are read and written on this application, so the activity and the
     * assertions see the same stores.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private FlashCardViewActivity start(boolean premium, String folder) {
        // Only premium runs write isPremium; free runs rely on Robolectric starting each test with
        // empty preferences.
        if (premium) app.getSharedPreferences("currentUser", 0).edit().putBoolean("isPremium", true).commit();
        List<FlashCard> cards = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FlashCard c = new FlashCard();
            c.id = "c" + i;
            c.question = "Q" + i;
            c.answer = "A" + i;
            cards.add(c);
        }
        Note note = new Note();
        note.id = "n1";
        note.type = "flashcard";
        // The deck, Q1/A1 to Q3/A3, is stored in the note's content as a JSON array of the cards.
        note.content = new Gson().toJson(cards);
        Intent intent = new Intent(app, FlashCardViewActivity.class).putExtra("noteObj", note).putExtra("folder", folder);
        FlashCardViewActivity a = Robolectric.buildActivity(FlashCardViewActivity.class, intent).setup().get();
        // Lets the work the activity posted during setup run, so the pager has built its pages.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private View page(FlashCardViewActivity a) {
        // The page is found as the parent of the current card's front view, so tapping it taps the
        // whole card.
        return (View) a.cardViews.get(a.viewPager.getCurrentItem()).front.getParent();
    }

    private void click(View v) {
        v.performClick();
        // One second of looper time lets flip animations and delayed posts finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String question(FlashCardViewActivity a) {
        return ((TextView) page(a).findViewById(R.id.queText)).getText().toString();
    }

    @Test
    public void onePagePerCardAndTapShowsAnswer() {
        FlashCardViewActivity a = start(false, "");
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals("Q1", question(a));
        click(page(a));
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.backView).getVisibility());
        assertEquals(View.GONE, page(a).findViewById(R.id.frontView).getVisibility());
        assertFalse(a.isFrontShown);
    }

    @Test
    public void shuffleKeepsCardsAndRestartsFrontUp() {
        FlashCardViewActivity a = start(false, "");
        a.viewPager.setCurrentItem(1, false);
        click(page(a));
        click(a.findViewById(R.id.bt_shuffle));
        // Shuffling may reorder the deck, so only the set of questions is compared. The first page
        // must then show whatever card is now first, front up, even though card two was flipped
        // before.
        assertEquals(Set.of("Q1", "Q2", "Q3"), a.cards.stream().map(c -> c.question).collect(Collectors.toSet()));
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(a.cards.get(0).question, question(a));
        assertEquals(View.GONE, page(a).findViewById(R.id.backView).getVisibility());
        assertTrue(a.isFrontShown);
    }

    @Test
    public void backOpensTheFolder() {
        FlashCardViewActivity a = start(false, "Bio");
        click(a.findViewById(R.id.bt_back));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InsideFolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bio", next.getStringExtra("folder"));
    }

    @Test
    public void premiumSpeakSaysTheShownSide() {
        FlashCardViewActivity a = start(true, "");
        // The test calls the init listener itself with SUCCESS, so speech is ready before the
        // speak button is pressed.
        shadowOf(a.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(a.findViewById(R.id.bt_speak));
        assertEquals("Q1", shadowOf(a.tts).getLastSpokenText());
        click(page(a));
        click(a.findViewById(R.id.bt_speak));
        assertEquals("A1", shadowOf(a.tts).getLastSpokenText());
    }

    private View buyIn(Dialog d, int text) {
        View buy = d.findViewById(R.id.buyPremium);
        // The dialog's message is taken as the first child beside the buy button, and it must be
        // the given premium string.
        assertEquals(app.getString(text), ((TextView) ((ViewGroup) buy.getParent()).getChildAt(0)).getText().toString());
        return buy;
    }

    @Test
    public void freeSpeakAndBackgroundOfferPremium() {
        FlashCardViewActivity a = start(false, "");
        click(a.findViewById(R.id.bt_speak));
        buyIn(ShadowDialog.getLatestDialog(), R.string.premium_audio);
        click(a.findViewById(R.id.bt_background));
        click(buyIn(ShadowDialog.getLatestDialog(), R.string.premium_background));
        assertEquals(GetPremiumActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertBackground(FlashCardViewActivity a, String setting, String prefix) {
        assertEquals(setting, app.getSharedPreferences("theme", 0).getString("cardBackground", null));
        // Every background in the activity's list must share the prefix: picture for Pictures and
        // plain for Colors.
        assertTrue(a.backgrounds.stream().allMatch(b -> b.name.startsWith(prefix)));
    }

    @Test
    public void premiumBackgroundSwitchesColorsAndPictures() {
        FlashCardViewActivity a = start(true, "");
        // With no stored choice, a premium user starts on picture backgrounds; each press of the
        // background button then switches the stored choice.
        assertTrue(a.backgrounds.stream().allMatch(b -> b.name.startsWith("picture")));
        click(a.findViewById(R.id.bt_background));
        assertBackground(a, "Colors", "plain");
        click(a.findViewById(R.id.bt_background));
        assertBackground(a, "Pictures", "picture");

        shadowOf(a.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        a.viewPager.setCurrentItem(2, false);
        click(page(a));
        // Changing the background while card three is flipped must keep card three but show it
        // front up, so speaking reads Q3.
        click(a.findViewById(R.id.bt_background));
        click(a.findViewById(R.id.bt_speak));
        assertEquals("Q3", shadowOf(a.tts).getLastSpokenText());
    }

    @Test
    public void editOpensTheDeckInTheEditor() {
        FlashCardViewActivity a = start(false, "Bio");
        click(a.findViewById(R.id.bt_edit));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FlashCardCreateActivity.class.getName(), next.getComponent().getClassName());
        // The editor receives the same note and the folder, so it edits this deck rather than a
        // new one.
        assertEquals("n1", ((Note) next.getSerializableExtra("noteObj")).id);
        assertEquals("Bio", next.getStringExtra("folder"));
    }
}
