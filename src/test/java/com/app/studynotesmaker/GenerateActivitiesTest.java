/*
 * Robolectric tests for the three generation screens (flashcards, notes and mnemonics), which
 * reach local HTTP servers because each activity's apiUrl is overwritten after setup. A
 * ChatCompletionsServer runs for every test. replying builds a plain HttpServer that returns one
 * fixed status and message content, so rejected and malformed replies can be tested. Generation
 * starts with a click on the button, then waitFor pumps the main looper until the reply has been
 * handled. Results are checked through the NoteRepository, started intents, toasts, the clipboard
 * and the state of the button and progress bar.
 */
package com.app.studynotesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.studynotesmaker.activity.FlashCardViewActivity;
import com.app.studynotesmaker.activity.GenerateFlashcardActivity;
import com.app.studynotesmaker.activity.GenerateNoteActivity;
import com.app.studynotesmaker.activity.GetPremiumActivity;
import com.app.studynotesmaker.activity.MnemonicCreateActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import chatstub.ChatCompletionsServer;
import models.Note;
import utils.NoteRepository;

@RunWith(RobolectricTestRunner.class)
public class GenerateActivitiesTest {
    ChatCompletionsServer server;

    @Before
    public void startServer() throws Exception {
        // A new server is started for each test and stopped after it; tests reach it through
        // server.url().
        server = new ChatCompletionsServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void premium(boolean premium) {
        // The generation screens check isPremium in this store; commit writes it before the next
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("currentUser", Context.MODE_PRIVATE).edit()
                .putBoolean("isPremium", premium).commit();
    }

    // Volley answers through the main looper
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling, each followed by a 10 ms sleep, give about five seconds for
        // the answer. On timeout it returns quietly and the caller's assertions report the
        // failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    // a server that answers every request with this status and reply content, counting the requests
    static HttpServer replying(int status, String content, AtomicInteger requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Gson encodes the content as a quoted, escaped JSON string, so empty content is sent
            // as a pair of quotes and any quotes or newlines in it keep the body valid JSON.
            byte[] body = ("{\"choices\":[{\"message\":{\"content\":" + new Gson().toJson(content) + "}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, and the same body goes out whatever the status,
            // including 401.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        // Binding to port 0 above lets the system choose a free port, which is read back here to
        // build the URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/chat/completions";
    }

    GenerateFlashcardActivity flashcards(String topic, String count) {
        return flashcards(server.url(), topic, count);
    }

    GenerateFlashcardActivity flashcards(String url, String topic, String count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateFlashcardActivity.class).putExtra("folder", "Bio");
        GenerateFlashcardActivity activity = Robolectric.buildActivity(GenerateFlashcardActivity.class, intent).setup().get();
        // apiUrl is replaced after setup and before the click, so the request goes to the test
        // server.
        activity.apiUrl = url;
        activity.topicInput.setText(topic);
        activity.cardCountInput.setText(count);
        activity.generateButton.performClick();
        return activity;
    }

    @Test
    public void generatedFlashcardsAreSavedInTheFolderAndShown() throws Exception {
        premium(true);
        NoteRepository repository = new NoteRepository(RuntimeEnvironment.getApplication());
        GenerateFlashcardActivity activity = flashcards("Cells", "3");
        waitFor(() -> repository.getAllNotes().size() == 1);
        Note note = repository.getAllNotes().get(0);
        assertEquals("Cells", note.title);
        assertEquals("flashcard", note.type);
        assertEquals("Bio", note.folder);
        assertEquals(3, JsonParser.parseString(note.content).getAsJsonArray().size());
        // The saved note must be opened in the viewer, identified by its id.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlashCardViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(note.id, ((Note) started.getSerializableExtra("noteObj")).id);

        // A count of 25 must produce 20 saved cards and a count of 0 must produce 5. The loop
        // below checks them by title, so the order of getAllNotes does not matter.
        flashcards("Genes", "25");
        waitFor(() -> repository.getAllNotes().size() == 2);
        flashcards("Atoms", "0");
        waitFor(() -> repository.getAllNotes().size() == 3);
        for (Note saved : repository.getAllNotes()) {
            if (saved.title.equals("Genes")) assertEquals(20, JsonParser.parseString(saved.content).getAsJsonArray().size());
            if (saved.title.equals("Atoms")) assertEquals(5, JsonParser.parseString(saved.content).getAsJsonArray().size());
        }
    }

    @Test
    public void emptyTopicAsksForOneAndSendsNothing() {
        premium(true);
        // A topic of only a space counts as empty: a toast asks for a topic, and the button and
        // progress bar stay as if nothing was sent.
        GenerateFlashcardActivity activity = flashcards(" ", "3");
        assertEquals(activity.getString(R.string.enter_topic), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.generateButton.isEnabled());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void freeUserGetsThePremiumDialogWhoseBuyOpensTheStore() {
        premium(false);
        GenerateFlashcardActivity activity = flashcards("Cells", "3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Buying opens the store screen; cancel then has to close the dialog.
        dialog.findViewById(R.id.buyPremium).performClick();
        assertEquals(GetPremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    GenerateNoteActivity note(String url) {
        premium(true);
        GenerateNoteActivity activity = Robolectric.buildActivity(GenerateNoteActivity.class).setup().get();
        activity.apiUrl = url;
        ((EditText) activity.findViewById(R.id.topic)).setText("Photosynthesis");
        activity.generateButton.performClick();
        return activity;
    }

    @Test
    public void generatedNoteIsShownAndCopied() throws Exception {
        GenerateNoteActivity activity = note(server.url());
        // The copy button becoming visible marks that the reply has been shown.
        waitFor(() -> activity.copyButton.getVisibility() == View.VISIBLE);
        String text = ((TextView) activity.findViewById(R.id.generatedNote)).getText().toString();
        assertTrue(text, text.startsWith("Study note: Photosynthesis"));
        activity.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must place exactly the shown text as the first clip item.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serverErrorStopsTheProgress() throws Exception {
        // Changing the path to /v1/chat/unknown makes the request fail. The button is disabled
        // while the request is in flight, and it must come back enabled with the progress bar
        // hidden.
        GenerateNoteActivity activity = note(server.url().replace("completions", "unknown"));
        assertFalse(activity.generateButton.isEnabled());
        waitFor(() -> activity.generateButton.isEnabled());
        assertTrue(activity.generateButton.isEnabled());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void rejectedRequestEndsEachLoadingWithoutRetrying() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // One server rejecting with 401 is shared by all three screens, so its counter totals
        // their requests.
        HttpServer rejecting = replying(401, "", requests);
        try {
            GenerateNoteActivity note = note(url(rejecting));
            // note() set isPremium to true, and the flashcard and mnemonic screens that follow
            // also rely on that.
            waitFor(() -> note.generateButton.isEnabled());
            assertEquals(View.GONE, note.progressBar.getVisibility());
            GenerateFlashcardActivity cards = flashcards(url(rejecting), "Cells", "3");
            waitFor(() -> cards.generateButton.isEnabled());
            assertEquals(View.GONE, cards.progressBar.getVisibility());
            // Marking the mnemonic intro as seen keeps MnemonicCreateActivity from starting the
            // introduction instead.
            MnemonicCreateActivityTest.settings().edit().putBoolean("seenMnemonicsIntro", true).commit();
            MnemonicCreateActivity mnemonic = Robolectric.buildActivity(MnemonicCreateActivity.class).setup().get();
            mnemonic.apiUrl = url(rejecting);
            mnemonic.autoGenerateSwitch.performClick();
            mnemonic.questionText.setText("Colours?");
            mnemonic.valueTag.setText("Red");
            mnemonic.generateBtn.performClick();
            waitFor(() -> mnemonic.generateBtn.isEnabled());
            assertEquals(View.GONE, mnemonic.progressBar.getVisibility());
            // Three requests means each screen sent once and none was resent after the 401.
            assertEquals(3, requests.get());
        } finally {
            rejecting.stop(0);
        }
    }

    @Test
    public void cardListCutShortIsReportedAndNothingSaved() throws Exception {
        premium(true);
        // The reply is a fenced JSON list cut off inside the first card, so parsing must fail.
        HttpServer truncated = replying(200, "```json\n[{\"question\": \"What is a cell?\"", new AtomicInteger());
        try {
            GenerateFlashcardActivity activity = flashcards(url(truncated), "Cells", "3");
            waitFor(() -> activity.generateButton.isEnabled());
            assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            // The failure must show the generic error toast and leave the repository empty.
            assertTrue(new NoteRepository(activity).getAllNotes().isEmpty());
        } finally {
            truncated.stop(0);
        }
    }
}
