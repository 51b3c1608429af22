package com.app.studynotesmaker.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.studynotesmaker.R;

import androidx.appcompat.app.AppCompatActivity;

import helpers.BackClickListener;
import helpers.BackgroundClickListener;
import helpers.DialogHelper;
import helpers.EditClickListener;
import helpers.BuyPremiumClickListener;
import helpers.CancelClickListener;
import helpers.FlashCardListType;
import helpers.ShuffleClickListener;
import helpers.SpeakClickListener;
import helpers.TtsInitListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import models.CardBackground;
import models.FlashCard;
import models.Note;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import utils.UiUtils;

public class FlashCardViewActivity extends AppCompatActivity {

    public String cardBackground;
    public Note note;
    public ArrayList<CardBackground> backgrounds;
    public CardBackground backgroundsHolder;
    public TextToSpeech tts;
    public Boolean isFrontShown = true;
    public Random random = new Random();
    public SharedPreferences themePrefs;
    public SharedPreferences.Editor prefsEditor;
    public Boolean isPremium;
    public String folder;
    public ViewPager viewPager;
    public int cardCount;
    public List<FlashCard> cards = new ArrayList<>();

    public List<CardViewPair> cardViews = new ArrayList<>();
    public int currentPosition;
    public Gson gson = new Gson();

    public FlashCardViewActivity() {
        backgroundsHolder = new CardBackground();
    }

    // Shows the "buy premium" dialog for the background or the audio feature
    public static void showPremiumDialog(FlashCardViewActivity activity, Boolean isBackground) {
        Dialog builder = new Dialog(activity);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(isBackground
                ? R.layout.dialog_buy_premium_flashcard_background
                : R.layout.dialog_buy_premium_flashcard_audio);
        builder.setCancelable(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        DialogHelper.copyWindowAttributes(builder, params);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        builder.findViewById(R.id.buyPremium).setOnClickListener(new BuyPremiumClickListener(activity));

        builder.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(activity, builder));

        builder.show();
        builder.getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card_view);

        note = (Note) getIntent().getSerializableExtra("noteObj");

        Type type = new FlashCardListType(FlashCardViewActivity.this).getType();
        if (note.content != null)
            cards = gson.fromJson(note.content, type);
        cardCount = cards.size();
        themePrefs = getSharedPreferences("theme", MODE_PRIVATE);
        prefsEditor = themePrefs.edit();
        themePrefs.getBoolean("activateDarkTheme", false);
        SharedPreferences sharedPreferences = this.getSharedPreferences("currentUser", Context.MODE_PRIVATE);
        isPremium = sharedPreferences.getBoolean("isPremium", false);
        if (isPremium){
            cardBackground = themePrefs.getString("cardBackground", "Pictures");
            if (cardBackground.equals("Colors")) {
                backgrounds = backgroundsHolder.getColorBackgrounds();
            } else {
                backgrounds = backgroundsHolder.getPictureBackgrounds();
            }
        } else {
            // free users only get the plain background
            backgroundsHolder.backgroundList.add(new CardBackground("plain18", Boolean.FALSE));
            backgrounds = backgroundsHolder.backgroundList;
        }
        Toast.makeText(getApplicationContext(), R.string.turn_card, Toast.LENGTH_LONG).show();

        tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(FlashCardViewActivity.this));

        if ((folder = (String) getIntent().getSerializableExtra("folder")) == null) folder = "";

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        CardPagerAdapter adapter = new CardPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new CardPageChangeListener(this));

        RelativeLayout main_layout = findViewById(R.id.main_layout);
        RelativeLayout lyt_progress = findViewById(R.id.lyt_progress);

        ImageButton bt_shuffle = findViewById(R.id.bt_shuffle);
        bt_shuffle.setOnClickListener(new ShuffleClickListener(FlashCardViewActivity.this));

        ImageButton bt_back = findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new BackClickListener(FlashCardViewActivity.this));

        ImageButton bt_speak = findViewById(R.id.bt_speak);
        bt_speak.setOnClickListener(new SpeakClickListener(FlashCardViewActivity.this));

        ImageButton bt_edit = findViewById(R.id.bt_edit);
        bt_edit.setOnClickListener(new EditClickListener(FlashCardViewActivity.this));

        ImageButton bt_background = findViewById(R.id.bt_background);
        bt_background.setOnClickListener(new BackgroundClickListener(FlashCardViewActivity.this));

        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);
    }

    public void flipCard(Context context, CardView in, CardView out) {

        try {

            in.setVisibility(View.VISIBLE);

            final float scale = context.getResources().getDisplayMetrics().density;
            final float distance = 8000 * scale;

            in.setCameraDistance(distance);
            out.setCameraDistance(distance);

            final Animator active = AnimatorInflater.loadAnimator(context, R.animator.flip_out);
            active.setTarget(out);

            final Animator inactive = AnimatorInflater.loadAnimator(context, R.animator.flip_in);
            inactive.setTarget(in);

            active.start();
            inactive.start();
            inactive.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    out.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            Log.i("fliperror", e.toString());
        }

    }

    @Override
    public void onBackPressed() {

        if (tts != null) {
            tts.stop();
        }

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
    public void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    public class CardViewPair{
        public CardView front;
        public CardView back;

        public CardViewPair(CardView front, CardView back) {
            this.front = front;
            this.back = back;
        }
    }

    public class CardPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return cardCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (tts != null) {      // stop playing when card is switched
                tts.stop();
            }
            FlashCard card = cards.get(position);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_flashcard_stepper, container, false);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (tts != null) {
                        tts.stop();
                    }

                    if (isFrontShown) {
                        isFrontShown = !isFrontShown;
                        flipCard(getApplicationContext(), cardViews.get(currentPosition).back, cardViews.get(currentPosition).front);
                    } else {
                        isFrontShown = !isFrontShown;
                        flipCard(getApplicationContext(), cardViews.get(currentPosition).front, cardViews.get(currentPosition).back);
                    }
                }
            });

            ImageView backgroundView = layout.findViewById(R.id.backgroundView);
            ImageView backgroundViewAns = layout.findViewById(R.id.backgroundViewAns);

            CardBackground random_background = backgrounds.get(random.nextInt(backgrounds.size()));
            UiUtils.loadImage(getApplicationContext(), backgroundView, "android.resource://com.app.studynotesmaker/drawable/" + random_background.name);
            UiUtils.loadImage(getApplicationContext(), backgroundViewAns, "android.resource://com.app.studynotesmaker/drawable/" + random_background.name);

            ImageView imageFront = layout.findViewById(R.id.imageFront);
            TextView queText = layout.findViewById(R.id.queText);
            RelativeLayout lyt_article_cover = layout.findViewById(R.id.lyt_article_cover);

            ImageView imageBack = layout.findViewById(R.id.imageBack);
            TextView ansText = layout.findViewById(R.id.ansText);
            RelativeLayout lyt_article_cover_back = layout.findViewById(R.id.lyt_article_cover_back);

            CardViewPair cardViewPair = new CardViewPair(
                    layout.findViewById(R.id.frontView),
                    layout.findViewById(R.id.backView)
            );

            if (cardViews.size() <= position) {
                cardViews.add(cardViewPair);
            } else {
                cardViews.set(position, cardViewPair);
            }

            // a side without text shows its image instead
            if (card.question == null || card.question.trim().equals("")) {
                imageFront.setVisibility(View.VISIBLE);
                lyt_article_cover.setVisibility(View.GONE);
                RequestCreator requestCreator = Picasso.with(FlashCardViewActivity.this).load(card.questionImage == null ? null : Uri.parse(card.questionImage));
                requestCreator.placeholder(R.drawable.placeholder);
                requestCreator.into(imageFront, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                imageFront.setVisibility(View.GONE);
                lyt_article_cover.setVisibility(View.VISIBLE);
                queText.setText(card.question);
            }

            if (card.answer == null || card.answer.trim().equals("")) {
                imageBack.setVisibility(View.VISIBLE);
                lyt_article_cover_back.setVisibility(View.GONE);
                RequestCreator requestCreator = Picasso.with(FlashCardViewActivity.this).load(card.answerImage == null ? null : Uri.parse(card.answerImage));
                requestCreator.placeholder(R.drawable.placeholder);
                requestCreator.into(imageBack, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                imageBack.setVisibility(View.GONE);
                lyt_article_cover_back.setVisibility(View.VISIBLE);
                ansText.setText(card.answer);
            }

            container.addView(layout);
            return layout;
        }
    }

}
