/*
 * Shows a swipeable set of intro slides chosen by the "introType" extra, with a row of progress
 * bars, a Next/Done button and a close button. onCreate builds the slides list for one of four
 * types, copies its size into slideCount, draws the bars, and attaches SlidePagerAdapter and
 * pageChangeListener to the ViewPager. The adapter, updateDots and the listener all read
 * slideCount and slides, so the list must not change after slideCount is set. Each page change
 * redraws the bars and relabels the Next button, which reads DONE on the last page.
 */
package com.app.studynotesmaker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.studynotesmaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import k1.CloseClickListener;
import k1.NextClickListener;
import k1.SlideFactory;

import m1.Slide;

import utils.UiUtils;

public class IntroductionActivity extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Cached size of slides; both the pager's page count and the number of bars come from it.
     */
    public int slideCount = 0;
    public List<Slide> slides = new ArrayList<>();
    public String introType;
    public Button btnNext;
    /**
     * Page index highlighted before the pager reports any selection.
     */
    public static final int DEFAULT_PAGE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);

        Intent i = getIntent();
        // get the extra parameters
        introType = (String) i.getSerializableExtra("introType");
        if (introType.equals("home")) {
            slides = new ArrayList<>();

            // Each branch builds its slides in display order: a filled Slide goes to
            // SlideFactory.addSlide, whose returned Slide is filled as the next one, and the last
            // is appended with slides.add.
            Slide slide1 = new Slide();
            // image holds a drawable name that SlidePagerAdapter turns into a resource URI.
            slide1.image = "slide1";
            slide1.title = getResources().getString(R.string.intro_slide1);
            Slide slide2 = SlideFactory.addSlide(slides, slide1);

            slide2.image = "slide2";
            slide2.title = getResources().getString(R.string.intro_slide2);
            Slide slide3 = SlideFactory.addSlide(slides, slide2);

            slide3.image = "slide3";
            slide3.title = getResources().getString(R.string.intro_slide3);
            Slide slide4 = SlideFactory.addSlide(slides, slide3);

            slide4.image = "slide4";
            slide4.title = getResources().getString(R.string.intro_slide4);
            Slide slide5 = SlideFactory.addSlide(slides, slide4);

            slide5.image = "slide5";
            slide5.title = getResources().getString(R.string.intro_slide5);
            slides.add(slide5);
        } else if (introType.equals("notes")) {
            slides = new ArrayList<>();

            Slide slide6 = new Slide();
            slide6.image = "slide6";
            slide6.title = getResources().getString(R.string.intro_slide6);
            Slide slide21 = SlideFactory.addSlide(slides, slide6);

            slide21.image = "slide21";
            slide21.title = getResources().getString(R.string.intro_slide21);
            Slide slide7 = SlideFactory.addSlide(slides, slide21);

            slide7.image = "slide7";
            slide7.title = getResources().getString(R.string.intro_slide7);
            Slide slide8 = SlideFactory.addSlide(slides, slide7);

            slide8.image = "slide8";
            slide8.title = getResources().getString(R.string.intro_slide8);
            Slide slide9 = SlideFactory.addSlide(slides, slide8);

            slide9.image = "slide9";
            slide9.title = getResources().getString(R.string.intro_slide9);
            Slide slide10 = SlideFactory.addSlide(slides, slide9);

            slide10.image = "slide10";
            slide10.title = getResources().getString(R.string.intro_slide10);
            slides.add(slide10);
        } else if (introType.equals("flashcards")) {
            slides = new ArrayList<>();

            Slide slide11 = new Slide();
            slide11.image = "slide11";
            slide11.title = getResources().getString(R.string.intro_slide11);
            Slide slide20 = SlideFactory.addSlide(slides, slide11);

            slide20.image = "slide20";
            slide20.title = getResources().getString(R.string.intro_slide20);
            Slide slide12 = SlideFactory.addSlide(slides, slide20);

            slide12.image = "slide12";
            slide12.title = getResources().getString(R.string.intro_slide12);
            Slide slide13 = SlideFactory.addSlide(slides, slide12);


            slide13.image = "slide13";
            slide13.title = getResources().getString(R.string.intro_slide13);
            Slide slide14 = SlideFactory.addSlide(slides, slide13);

            slide14.image = "slide14";
            slide14.title = getResources().getString(R.string.intro_slide14);
            slides.add(slide14);
        } else if (introType.equals("mnemonics")) {

            slides = new ArrayList<>();

            Slide slide15 = new Slide();
            slide15.image = "slide15";
            slide15.title = getResources().getString(R.string.intro_slide15);
            Slide slide19 = SlideFactory.addSlide(slides, slide15);

            slide19.image = "slide19";
            slide19.title = getResources().getString(R.string.intro_slide19);
            Slide slide16 = SlideFactory.addSlide(slides, slide19);

            slide16.image = "slide16";
            slide16.title = getResources().getString(R.string.intro_slide16);
            Slide slide17 = SlideFactory.addSlide(slides, slide16);

            slide17.image = "slide17";
            slide17.title = getResources().getString(R.string.intro_slide17);
            Slide slide18 = SlideFactory.addSlide(slides, slide17);

            slide18.image = "slide18";
            slide18.title = getResources().getString(R.string.intro_slide18);
            slides.add(slide18);
        }

        // Taken once here, after the chosen branch has filled slides.
        slideCount = slides.size();
        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);

        // Drawn before the pager is attached, since the listener only fires on later page changes.
        updateDots(DEFAULT_PAGE);
        SlidePagerAdapter myViewPagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The transformer leaves pages unchanged; false keeps the normal drawing order.
        viewPager.setPageTransformer(false, new NoOpPageTransformer());

        btnNext.setOnClickListener(new NextClickListener(this));

        ImageButton btClose = (ImageButton) findViewById(R.id.bt_close);
        btClose.setOnClickListener(new CloseClickListener(this));

        UiUtils.setStatusBarColor(this, android.R.color.white);
        UiUtils.setLightStatusBar(this);
    }

    /**
     * Rebuilds every bar on each call. Each bar is 8 pixels high and 32 wide, or 120 wide for
     * currentPage; all are tinted grey, then the current one is re-tinted orange. For 5 slides and
     * page 2 that gives four short grey bars and a long orange third one. currentPage must be
     * below slideCount, so at least one slide must exist.
     */
    public final void updateDots(int currentPage) {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        final ImageView[] dots = new ImageView[slideCount];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);

            // Raw pixel sizes, not scaled for screen density.
            int width_height = 32;
            if (i == currentPage) {
                width_height = 120;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(width_height, 8)
            );
            params.setMargins(2, 10, 2, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_rectangle);
            dots[i].setColorFilter(getResources().getColor(R.color.grey_20), PorterDuff.Mode.SRC_IN);
            dotsLayout.addView(dots[i]);
        }

        dots[currentPage].setImageResource(R.drawable.shape_rectangle);
        dots[currentPage].setColorFilter(getResources().getColor(R.color.orange_700), PorterDuff.Mode.SRC_IN);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            updateDots(i);

            // Example: with 5 slides the last index is 4, so selecting page 4 shows DONE and any
            // other page shows NEXT.
            btnNext.setText(i == slideCount - 1 ? getString(R.string.DONE) : getString(R.string.NEXT));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Creates each slide page on demand from slides; the page view itself is the key object handed
     * back to the pager.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return slideCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // An identity check is enough because instantiateItem returns the view as its key.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated unattached and added explicitly below, and destroyItem removes the same view again.
            View view = inflater.inflate(R.layout.item_intro, container, false);
            TextView title = (TextView) view.findViewById(R.id.title);

            title.setText(slides.get(position).title);

            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // Builds an android.resource URI from the package name and the slide's drawable name
            // for UiUtils.loadImage.
            String imageURL = "android.resource://com.app.studynotesmaker/drawable/" + slides.get(position).image;
            UiUtils.loadImage(getApplicationContext(), imageView, imageURL);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    /**
     * Does nothing to any page, so pages scroll without any visual transform.
     */
    public static class NoOpPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

        }
    }


}
