/*
 * Builds a mnemonic note as a list of flash cards, each pairing a question with keyword chips and
 * one answer per keyword, and saves it as JSON through NoteRepository before opening
 * MnemonicViewActivity. Cards come from manual chips via addCard(false), or from the generate
 * button. That path has requestMnemonic send the keywords' first letters to a chat-completions
 * endpoint, and parseAnswers turns the returned string array into answers before calling
 * addCard(true). The fields cards, answers and keywords carry state between these steps. Gallery
 * images flow through a permission request, a pick intent and onActivityResult, all under request
 * code 444.
 */
package com.app.studynotesmaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.R;
import com.hootsuite.nachos.NachoTextView;

import adapters.CardAdapter;

import androidx.appcompat.app.AppCompatActivity;

import helpers.DialogHelper;
import helpers.MnemonicCardListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.InputStream;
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

import utils.CardSnapHelper;
import utils.ImageFileHelper;
import utils.NoteRepository;
import utils.UiUtils;

/**
 * The activity is also the click listener for the auto-generate switch and the add, generate and
 * save buttons, and onClick tells them apart by view id.
 */
public class MnemonicCreateActivity extends AppCompatActivity implements View.OnClickListener{

    public Button addCardBtn;
    public Button generateBtn;

    /**
     * Cards of the note being edited. They are shared with CardAdapter, refreshed after each add,
     * and serialized with Gson into the note content on save.
     */
    public List<FlashCard> cards = new ArrayList<>();
    /**
     * Answers for the next card. A manual add fills them from keywordTag chips, and a generated
     * add takes them from the parsed response. The new card keeps a reference to this same list
     * object.
     */
    public List<String> answers = new ArrayList<>();
    /**
     * Keywords read from valueTag chips; the first letter of each one forms the letter string sent
     * in the generation prompt.
     */
    public List<String> keywords = new ArrayList<>();

    public NachoTextView keywordTag;
    public NachoTextView valueTag;

    public Switch autoGenerateSwitch;

    public EditText questionText;
    public EditText titleText;

    public LinearLayout questionListLayout;

    public NoteRepository noteStore;

    public String folder;

    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public ProgressBar progressBar;

    public Note existingNote;

    public Gson gson = new Gson();

    /**
     * Stays true unless onCreate receives a note to edit; on save it selects insertNote versus
     * updateNote.
     */
    public Boolean isNewNote = true;

    /**
     * Every request built by requestMnemonic goes to this endpoint, with apiKey sent as a bearer
     * token in the Authorization header.
     */
    public String apiUrl = "https://api.openai.com/v1/chat/completions";
    public String apiKey = "";

    /**
     * When true, requestMnemonic sends a content-check prompt first. The mnemonic is only
     * requested once the reply contains none of flaggedPhrases, and onResponse resets the flag to
     * false before that second request.
     */
    public Boolean isModerating = false;

    public String languageSuffix;

    /**
     * These substrings are searched case-sensitively in the moderation reply. Any match hides the
     * spinner and stops without requesting a mnemonic or adding a card.
     */
    public String [] flaggedPhrases = {"true", "yes", "correct", "is sensitive", "is inappropriate", "is offensive"};

    /**
     * linLayout and relLayout hold the picked image and its remove button, and the Ans pair is
     * cleared and hidden along with them. valueLayout holds the manual chip input, which is hidden
     * while auto-generate is on.
     */
    public LinearLayout linLayout, linLayoutAns, valueLayout;
    public RelativeLayout relLayout, relLayoutAns;

    /**
     * Read once in onCreate from the "currentUser" preferences; when false, the generate button
     * shows the premium dialog instead of sending a request.
     */
    public Boolean isPremium;

