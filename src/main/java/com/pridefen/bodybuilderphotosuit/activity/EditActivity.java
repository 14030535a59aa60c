/*
 * Runs the editing screen, where the cropped photo is combined with a chosen background and a
 * chosen suit overlay, with an eraser step and a final snapshot step. onCreate shows
 * FreeCropActivity.croppedBitmap, fills the background and suit lists, and wires their taps.
 * onClick routes the toolbar buttons either to list toggles or to EraseActivity and
 * ImageEditActivity, and their results come back through onActivityResult. A locked suit opens a
 * dialog that either plays the rewarded video, with unlocking done by a(q1.b_2) and J(), or falls
 * back to showAdAndApplySuit. The AdMob interstitial loads first, and a Facebook interstitial is
 * created only after an AdMob load failure.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.HorizontalListView;

import java.util.ArrayList;

import adapter.BackgroundAdapter;
import adapter.SuitAdapter;
import listener.ImageTouchListener;
import model.BackgroundItem;
import model.SuitItem;
import q1.c_2;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, q1.d_2 {

    private c_2 rewardedVideoAd;

    /**
     * Cleared just before the rewarded video is shown and set to true by a(q1.b_2); J() unlocks
     * the selected suit only while it is true, so closing the video without that callback leaves
     * the suit locked.
     */
    Boolean rewardPending = false;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;

    ImageView backButton, doneButton, suitImage, backgroundImage;
    /**
     * Static, so it outlives this instance and can be read by class name; it starts as the cropped
     * bitmap and is replaced by EraseActivity.erasedBitmap after a successful erase.
     */
    public static Bitmap editedBitmap;

    RelativeLayout mainLayout;
    ImageView mainImage;


    LinearLayout eraserButton, suitButton, backgroundButton;
    HorizontalListView backgroundList, suitList;
    ArrayList<BackgroundItem> backgrounds;
    ArrayList<SuitItem> suits;

    private SuitAdapter suitAdapter;
    /**
     * Index of the last locked suit that was tapped, read later by J() and showAdAndApplySuit;
     * tapping another locked suit before the video closes changes which suit is unlocked.
     */
    int selectedSuitIndex = 0;
    /**
     * Static holder for the flattened editing area, filled by captureLayout just before
     * ImageEditActivity is started.
     */
    public static Bitmap snapshotBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // initAdMob must run before loadInterstitial, because loadInterstitial does nothing while
        // adMobInterstitial is still null.
        initAdMob();
        loadInterstitial();
        loadRewardedAd();

        backButton = findViewById(R.id.ivBack);
        doneButton = findViewById(R.id.ivDone);
        backgroundImage = findViewById(R.id.ivBackg);
        mainImage = findViewById(R.id.ivMain);
        suitImage = findViewById(R.id.ivSuit);

        eraserButton = findViewById(R.id.ll_eraser);
        suitButton = findViewById(R.id.ll_suit);
        backgroundButton = findViewById(R.id.ll_background);

        suitList = findViewById(R.id.hlv_suit);
        backgroundList = findViewById(R.id.hlv_bg);
        mainLayout = findViewById(R.id.rlMain);

        // Reads the static bitmap left by FreeCropActivity, so that activity must have set it
        // before this screen opens.
        mainImage.setImageBitmap(FreeCropActivity.croppedBitmap);
        mainImage.setOnTouchListener(new ImageTouchListener());

        // initializing background //
        initBackgrounds();
        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, backgrounds);
        backgroundList.setAdapter(backgroundAdapter);

        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The click position indexes straight into backgrounds, the same list handed to
                // the adapter, so list order is display order.
                backgroundImage.setImageResource(backgrounds.get(position).getLargeRes());
            }
        });


        // initializing suits //
        initSuits();
        suitAdapter = new SuitAdapter(this, suits);
        suitList.setAdapter(suitAdapter);
        suitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // locked suits are offered through a rewarded video
                if(suits.get(i).isLocked()) {
                    // Saved before the dialog opens, because the unlock happens later in a
                    // callback that has no access to i.
                    selectedSuitIndex = i;
                    final Dialog dialog = new Dialog(EditActivity.this);
                    dialog.setContentView(R.layout.dialog_video_suit);
                    ImageView close = dialog.findViewById(R.id.ivClose);
                    final ImageView img = dialog.findViewById(R.id.ivSuit);
                    CardView watchButton = dialog.findViewById(R.id.cvWatch);

                    img.setImageResource(suits.get(i).getLargeRes());
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    watchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reset on every watch tap, so a reward flag left over from an earlier
                            // video cannot unlock this suit.
                            rewardPending = false;
                            if(rewardedVideoAd.isLoaded()){
                                rewardedVideoAd.show();
                            }else {
                                // With no rewarded video loaded, the suit is still granted, after
                                // an interstitial is shown if one is ready.
                                showAdAndApplySuit();
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else
                    suitImage.setImageResource(suits.get(i).getLargeRes());
            }
        });


        // One onClick handles all five toolbar views and tells them apart by view id.
        eraserButton.setOnClickListener(this);
        suitButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        // Set last in onCreate; until an erase result arrives, the edited bitmap is just the crop.
        editedBitmap = FreeCropActivity.croppedBitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_eraser:
                suitList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                // Request code 1200 is matched in onActivityResult to pick up the erased bitmap;
                // the interstitials are shown after the launch call, and each show call does
                // nothing unless its ad is ready.
                startActivityForResult(new Intent(this, EraseActivity.class), 1200);
                showInterstitial();
                showFacebookInterstitial();
                break;
            case R.id.ll_suit:

                // Toggles the suit list and always hides the background list, so at most one of
                // the two lists is visible at a time.
                if (suitList.getVisibility() == View.VISIBLE)
                    suitList.setVisibility(View.GONE);
                else
                    suitList.setVisibility(View.VISIBLE);

                backgroundList.setVisibility(View.GONE);
                break;
            case R.id.ll_background:
                if (backgroundList.getVisibility() == View.VISIBLE)
                    backgroundList.setVisibility(View.GONE);
                else
                    backgroundList.setVisibility(View.VISIBLE);

                suitList.setVisibility(View.GONE);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDone:
                suitList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                // The snapshot is taken after both lists are set to GONE, so it is taken with both
                // lists hidden.
                snapshotBitmap = captureLayout(mainLayout);
                // Request code 1000 makes a successful ImageEditActivity result finish this screen
                // too.
                startActivityForResult(new Intent(EditActivity.this, ImageEditActivity.class), 1000);
                showInterstitial();
                showFacebookInterstitial();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing: the image, suit and background stay as they
        // were.
        if (resultCode == RESULT_OK) {
            if(requestCode == 1300)
            {
                setResult(RESULT_OK);
                finish();
            }
            // Passes RESULT_OK back to the caller and finishes, so the success closes this screen
            // as well as the one it started.
            if (requestCode == 1000) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 1200) {
                // Swaps in the erased bitmap both as editedBitmap and in the view, so later erases
                // and snapshots start from it.
                editedBitmap = EraseActivity.erasedBitmap;
                mainImage.setImageBitmap(editedBitmap);
            }
        }
    }

    void initBackgrounds() {
        backgrounds = new ArrayList<>();
        // Eleven backgrounds; the order here sets their position in backgroundList.
        backgrounds.add(new BackgroundItem(R.drawable.background_large_1, R.drawable.background_small_1));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_2, R.drawable.background_small_2));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_3, R.drawable.background_small_3));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_4, R.drawable.background_small_4));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_5, R.drawable.background_small_5));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_6, R.drawable.background_small_6));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_7, R.drawable.background_small_7));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_8, R.drawable.background_small_8));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_9, R.drawable.background_small_9));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_10, R.drawable.background_small_10));
        backgrounds.add(new BackgroundItem(R.drawable.background_large_11, R.drawable.background_small_11));
    }

    void initSuits() {
        suits = new ArrayList<>();
        // Nineteen suits, of which the ones at positions 2, 5, 6, 9, 10, 12, 13, 15 and 18
        // (0-based) start locked; the list is rebuilt on every onCreate, so unlocks last only as
        // long as this activity instance.
        suits.add(new SuitItem(R.drawable.suit_large_1, R.drawable.suit_small_1, false));
        suits.add(new SuitItem(R.drawable.suit_large_2, R.drawable.suit_small_2, false));
        suits.add(new SuitItem(R.drawable.suit_large_3, R.drawable.suit_small_3, true));
        suits.add(new SuitItem(R.drawable.suit_large_4, R.drawable.suit_small_4, false));
        suits.add(new SuitItem(R.drawable.suit_large_5, R.drawable.suit_small_5, false));
        suits.add(new SuitItem(R.drawable.suit_large_6, R.drawable.suit_small_6, true));
        suits.add(new SuitItem(R.drawable.suit_large_7, R.drawable.suit_small_7, true));
        suits.add(new SuitItem(R.drawable.suit_large_8, R.drawable.suit_small_8, false));
        suits.add(new SuitItem(R.drawable.suit_large_9, R.drawable.suit_small_9, false));
        suits.add(new SuitItem(R.drawable.suit_large_10, R.drawable.suit_small_10, true));
        suits.add(new SuitItem(R.drawable.suit_large_11, R.drawable.suit_small_11, true));
        suits.add(new SuitItem(R.drawable.suit_large_12, R.drawable.suit_small_12, false));
        suits.add(new SuitItem(R.drawable.suit_large_13, R.drawable.suit_small_13, true));
        suits.add(new SuitItem(R.drawable.suit_large_14, R.drawable.suit_small_14, true));
        suits.add(new SuitItem(R.drawable.suit_large_15, R.drawable.suit_small_15, false));
        suits.add(new SuitItem(R.drawable.suit_large_16, R.drawable.suit_small_16, true));
        suits.add(new SuitItem(R.drawable.suit_large_17, R.drawable.suit_small_17, false));
        suits.add(new SuitItem(R.drawable.suit_large_18, R.drawable.suit_small_18, false));
        suits.add(new SuitItem(R.drawable.suit_large_19, R.drawable.suit_small_19, true));
    }

    private Bitmap captureLayout(RelativeLayout layout) {

        // The layout must already be laid out, because createBitmap throws
        // IllegalArgumentException for a zero width or height; a 1080x1440 layout gives an
        // ARGB_8888 bitmap of 1080*1440*4 = 6,220,800 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        layout.draw(canvas);
        return returnedBitmap;
    }

    private void loadRewardedAd() {
        rewardedVideoAd = MobileAds.a(this);
        rewardedVideoAd.a((q1.d_2) this);
        // J() issues this same request again each time it runs.
        rewardedVideoAd.a(getResources().getString(R.string.admob_reward), new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        // The null checks in these lifecycle methods cover calls made when rewardedVideoAd has not
        // been assigned by loadRewardedAd.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.b(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.c(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.a((Context) this);
        }
        super.onResume();
    }

    @Override
    public void a(q1.b_2 rewardItem) {
        // Its only effect is to set the flag that J() checks; the suit itself is not touched here.
        rewardPending = true;
    }

    @Override
    public void l() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void J() {
        // the ad is closed //
        rewardedVideoAd.a(getResources().getString(R.string.admob_reward), new AdRequest.Builder().build());
        // Unlocks in the same way as showAdAndApplySuit: sets the suit image, clears the locked
        // flag on the item and asks the adapter to rebind.
        if (rewardPending)
        {
            suitImage.setImageResource(suits.get(selectedSuitIndex).getLargeRes());
            suits.get(selectedSuitIndex).setLocked(false);
            suitAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void L() {

    }

    @Override
    public void R() {

    }

    @Override
    public void c(int i) {
        // Logs the int that is passed in, under the same tag as the other ad logs.
        Log.e("prmann", "AdMob V:" + i);
    }

    @Override
    public void N() {

    }

    public void showAdAndApplySuit() {
        // AdMob is preferred; the Facebook interstitial is tried only when AdMob is absent or its
        // b() check fails, and if neither is ready no ad is shown.
        if (adMobInterstitial != null && adMobInterstitial.b()) {
            adMobInterstitial.c();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
        // Runs whether or not an ad was shown, so this path always unlocks the selected suit.
        suitImage.setImageResource(suits.get(selectedSuitIndex).getLargeRes());
        suits.get(selectedSuitIndex).setLocked(false);
        suitAdapter.notifyDataSetChanged();
    }

    public void initAdMob() {

        // The ad unit id comes from a string resource, and the listener set below handles
        // reloading and the Facebook fallback.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_inter));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                // Requests a new AdMob interstitial every time this callback runs.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("prmann", "AdMob i:" + i);
                // fall back to the Facebook interstitial
                initFacebookAds();
                // Each AdMob load failure builds a fresh Facebook interstitial before loading it,
                // so facebookInterstitial stays null, and the Facebook load and show methods do
                // nothing, until AdMob has failed at least once.
                loadFacebookInterstitial();

            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void k() {
                super.k();
            }
        });
    }

    public void loadInterstitial() {
        // Safe to call before initAdMob, in which case no request is made.
        if (adMobInterstitial != null)
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void loadFacebookInterstitial() {
        if (facebookInterstitial != null)
            facebookInterstitial.loadAd();
    }

    public void showInterstitial() {
        // Shows the AdMob interstitial only when its b() check passes; otherwise nothing happens.
        if (adMobInterstitial != null && adMobInterstitial.b())
            adMobInterstitial.c();
    }

    public void showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    public void initFacebookAds() {
        // A new instance replaces any earlier one, which drops the listener and state of the old
        // instance.
        facebookInterstitial = new InterstitialAd(this, getString(R.string.fb_inter));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after each dismissal, so the next show call can find a loaded ad.
                loadFacebookInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logs the error code and message; no retry is scheduled here.
                Log.e("prmann", "FB i:" + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
}
