/*
 * Runs the premium screen: an auto-advancing carousel of nine slides with page dots, plus three
 * purchase buttons backed by a billing client. setupPage reads the stored premium flag and cached
 * price strings from the "currentUser" preferences. When the flag is false it shows the purchase
 * layout, creates the client with purchaseListener and starts its connection through
 * BillingConnectionListener. Each button launches the billing flow for its product field and
 * switches to the verification layout; results come back through purchaseListener into
 * handlePurchase, which writes the "isPremium" key that GenerateNoteActivity reads. premiumStored
 * is a snapshot from setupPage that drives back and Up navigation, while premium follows purchases
 * made during this visit.
 */
package com.app.studynotesmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.app.studynotesmaker.R;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.common.collect.ImmutableList;

import androidx.appcompat.app.AppCompatActivity;

import g1.f_2;
import g1.h_2;
import g1.k_2;

import java.util.ArrayList;
import java.util.List;

import helpers.BillingConnectionListener;
import helpers.SlideRunnable;

import k1.SlideFactory;

import m1.Slide;

import utils.UiUtils;

public class GetPremiumActivity extends AppCompatActivity implements View.OnClickListener {
    public SliderAdapter sliderAdapter;
    /**
     * Replaced in onCreate by the built list, which the adapter then shares.
     */
    public List<Slide> slides = new ArrayList<>();
    public LinearLayout dotsLayout;
    /**
     * The page shown first and the dot drawn filled at start.
     */
    public static final int defaultPage = 0;
    public ViewPager pager;
    /**
     * Kept so onDestroy can remove it from handler; null until onCreate creates and posts it.
     */
    public Runnable slideRunnable = null;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so posted slide changes run on the UI thread.
     */
    public Handler handler = new Handler();

    /**
     * These stay null until assigned; while the matching field is null, onClick shows an error
     * toast instead of launching a flow.
     */
    public h_2 premiumProduct;
    public h_2 monthlyProduct;
    public h_2 yearlyProduct;
    public Toolbar toolbar;
    public Button purchaseButton, monthlyPurchaseButton, yearlyPurchaseButton;
    public TextView priceView, priceMonthlyView, priceYearlyView;
    /**
     * Assigned only in setupPage when the stored flag is false, and replaced by a new client each
     * time setupPage takes that path.
     */
    public g1.c_2 billingClient;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * premiumStored is the flag as read in setupPage; premium starts false and changes only in
     * handlePurchase.
     */
    public Boolean premiumStored;
    public LinearLayout premiumLayout, parentLayout, verificationLayout;
    public Boolean premium = false;

    /**
     * Each page is a plain inflated view that also serves as the page's key object. That is why
     * isViewFromObject compares identity and destroyItem casts the key back to View.
     */
    public static class SliderAdapter extends PagerAdapter {
        public List<Slide> items;
        public Activity activity;