    /**
     * Overlay placed on the picked image; tapping it empties both image containers and hides their
     * layouts.
     */
    public ImageView removeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemonic_create);

        // set supported language here
        String lang = Locale.getDefault().getLanguage();
        // Only four device languages add a phrase to the prompt. For example, a Hindi device
        // yields "in Hindi", while any other language leaves the suffix empty, so the prompt names
        // no language. "in" is the code Java's Locale reports for Indonesian.
        languageSuffix = "";
        switch (lang)
        {
            case "fil":
                languageSuffix = "in Filipino";
                break;
            case "hi":
                languageSuffix = "in Hindi";
                break;
            case "pt":
                languageSuffix = "in Portuguese";
                break;
            case "in":
                languageSuffix = "in Indonesian";
                break;
        }

        SharedPreferences mPrefs = getSharedPreferences("currentUser",MODE_PRIVATE);
        isPremium = mPrefs.getBoolean("isPremium", false);
        SharedPreferences.Editor editor = mPrefs.edit();

        // The introduction opens at most once. The flag is written with commit() right after
        // IntroductionActivity starts, so later launches skip it.
        Boolean seenIntro = mPrefs.getBoolean("seenMnemonicsIntro", false);
        if(!seenIntro){
            Intent intent = new Intent(getApplicationContext(), IntroductionActivity.class);
            String type = "mnemonics";
            intent.putExtra("introType",type);
            startActivity(intent);
            editor.putBoolean("seenMnemonicsIntro",true);
            editor.commit();
        }

        // A missing folder extra becomes "", which onBackPressed and the home button treat as
        // "return to the main list" rather than to a folder.
        folder = (String) getIntent().getSerializableExtra("folder");
        if(folder == null) folder = "";

        noteStore = new NoteRepository(this);
        linLayout = (LinearLayout) findViewById(R.id.linLayout);
        linLayoutAns = (LinearLayout) findViewById(R.id.linLayoutAns);
        relLayout = (RelativeLayout) findViewById(R.id.relLayout);
        relLayoutAns = (RelativeLayout) findViewById(R.id.relLayoutAns);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        autoGenerateSwitch = (Switch) findViewById(R.id.autoGenerateSwitch);
        autoGenerateSwitch.setOnClickListener(this);
        addCardBtn = (Button) findViewById(R.id.addCardBtn);
        addCardBtn.setOnClickListener(this);
        generateBtn = (Button) findViewById(R.id.generateMnemonicBtn);
        generateBtn.setOnClickListener(this);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);

        valueLayout = (LinearLayout) findViewById(R.id.valueLayout);

        titleText = (EditText) findViewById(R.id.title);
        questionListLayout = (LinearLayout) findViewById(R.id.question_list_layout);
        questionListLayout.setVisibility(View.GONE);

        keywordTag = findViewById(R.id.keyword_tag);
        valueTag = findViewById(R.id.value_tag);

        // A newline ends a chip in both tag fields, so pressing enter turns the typed text into a
        // chip.
        keywordTag.addChipTerminator('\n', 0);
        valueTag.addChipTerminator('\n', 0);

        questionText = (EditText) findViewById(R.id.questionText);

        recyclerView = findViewById(R.id.recyclerView);
        // Cards scroll horizontally. The snap helper is attached only in addCard, when the first
        // card creates the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(MnemonicCreateActivity.this,LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        // Editing path: content holds the JSON card list written on save. A null content leaves
        // cards empty and the list hidden, so the adapter is created later by the first addCard.
        existingNote = (Note) getIntent().getSerializableExtra("noteObj");
        if(existingNote !=  null){
            isNewNote = false;
            titleText.setText(existingNote.title);
            Type type = new TypeToken<List<FlashCard>>() {}.getType();
            if(existingNote.content != null){
                cards = gson.fromJson(existingNote.content, type);
                questionListLayout.setVisibility(View.VISIBLE);

                adapter = new CardAdapter(cards,MnemonicCreateActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.cardListener = new MnemonicCardListener(this);

            }else {
                questionListLayout.setVisibility(View.GONE);
            }
        }else isNewNote = true;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.create_mnemonics);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);
    }

    /**
     * Only requests the image permission; the picker itself opens from onRequestPermissionsResult
     * once it is granted under code 444. API 33 and above asks for READ_MEDIA_IMAGES, older
     * versions READ_EXTERNAL_STORAGE.
     */
    public void openGallery(View view){
        ActivityCompat.requestPermissions(this, new String[]{Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, 444);
    }

    public void openCamera(View view){

    }

    /**
     * Disables generate while a request is in flight, so repeated taps start no extra requests;
     * the progress bar mirrors the same flag.
     */
    public void setLoading(Boolean show){

        generateBtn.setEnabled(!show);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    /**
     * Keeps the text from the first '[' up to the first ']' after it and parses that as a JSON
     * string array. For example, 'Here: ["Run", "Over"] ok' becomes '["Run", "Over"]', giving two
     * answers, and addCard(true) then checks that count against the keywords. A reply with no '[',
     * or no ']' after it, only shows an error toast.
     */
    public void parseAnswers(String text){

        if(!text.contains("[") || !text.substring(text.indexOf("[")).contains("]")){
            Toast.makeText(this, R.string.something_wrong,Toast.LENGTH_LONG).show();
            return;
        }
        text = text.substring(text.indexOf("[") + 1);
        text = text.substring(0, text.indexOf("]"));
        // The two substring calls drop both brackets, so they are put back here for Gson to read
        // the text as an array.
        text = "[" + text + "]";

        Type answersType = new TypeToken<List<String>>() {}.getType();
        answers = gson.fromJson(text, answersType);
        addCard(true);

    }

    /**
     * Builds a single-message chat request and queues it. The reply arrives asynchronously in
     * onResponse, which either chains a second call after moderation or passes the content to
     * parseAnswers.
     */
    public void requestMnemonic() throws JSONException {

        // Create message header
        JSONObject messageHeader = new JSONObject();
        messageHeader.put("role", "user");

        String letters = "";
        // One letter per keyword chip: keywords "Red", "Orange" and "Yellow" give "ROY", and the
        // prompt asks for 3 elements, which matches the equal-count check in addCard.
        for (int i = 0; i < keywords.size(); i++) {
            letters += keywords.get(i).charAt(0);
        }

        // Create message body
        String prompt = "Create mnemonic on following letters "+ letters + " "+languageSuffix+". Give answer in the form of array of strings with " + letters.length() + " elements";
        // When isModerating is set, this check prompt replaces the whole mnemonic prompt.
        if(isModerating) prompt = "Give the following answer in true or false. Is the following content inappropriate or offensive. Content = ";

        messageHeader.put("content", prompt);
        JSONArray messageArray = new JSONArray();
        messageArray.put(messageHeader);

        RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject jsonBody = new JSONObject();
        // With stream set to false, the whole reply comes back as one JSON object that onResponse
        // reads in a single pass.
        jsonBody.put("model", "gpt-3.5-turbo");
        jsonBody.put("temperature", 0.5);
        jsonBody.put("messages", messageArray);
        jsonBody.put("stream", false);

        // POST the body and read a JSON object response from the provided URL.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, apiUrl, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Only the first choice is read, at choices[0].message.content.
                            JSONArray choicesArr = response.getJSONArray("choices");
                            JSONObject responseObj = choicesArr.getJSONObject(0);
                            String content = responseObj.getJSONObject("message").getString("content");

                            if(isModerating){
                                for(int p = 0; p < flaggedPhrases.length; p++){
                                    if(content.contains(flaggedPhrases[p])){
                                        setLoading(false);
                                        return;
                                    }
                                }
                                // Clearing the flag before the recursive call makes the second
                                // request build the mnemonic prompt. Loading stays on until that
                                // request completes.
                                isModerating = false;
                                requestMnemonic();
                                return;
                            }

                            setLoading(false);
                            parseAnswers(content);

                        } catch (JSONException e) {
                            // A response missing the expected fields hides the spinner and is then
                            // rethrown as an unchecked exception.
                            setLoading(false);
                            throw new RuntimeException(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts end here: spinner hidden, a toast shown and the
                // error message printed.
                setLoading(false);
                Toast.makeText(MnemonicCreateActivity.this, R.string.something_wrong,Toast.LENGTH_LONG).show();
                System.out.println("error message= "+error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", "Bearer " + apiKey);
                return params;
            }
        };

        // Each attempt may take up to 180000 ms, that is 3 minutes. retry() rethrows the error it
        // receives, so a timeout or failure goes straight to onErrorResponse without another
        // attempt.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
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

        queue.add(jsonObjReq);

    }

    /**
     * Checks the question, keywords, answers and equal counts in that order; the first failed
     * check shows its message and adds nothing. For example, 3 keyword chips with 2 answers fail
     * the last check. The keyboard is hidden before any check.
     */
    public void addCard(Boolean isAutoGenerate){

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Keywords always come from valueTag. Answers come from keywordTag only on manual adds,
        // while generated adds keep the list set by parseAnswers.
        keywords = valueTag.getChipValues();
        if (!isAutoGenerate) answers = keywordTag.getChipValues();

        if(questionText.getText().toString().trim().equals("")){
            Toast.makeText(this, R.string.please_add_que,Toast.LENGTH_SHORT).show();
            return;
        }
        if(keywords.size() == 0){
            Toast.makeText(this, R.string.please_add_keywords,Toast.LENGTH_SHORT).show();
            return;
        }
        if(answers.size() == 0){
            Toast.makeText(this, R.string.please_add_mnemonic,Toast.LENGTH_SHORT).show();
            return;
        }
        if(keywords.size() != answers.size()){
            Toast.makeText(this, R.string.number_of_keywords_values,Toast.LENGTH_SHORT).show();
            return;
        }

        // Each card gets a random UUID id and stores the current answers and keywords lists as
        // they are.
        FlashCard card = new FlashCard();
        card.id = UUID.randomUUID().toString();
        card.question = questionText.getText().toString().trim();
        card.answers = answers;
        card.keywords = keywords;

        cards.add(card);
        questionListLayout.setVisibility(cards.size()>0 ? View.VISIBLE : View.GONE);

        // If cards already existed, the current adapter is refreshed. When this is the first card
        // (size 1), a new adapter is created and the snap helper attached.
        if(cards.size()>1)adapter.notifyDataSetChanged();
        else
        {
            adapter = new CardAdapter(cards,MnemonicCreateActivity.this);
            recyclerView.setAdapter(adapter);
            // A SnapHelper refuses to attach to a RecyclerView that already has a fling listener,
            // so the listener is cleared before a newly created adapter gets its helper.
            recyclerView.setOnFlingListener(null);
            new CardSnapHelper().attachToRecyclerView(recyclerView);
        }
        // The listener is reassigned after every add, so it is set on both a reused and a newly
        // created adapter.
        adapter.cardListener = new MnemonicCardListener(this);

        questionText.setText("");

        // Empty lists clear both chip fields for the next card, and focus returns to the question.
        List<String> emptyArray = new ArrayList<>();
        keywordTag.setText(emptyArray);
        valueTag.setText(emptyArray);

        questionText.requestFocus();

    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.generateMnemonicBtn){

            // Users without premium get an upsell dialog and no request is sent.
            if(!isPremium)
            {
                Dialog dialog = new Dialog(MnemonicCreateActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_buy_premium_flashcard_image);
                dialog.setCancelable(true);

                WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                // DialogHelper fills the params, then width and height are overridden. They are
                // applied after show() so the full-width size takes effect on the shown window.
                DialogHelper.copyWindowAttributes(dialog, lWindowParams);
                lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                ImageView imageView = dialog.findViewById(R.id.imageTemplate);
                imageView.setImageResource(R.drawable.prem13);

                dialog.findViewById(R.id.buyPremium).setOnClickListener(view1 -> {
                    Intent intent = new Intent(MnemonicCreateActivity.this, GetPremiumActivity.class);
                    startActivity(intent);

                });

                dialog.findViewById(R.id.cancelBtn).setOnClickListener(view1 -> {
                    dialog.dismiss();
                });

                dialog.show();
                dialog.getWindow().setAttributes(lWindowParams);
                return;
            }

            // Only keywords are checked before generating. The question is validated later, when
            // the response reaches addCard(true).
            keywords = valueTag.getChipValues();
            if(keywords.size() == 0){
                Toast.makeText(this, R.string.please_add_keywords,Toast.LENGTH_SHORT).show();
                return;
            }

            View view1 = this.getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
            setLoading(true);

            try {
                requestMnemonic();
            } catch (JSONException e) {
                setLoading(false);
                throw new RuntimeException(e);
            }

        }
        else if(view.getId() == R.id.addCardBtn){
            addCard(false);
        }
        else if(view.getId() == R.id.autoGenerateSwitch){

            // The switch toggles between manual entry (add button and value chips) and the
            // generate button.
            if(autoGenerateSwitch.isChecked()){
                addCardBtn.setVisibility(View.GONE);
                valueLayout.setVisibility(View.GONE);
                generateBtn.setVisibility(View.VISIBLE);
            }
            else {
                addCardBtn.setVisibility(View.VISIBLE);
                valueLayout.setVisibility(View.VISIBLE);
                generateBtn.setVisibility(View.GONE);
            }

        }
        else if(view.getId() == R.id.saveBtn){

            // Saving needs at least one card; the title may be empty.
            if(cards.size() == 0){
                Toast.makeText(this, R.string.please_add_cards,Toast.LENGTH_LONG).show();
                return;
            }
            // The whole card list becomes the note content, which onCreate reads back with the
            // same List<FlashCard> type.
            String cardList = gson.toJson(cards);

            // New notes get a fresh UUID and go through insertNote, while edited notes keep their
            // id and go through updateNote. Both then open MnemonicViewActivity with the saved
            // note and the folder extra.
            if(isNewNote){

                Note mnemonic = new Note();
                mnemonic.id = UUID.randomUUID().toString();
                mnemonic.title = titleText.getText().toString() ;
                mnemonic.timestamp = Calendar.getInstance().getTimeInMillis();
                Long l = Long.parseLong(getResources().getString(R.string.time_ref));
                l = mnemonic.timestamp ;
                mnemonic.description = "";
                mnemonic.content = cardList;
                mnemonic.type = "mnemonic";
                mnemonic.folder = folder == null ? "" : folder;

                noteStore.insertNote(mnemonic.id,mnemonic.title,mnemonic.description,
                        l,mnemonic.content,mnemonic.type,mnemonic.folder,"");

                Toast.makeText(getApplicationContext(), R.string.note_saved,Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), MnemonicViewActivity.class);
                intent.putExtra("noteObj", mnemonic);
                intent.putExtra("folder", folder);
                startActivity(intent);

            }
            else{

                existingNote.timestamp = Calendar.getInstance().getTimeInMillis();
                existingNote.description = "";
                existingNote.title = titleText.getText().toString();
                existingNote.content = cardList;
                existingNote.type = "mnemonic";
                // An edited note keeps its own folder, with null replaced by "", while the intent
                // below still passes this screen's folder extra.
                existingNote.folder = existingNote.folder != null ? existingNote.folder : "";

                noteStore.updateNote(existingNote.id,existingNote.title,existingNote.description,
                        existingNote.timestamp,existingNote.content,existingNote.type,existingNote.folder,"");

                Toast.makeText(getApplicationContext(), R.string.note_saved,Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), MnemonicViewActivity.class);
                intent.putExtra("noteObj", existingNote);
                intent.putExtra("folder", folder);
                startActivity(intent);

            }

        }

    }

    /**
     * Goes to the main list when folder is empty, otherwise to the folder screen, and finishes
     * this activity; unsaved cards are discarded.
     */
    @Override
    public void onBackPressed() {
        Intent intent ;
        if(folder.equals(""))   intent = new Intent(getApplicationContext(), MainActivity.class);
        else
        {
            intent = new Intent(getApplicationContext(), InsideFolderActivity.class);
            intent.putExtra("folder", folder);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_none, menu);

        // Tints the inflated menu icons grey_60.
        UiUtils.tintMenuIcons(menu,getResources().getColor(R.color.grey_60));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow goes to the same target as back, but this path does not call finish().
        if (id == android.R.id.home) {
            Intent intent ;
            if(folder.equals(""))   intent = new Intent(getApplicationContext(), MainActivity.class);
            else
            {
                intent = new Intent(getApplicationContext(), InsideFolderActivity.class);
                intent.putExtra("folder", folder);
            }
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only the image pick started under 444. Cancelled or data-less results change
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri imageUri = data == null ? null : data.getData();
        if(requestCode == 444) {

            if (resultCode == RESULT_OK){

                // set image uri
                if(data != null) {

                    try {

                        // Any previously shown image is removed first, so relLayout holds one
                        // image at a time.
                        if(linLayout.getVisibility() == View.VISIBLE){
                            relLayout.removeAllViews();
                            relLayoutAns.removeAllViews();
                            linLayout.setVisibility(View.GONE);
                            linLayoutAns.setVisibility(View.GONE);
                        }

                        ImageFileHelper fileHelper = new ImageFileHelper();
                        // ImageFileHelper resolves the picked URI to a file path, which is
                        // re-exposed through the FileProvider authority (package name plus
                        // ".provider") to open a stream and display it. A failure in any of these
                        // steps lands in the catch below with a toast.
                        String imagePath = fileHelper.getFilePath(imageUri.toString(), MnemonicCreateActivity.this);

                        File newFile = new File(imagePath);
                        Uri contentUri = FileProvider.getUriForFile(MnemonicCreateActivity.this, getApplicationContext().getPackageName() + ".provider", newFile);
                        InputStream in = getContentResolver().openInputStream(contentUri);

                        fileHelper.saveImage(in);
                        ImageView image = new ImageView(getApplicationContext());
                        image.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        image.setImageURI(contentUri);

                        removeImage = new ImageView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        removeImage.setLayoutParams(params);
                        removeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove));

                        removeImage.setPadding(5,5,5,5);
                        // Tapping the remove icon resets both image containers and hides their
                        // layouts, the same reset used before showing a new pick.
                        removeImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                relLayout.removeAllViews();
                                relLayoutAns.removeAllViews();
                                linLayout.setVisibility(View.GONE);
                                linLayoutAns.setVisibility(View.GONE);
                            }
                        });

                        relLayout.addView(image);
                        relLayout.addView(removeImage);
                        linLayout.setVisibility(View.VISIBLE);
                    }
                    catch (Exception exception){
                        exception.printStackTrace();
                        Toast.makeText(this, R.string.something_wrong,Toast.LENGTH_LONG).show();
                    }

                }
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. A denial does nothing, so the picker does not
        // open.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if(requestCode == 444){
                Intent intent_upload = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent_upload, 444);
            }

        }
    }

}
