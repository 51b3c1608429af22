package com.app.studynotesmaker.activity;

import android.app.Dialog;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.studynotesmaker.R;

import androidx.appcompat.app.AppCompatActivity;

import helpers.DialogHelper;
import helpers.BuyPremiumClickListener;
import helpers.CancelClickListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import models.FlashCard;
import models.Note;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import utils.NoteRepository;
import utils.UiUtils;

public class GenerateFlashcardActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText topicInput;
    public EditText cardCountInput;
    public ProgressBar progressBar;
    public Button generateButton;
    public String language;
    public String folder;
    public String apiUrl = "https://api.openai.com/v1/chat/completions";
    public String apiKey = "";
    public Boolean isPremium;
    public Boolean checkingContent = false;
    public Gson gson = new Gson();
    public String[] harmfulKeywords = new String[]{
            "true",
            "yes",
            "correct",
            "is sensitive",
            "is inappropriate",
            "is offensive"
    };

    public void requestFlashcards() throws JSONException {
        String finalPrompt;
        int finalNumberValue = 5;

        try {
            if (Integer.parseInt(cardCountInput.getText().toString()) == 0)
                finalNumberValue = 5;
            else
                finalNumberValue = Integer.parseInt(cardCountInput.getText().toString());

            finalNumberValue = Math.min(finalNumberValue, 20);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        if (checkingContent) {
            finalPrompt = "Give the following answer in true or false. Is the following content inappropriate or offensive. Content = " + topicInput.getText().toString();
        } else {
            finalPrompt = "create " + finalNumberValue + " flashcards " + language + " on following topic in json format [{question:'', answer:''}] in code block. topic = " + topicInput.getText().toString();
        }
        JSONObject message = new JSONObject();
        message.put("role", "user");
        message.put("content", finalPrompt);

        JSONArray messages = new JSONArray();
        messages.put(message);

        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject postData = new JSONObject();
        postData.put("model", "gpt-3.5-turbo");
        postData.put("temperature", 0.5);
        postData.put("messages", messages);
        postData.put("stream", false);

        Request jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, apiUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        try {
                            JSONArray choices = data.getJSONArray("choices");
                            JSONObject lastChoice = choices.getJSONObject(0);
                            JSONObject lastMessage = lastChoice.getJSONObject("message");
                            String content = lastMessage.getString("content");
                            if (checkingContent) {
                                // stop if the answer flags the topic, otherwise ask for the cards
                                for (int i = 0; i < harmfulKeywords.length; i++) {
                                    String keyword = harmfulKeywords[i];
                                    if (content.contains(keyword)) {
                                        setLoading(false);
                                        return;
                                    } else {
                                        if (i == harmfulKeywords.length - 1) {
                                            checkingContent = false;
                                            try {
                                                requestFlashcards();
                                            } catch (JSONException e) {
                                                setLoading(false);
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    }
                                }
                            } else {
                                setLoading(false);
                                parseFlashcards(content);
                            }
                        } catch (JSONException e) {
                            setLoading(false);
                            throw new RuntimeException(e);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setLoading(false);
                Toast.makeText(GenerateFlashcardActivity.this, R.string.something_wrong, Toast.LENGTH_LONG).show();
                System.out.println("error message= " + error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + apiKey);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 180000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue.add(jsonObjectRequest);
    }

    public void parseFlashcards(String str) {

        if (!str.contains("[") || !str.substring(str.indexOf("[")).contains("]")) {
            Toast.makeText(GenerateFlashcardActivity.this, R.string.something_wrong, Toast.LENGTH_LONG).show();
            return;
        }

        str = str.substring(str.indexOf("[") + 1);

        str = str.substring(0, str.indexOf("]"));

        str = "[" + str + "]";

        List<FlashCard> formattedCards = new ArrayList<>();
        ArrayList<FlashCard> cards = new ArrayList<>();
        Type type = new TypeToken<ArrayList<FlashCard>>() {
        }.getType();
        cards = gson.fromJson(str, type);

        for (int i = 0; i < cards.size(); i++) {
            FlashCard formattedCard = new FlashCard();
            formattedCard.id = UUID.randomUUID().toString();
            formattedCard.question = cards.get(i).question;
            formattedCard.answer = cards.get(i).answer;
            formattedCards.add(formattedCard);
        }
        String cardList = gson.toJson(formattedCards);
        NoteRepository db = new NoteRepository(this);
        Note note = new Note();
        note.id = UUID.randomUUID().toString();
        note.title = topicInput.getText().toString();
        Calendar calendar = Calendar.getInstance();
        note.timestamp = calendar.getTimeInMillis();
        Long.parseLong(getResources().getString(R.string.time_ref));
        note.description = "";
        note.content = cardList;
        note.type = "flashcard";
        note.folder = folder == null ? "" : folder;

        db.insertNote(note.id, note.title, note.description, note.timestamp, note.content, note.type, note.folder, "");

        Toast.makeText(getApplicationContext(), R.string.note_saved, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(getApplicationContext(), FlashCardViewActivity.class);
        intent.putExtra("noteObj", note);
        intent.putExtra("folder", folder);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.generateFlashcardBtn) {
            if (!isPremium) {
                Dialog builder = new Dialog(GenerateFlashcardActivity.this);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                builder.setContentView(R.layout.dialog_buy_premium_flashcard_image);
                builder.setCancelable(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                DialogHelper.copyWindowAttributes(builder, params);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ImageView helpImage = builder.findViewById(R.id.imageTemplate);
                helpImage.setImageResource(R.drawable.prem11);

                builder.findViewById(R.id.buyPremium).setOnClickListener(new BuyPremiumClickListener(GenerateFlashcardActivity.this));

                builder.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(GenerateFlashcardActivity.this, builder));

                builder.show();
                builder.getWindow().setAttributes(params);
            } else {
                if (topicInput.getText().toString().trim().equals("")) {
                    Toast.makeText(GenerateFlashcardActivity.this, R.string.enter_topic, Toast.LENGTH_SHORT).show();
                    return;
                }
                View currentFocus = this.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                setLoading(true);
                try {
                    requestFlashcards();
                } catch (JSONException e) {
                    setLoading(false);
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_flashcard);

        switch (Locale.getDefault().getLanguage()) {
            case "hi":
                language = "in Hindi";
                break;
            case "in":
                language = "in Indonesian";
                break;
            case "pt":
                language = "in Portuguese";
                break;
            case "fil":
                language = "in Filipino";
                break;
            default:
                language = "";
                break;
        }

        SharedPreferences currentUserPrefs = this.getSharedPreferences("currentUser", Context.MODE_PRIVATE);
        isPremium = currentUserPrefs.getBoolean("isPremium", false);
        if ((folder = (String) getIntent().getSerializableExtra("folder")) == null) folder = "";

        topicInput = findViewById(R.id.topic);
        cardCountInput = findViewById(R.id.cardCount);
        progressBar = findViewById(R.id.progressBar);
        generateButton = findViewById(R.id.generateFlashcardBtn);
        generateButton.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.generate_flashcards);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);
    }

    public void setLoading(Boolean isLoading) {
        generateButton.setEnabled(!isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {

        Intent s;
        if (folder.equals(""))
            s = new Intent(this.getApplicationContext(), MainActivity.class);
        else {
            s = new Intent(this.getApplicationContext(), InsideFolderActivity.class);
            s.putExtra("folder", folder);
        }
        startActivity(s);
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

        if (item.getItemId() == android.R.id.home) {
            Intent s;
            if (folder.equals(""))
                s = new Intent(this.getApplicationContext(), MainActivity.class);
            else {
                s = new Intent(this.getApplicationContext(), InsideFolderActivity.class);
                s.putExtra("folder", folder);
            }
            startActivity(s);
        }
        return super.onOptionsItemSelected(item);
    }

}