        public SliderAdapter(Activity activity, List<Slide> items, BillingConnectionListener billingListener) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh view without recycling. The slide's image name is
            // appended to the app's drawable resource path, so "prem11" loads the drawable named
            // prem11.
            View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_slider_image, container, false);
            ((TextView) view.findViewById(R.id.title)).setText(items.get(position).title);
            ImageView image = view.findViewById(R.id.image);
            MaterialRippleLayout lyt_parent = view.findViewById(R.id.lyt_parent);
            UiUtils.loadImage(activity, image, "android.resource://com.app.studynotesmaker/drawable/" + items.get(position).image);
            lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // slides do nothing when tapped
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Rebuilds the indicator from scratch with size outlined 15x15 px grey dots and 10 px left and
     * right margins, then swaps the dot at page to the filled shape. For size 9 and page 0, the
     * first of nine dots is filled. With size 0 nothing is filled, and a page at or beyond size
     * would throw on indexing.
     */
    public final void setupDots(LinearLayout dotsLayout, int size, int page) {
        ImageView[] dots = new ImageView[size];
        // Removing the old views first makes repeated calls replace the dots instead of adding to
        // them.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            layoutParams.setMargins(10, 0, 10, 0);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            dots[i].setColorFilter(ContextCompat.getColor(this, R.color.grey_40), PorterDuff.Mode.SRC_ATOP);
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[page].setImageResource(R.drawable.shape_circle);
            dots[page].setColorFilter(ContextCompat.getColor(this, R.color.grey_40), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only response code 0 with a non-null list is processed, one purchase at a time. Code 1 is
     * logged as a cancel and any other code as an error; neither branch changes the stored flag or
     * the visible layout.
     */
    public final k_2 purchaseListener =
            new k_2() {
                @Override
                public void a(g1.g_2 billingResult, List<Purchase> purchases) {
                    int responseCode = billingResult.a;
                    if (responseCode == 0 && purchases != null) {
                        for (Purchase purchase : purchases) {
                            // 1 = purchased
                            if (purchase.a() == 1) {
                                handlePurchase(purchase);
                            }
                        }
                    } else if (responseCode == 1) {
                        Log.i("InAppPurchaseTag", "onPurchasesUpdated: Purchase Canceled");
                    } else {
                        Log.i("InAppPurchaseTag", "onPurchasesUpdated: Error");
                    }
                }
            };

    /**
     * The flag is written with commit(), which persists synchronously before returning. The
     * congratulation toast appears only in the acknowledgment callback, so a purchase that is
     * already acknowledged sets premium without a toast.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.a() == 1) {
            premium = true;
            Log.i("InAppPurchaseTag", "premium user");
            prefsEditor.putBoolean("isPremium", premium);
            prefsEditor.commit();
            // optBoolean defaults to true, so a purchase JSON lacking "acknowledged" is treated as
            // already acknowledged and nothing is sent.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                String purchaseToken = purchase.b();
                // A null token throws IllegalArgumentException before any acknowledgment, after
                // the true flag has already been committed.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                g1.a_2 acknowledgePurchaseParams = new g1.a_2();
                acknowledgePurchaseParams.a = purchaseToken;
                g1.b_2 listener = new g1.b_2() {
                    @Override
                    public void a(g1.g_2 billingResult) {
                        // Repeats the flag write from above and shows the congratulation toast.
                        Toast.makeText(GetPremiumActivity.this, R.string.congrats, Toast.LENGTH_LONG).show();
                        premium = true;
                        Log.i("InAppPurchaseTag", "premium user");
                        prefsEditor.putBoolean("isPremium", premium);
                        prefsEditor.commit();
                    }
                };
                billingClient.a(acknowledgePurchaseParams, listener);
            }
        } else {
            // Called with any other purchase state, it commits false, overwriting a true flag
            // written earlier.
            premium = false;
            prefsEditor.putBoolean("isPremium", premium);
            prefsEditor.commit();
            Log.i("InAppPurchaseTag", "premium user - no");
        }
    }

    /**
     * Looks up views, reads preferences and sets the layout visibility each time it runs, so
     * refreshPage can call it again to re-evaluate the stored flag. The prices shown are the
     * strings cached under the three price keys, or empty if none were saved.
     */
    public final void setupPage() {
        prefs = getSharedPreferences("currentUser", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        premiumStored = prefs.getBoolean("isPremium", false);
        String priceText = prefs.getString("premiumPrice", "");
        String priceMonthlyText = prefs.getString("premiumPriceMonthly", "");
        String priceYearlyText = prefs.getString("premiumPriceYearly", "");
        purchaseButton = findViewById(R.id.makePurchase);
        monthlyPurchaseButton = findViewById(R.id.makePurchaseMonthly);
        yearlyPurchaseButton = findViewById(R.id.makePurchaseYearly);
        purchaseButton.setOnClickListener(this);
        monthlyPurchaseButton.setOnClickListener(this);
        yearlyPurchaseButton.setOnClickListener(this);
        priceView = findViewById(R.id.price);
        priceMonthlyView = findViewById(R.id.priceMonthly);
        priceYearlyView = findViewById(R.id.priceYearly);
        premiumLayout = findViewById(R.id.premium_layout);
        parentLayout = findViewById(R.id.parent_layout);
        verificationLayout = findViewById(R.id.verification_layout);
        priceView.setText(priceText);
        priceMonthlyView.setText(priceMonthlyText);
        priceYearlyView.setText(priceYearlyText);
        // When not premium, the purchase layout is shown and billing is connected. When premium,
        // only premiumLayout is shown and no client is created, so billingClient stays null.
        if (!premiumStored) {
            premiumLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.VISIBLE);
            if (purchaseListener == null) {
                throw new IllegalArgumentException(
                        "Please provide a valid listener for purchases updates.");
            }
            // Stored in billingClient, which onClick uses to launch each purchase flow.
            g1.d_2 client = new g1.d_2(true, this, purchaseListener);
            billingClient = client;
            // Kickoff connection to Play Billing
            client.f(new BillingConnectionListener(this));
        } else {
            premiumLayout.setVisibility(View.VISIBLE);
            verificationLayout.setVisibility(View.GONE);
            parentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // All three branches follow one pattern. Each refuses with a toast while its product field
        // is null, switches to the verification layout, wraps the single product in a one-element
        // list and launches the flow on billingClient.
        if (v.getId() == (R.id.makePurchase)) {
            if (premiumProduct == null) {
                Toast.makeText(getApplicationContext(), R.string.error_loading_product, Toast.LENGTH_LONG).show();
                return;
            }
            premiumLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            f_2.a_2 billingFlowParamsBuilder = new f_2.a_2();
            f_2.b_2.a_2 productDetailsParamsBuilder = new f_2.b_2.a_2();
            productDetailsParamsBuilder.b(premiumProduct);
            billingFlowParamsBuilder.b(ImmutableList.of(productDetailsParamsBuilder.a()));

            // Launch the billing flow
            f_2 billingFlowParams = billingFlowParamsBuilder.a();
            billingClient.b(this, billingFlowParams);
        } else if (v.getId() == (R.id.makePurchaseMonthly)) {
            if (monthlyProduct == null) {
                Toast.makeText(getApplicationContext(), R.string.error_loading_product, Toast.LENGTH_LONG).show();
                return;
            }
            premiumLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            f_2.a_2 billingFlowParamsBuilder = new f_2.a_2();
            f_2.b_2.a_2 productDetailsParamsBuilder = new f_2.b_2.a_2();
            productDetailsParamsBuilder.b(monthlyProduct);
            productDetailsParamsBuilder.b = "";
            billingFlowParamsBuilder.b(ImmutableList.of(productDetailsParamsBuilder.a()));

            // Launch the billing flow
            f_2 billingFlowParams = billingFlowParamsBuilder.a();
            billingClient.b(this, billingFlowParams);
        } else if (v.getId() == (R.id.makePurchaseYearly)) {
            if (yearlyProduct == null) {
                Toast.makeText(getApplicationContext(), R.string.error_loading_product, Toast.LENGTH_LONG).show();
                return;
            }
            premiumLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.GONE);
            f_2.a_2 billingFlowParamsBuilder = new f_2.a_2();
            f_2.b_2.a_2 productDetailsParamsBuilder = new f_2.b_2.a_2();
            productDetailsParamsBuilder.b(yearlyProduct);
            productDetailsParamsBuilder.b = "";
            billingFlowParamsBuilder.b(ImmutableList.of(productDetailsParamsBuilder.a()));

            // Launch the billing flow
            f_2 billingFlowParams = billingFlowParamsBuilder.a();
            billingClient.b(this, billingFlowParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_premium);
        dotsLayout = findViewById(R.id.layout_dots);
        pager = findViewById(R.id.pager);
        // The adapter starts with an empty list; it is handed the built list and notified before
        // setAdapter, so the pager first lays out all nine slides.
        sliderAdapter = new SliderAdapter(this, new ArrayList<Slide>(), null);
        // addSlide appends the slide and returns the next one to fill
        ArrayList<Slide> slideList = new ArrayList<>();
        Slide slide = new Slide();
        slide.image = "prem11";
        slide.title = getResources().getString(R.string.prem_slide11);
        // Eight slides pass through addSlide and the ninth is added directly, since no slide
        // follows it. The order here is page order: prem11, prem12 and prem13, then prem2 through
        // prem7.
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem12";
        slide.title = getResources().getString(R.string.prem_slide12);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem13";
        slide.title = getResources().getString(R.string.prem_slide13);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem2";
        slide.title = getResources().getString(R.string.prem_slide2);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem3";
        slide.title = getResources().getString(R.string.prem_slide3);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem4";
        slide.title = getResources().getString(R.string.prem_slide4);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem5";
        slide.title = getResources().getString(R.string.prem_slide5);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem6";
        slide.title = getResources().getString(R.string.prem_slide6);
        slide = SlideFactory.addSlide(slideList, slide);
        slide.image = "prem7";
        slide.title = getResources().getString(R.string.prem_slide7);
        slideList.add(slide);
        slides = slideList;
        sliderAdapter.items = slideList;
        // notify the pager that the data set changed
        sliderAdapter.notifyDataSetChanged();
        pager.setAdapter(sliderAdapter);
        pager.setCurrentItem(defaultPage);
        // The dots are drawn for the same count and start page the pager was just given.
        setupDots(dotsLayout, sliderAdapter.getCount(), defaultPage);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // The runnable receives the page count and is first posted to run 3000 ms after creation.
        slideRunnable = new SlideRunnable(this, sliderAdapter.getCount());
        handler.postDelayed(slideRunnable, 3000);
        setupPage();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.grey_80), PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitleTextColor(getResources().getColor(R.color.grey_80));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        UiUtils.setStatusBarColor(this, R.color.grey_5);
        UiUtils.setLightStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Uses the flag as read by setupPage, so a purchase during this visit does not change the
        // route until setupPage runs again. A stored premium user gets a new MainActivity; others
        // simply finish back to the previous screen.
        if (premiumStored) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_none, menu);
        UiUtils.tintMenuIcons(menu, getResources().getColor(R.color.grey_60));
        return true;
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks keeps the carousel runnable from firing after the activity is
        // destroyed.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle menu item clicks
        switch (item.getItemId()) {
            case android.R.id.home:
            // Unlike back, Up for a stored premium user starts MainActivity without finishing this
            // screen.
            if (premiumStored) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                finish();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View to match the click-handler signature, and reruns setupPage to re-read the
     * stored flag and rebuild the layout and billing client.
     */
    public void refreshPage(View view) {
        setupPage();
    }
}
