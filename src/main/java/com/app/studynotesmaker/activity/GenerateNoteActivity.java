/*
 * Turns a typed topic into a study note by sending one chat-completion POST through Volley and
 * showing the first choice's text, with a button to copy it. onClick checks the premium flag that
 * onCreate reads from the "currentUser" preferences and rejects a blank topic. It then clears the
 * old note and calls setLoading(true) before requestNote. requestNote builds the prompt from the
 * topic and the device language, and its response or error listener calls setLoading(false) to
 * re-enable the button. When moderating is set, the first request asks a true/false question about
 * the topic, and only an answer free of the flagged phrases leads on to the real note request.
 * Back and Up return to MainActivity, or to the folder named in the "folder" extra.
 */
package com.app.studynotesmaker.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.studynotesmaker.R;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import helpers.BuyPremiumClickListener;
import helpers.CancelClickListener;
import helpers.DialogHelper;

import utils.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNoteActivity extends AppCompatActivity implements View.OnClickListener{
    public Button generateButton, copyButton;
    public ProgressBar progressBar;
    public EditText topicInput;
    public TextView noteText;
    /**
     * Sent as the bearer token in the Authorization header of every request built by requestNote.
     */
    public String apiKey = "YOUR_OPENAI_API_KEY";
    public String apiUrl = "https://api.openai.com/v1/chat/completions";
    /**
     * moderating selects both the prompt requestNote builds and how onResponse treats the answer.
     * premium stays null until onCreate reads it, so onClick relies on onCreate having run first.
     */
    public Boolean moderating = false, premium;
    /**
     * The answer counts as flagged if any one of these substrings appears anywhere in it;
     * String.contains is case-sensitive.
     */
    public String[] flaggedPhrases = new String[]{"true", "yes", "correct", "is sensitive", "is inappropriate", "is offensive"};
    /**
     * Empty when no "folder" extra was passed; the back and Up handlers use that emptiness to
     * choose MainActivity over InsideFolderActivity.
     */
    public String folderName;

    /**
     * Builds and enqueues one request; JSONException can only come from building the body. Callers
     * set loading on first, because every listener path turns it off except the chained moderation
     * path, which leaves it on for the next request.
     */
    public void requestNote() throws JSONException {
        String prompt;
        if (moderating) {
            prompt = "Give the following answer in true or false. Is the following content inappropriate or offensive." + " Content = " + topicInput.getText();
        } else {
            String locale;
            // Only these four language codes add a suffix. With German, for example, locale stays
            // empty and the prompt for "Photosynthesis" is "Create study note on Photosynthesis "
            // with a trailing space, while Hindi gives "Create study note on Photosynthesis in
            // Hindi".
            switch (Locale.getDefault().getLanguage()) {
                case "in":
                    locale = "in Indonesian";
                    break;
                case "fil":
                    locale = "in Filipino";
                    break;
                case "hi":
                    locale = "in Hindi";
                    break;
                case "pt":
                    locale = "in Portuguese";
                    break;
                default:
                    locale = "";
                    break;
            }
            prompt = "Create study note on " + topicInput.getText() + " " + locale;
        }
        // The body carries a single user message and no earlier turns, so each note is generated
        // on its own.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("role", "user");
        json.put("content", prompt);
        jsonArray.put(json);

        // A new queue is made per call and not kept in a field, so the activity holds no handle to
        // cancel a request in flight.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("model", "gpt-3.5-turbo");
        jsonBody.put("temperature", 0.5);
        jsonBody.put("messages", jsonArray);
        // With stream false the reply arrives as one complete JSON object, which is the form
        // JsonObjectRequest parses.
        jsonBody.put("stream", false);

        // POST request
        Request request = new JsonObjectRequest(Request.Method.POST, apiUrl, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Reads choices[0].message.content; a missing key or empty array throws
                // JSONException, which clears loading and is rethrown unchecked.
                String content = null;
                try {
                    JSONArray choices = response.getJSONArray("choices");
                    JSONObject firstChoice = choices.getJSONObject(0);
                    JSONObject message = firstChoice.getJSONObject("message");
                    content = message.getString("content");
                    // in moderation mode a flagged answer stops here, otherwise the note is requested
                    if (moderating) {
                        // On the first phrase found, loading is cleared and nothing is shown, so
                        // the note view stays blank from onClick and the copy button stays hidden.
                        for (int i = 0; i < flaggedPhrases.length; i++) {
                            if (content.contains(flaggedPhrases[i])) {
                                setLoading(false);
                                return;
                            }
                        }
                        // Clearing the flag before the nested requestNote makes that call build
                        // the note prompt instead of repeating the moderation one. Nulling content
                        // keeps the true/false answer out of the note view while the note request
                        // runs.
                        moderating = false;
                        requestNote();
                        content = null;
                    } else {
                        setLoading(false);
                    }
                    noteText.setText(content);
                    copyButton.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    setLoading(false);
                    throw new RuntimeException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network, HTTP or timeout failure arrives here once, because retry()
                // rethrows. The user sees a toast, and the output stays in the cleared state
                // onClick left it in.
                setLoading(false);
                Toast.makeText(GenerateNoteActivity.this, R.string.something_wrong, Toast.LENGTH_LONG).show();
                System.out.println("error message= " + error.getMessage());
            }
        }) {
            // request headers
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer " + apiKey);
                return headers;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            //timeout in ms
            public int getCurrentTimeout() {
                // 180000 ms gives the server up to three minutes per attempt.
                return 180000;
            }

            @Override
            //retry count shown to Volley; retry() below ends the request at its first error
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        // The generate path runs the premium gate, then the blank-topic check, then hides the
        // keyboard, resets the output and sends the request.
        if (v.getId() == (R.id.generateNoteBtn)) {
            if (!premium) {
                // Non-premium users get the buy-premium dialog and no request is sent; the
                // full-width, wrap-height params are applied to the dialog's window after show().
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_buy_premium_flashcard_image);
                dialog.setCancelable(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                DialogHelper.copyWindowAttributes(dialog, params);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ImageView image = dialog.findViewById(R.id.imageTemplate);
                image.setImageResource(R.drawable.prem12);
                dialog.findViewById(R.id.buyPremium).setOnClickListener(new BuyPremiumClickListener(this));
                dialog.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(this, dialog));
                dialog.show();
                dialog.getWindow().setAttributes(params);
                return;
            }
            // trim() makes a topic of only spaces count as empty.
            if (topicInput.getText().toString().trim().equals("")) {
                Toast.makeText(this, R.string.enter_topic, Toast.LENGTH_SHORT).show();
                return;
            }
            //hide keyboard
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            //generate note
            noteText.setText("");
            copyButton.setVisibility(View.GONE);
            setLoading(true);
            try {
                requestNote();
            } catch (JSONException e) {
                // Loading is cleared before rethrowing so the generate button is not left
                // disabled.
                setLoading(false);
                throw new RuntimeException(e);
            }
        } else if (v.getId() == (R.id.copyNoteBtn)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies whatever the note view shows at the moment of the tap, under the clip label
            // "note".
            ClipData clip = ClipData.newPlainText("note", noteText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, R.string.note_copied, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_note);
        // Same preferences file and key that GetPremiumActivity writes after a purchase. It is
        // read only here, so a purchase made later is seen only when this activity is created
        // again.
        SharedPreferences prefs = getSharedPreferences("currentUser", Context.MODE_PRIVATE);
        premium = prefs.getBoolean("isPremium", false);
        // folder the activity was opened from, if any
        folderName = (String) getIntent().getSerializableExtra("folder");
        // Set to empty so the later equals calls need no null check.
        if (folderName == null) {
            folderName = "";
        }
        topicInput = findViewById(R.id.topic);
        progressBar = findViewById(R.id.progressBar);
        noteText = findViewById(R.id.generatedNote);
        generateButton = findViewById(R.id.generateNoteBtn);
        generateButton.setOnClickListener(this);
        copyButton = findViewById(R.id.copyNoteBtn);
        copyButton.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.generate_note);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);
    }

    /**
     * Disabling the button while loading stops a second tap from enqueueing a parallel request.
     */
    public void setLoading(Boolean isLoading) {
        generateButton.setEnabled(!isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Starts the parent screen explicitly and finishes instead of popping back, so the user
        // lands on the same folder when one was passed in.
        if (folderName.equals("")) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), InsideFolderActivity.class);
            intent.putExtra("folder", folderName);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_none, menu);
        UiUtils.tintMenuIcons(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle menu item clicks
        switch (item.getItemId()) {
            case android.R.id.home:
            // Same target as onBackPressed but without finish(); the item then still goes to the
            // superclass handler.
            Intent intent;
            if (folderName.equals("")) {
                intent = new Intent(getApplicationContext(), MainActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), InsideFolderActivity.class);
                intent.putExtra("folder", folderName);
            }
            startActivity(intent);
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
