/*
 * Runs a photo-editing screen over the bitmap in EditActivity.snapshotBitmap. It offers filters
 * from the effect list, emoji and text stickers held as StickerViews in stickerContainer, a
 * texture overlay with adjustable opacity, and a reset to the original. Save, focus, magic brush
 * and toon all go through SaveImageTask, which captures rlMain on the UI thread, trims transparent
 * borders in the background, writes a JPEG only for a plain save, then opens the next screen.
 * Result 7070 adopts editedBitmap as ImageState.currentBitmap, and result 300 closes this screen.
 * An AdMob interstitial loads at start, with a Facebook interstitial as fallback after an AdMob
 * load failure.
 */
package com.pridefen.bodybuilderphotosuit.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pridefen.bodybuilderphotosuit.R;
import com.pridefen.bodybuilderphotosuit.view.EditStateListener;
import com.pridefen.bodybuilderphotosuit.view.HorizontalListView;
import com.pridefen.bodybuilderphotosuit.view.StickerView;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import adapter.EffectAdapter;
import adapter.OverlayAdapter;
import adapter.StickerAdapter;

import model.EffectItem;
import model.OverlayItem;

import util.ImageState;

import filter.FilterFactory;

/**
 * Every edit button is wired in onCreate to this activity's onClick, which dispatches on the
 * clicked view's id.
 */
public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Runs once when the class is loaded, before any instance exists, so the photofilters
        // Filter objects used in setupEffects find the native library already loaded.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * SaveImageTask writes this field twice: the full capture in onPreExecute, then the trimmed
     * copy in doInBackground. onActivityResult reads it for request 7070. Being public static, it
     * outlives this instance.
     */
    public static Bitmap editedBitmap;
    public static EditStateListener editStateListener;
    /**
     * These three mode flags decide what SaveImageTask does after the capture. Before each save
     * the click handlers set at most one of them to true: ll_save clears all three, and each
     * confirm dialog sets its own flag and clears the other two.
     */
    public static Boolean focusMode;
    /**
     * This is the one sticker in edit mode. setCurrentSticker and the onEdit callbacks switch the
     * previous sticker off before marking the new one.
     */
    public static StickerView currentSticker;
    public static Boolean magicBrushMode;
    public static String savedImagePath;
    public static Boolean toonMode;
    /**
     * Holds the filter chosen by the last effect tap at positions 1–16. A tap at position 0 leaves
     * it unchanged, because the delayed runnable never uses it for position 0.
     */
    Filter activeFilter;
    ArrayList<EffectItem> effectItems;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    LinearLayout effectButton;
    HorizontalListView effectList;
    LinearLayout magicBrushButton;
    LinearLayout overlayButton;
    private CardView progressCard;
    private EffectAdapter effectAdapter;
    HorizontalListView overlayList;
    /**
     * Set on each effect tap and used only in the log lines.
     */
    private int selectedEffect;
    LinearLayout saveButton;
    SeekBar opacitySeekBar;
    /**
     * A fresh mutable ARGB_8888 copy of currentBitmap is made on each non-zero effect tap, so
     * filters never stack. Picking 3 then 5 shows filter 5 applied to currentBitmap, not to filter
     * 3's output.
     */
    private Bitmap filteredBitmap;
    LinearLayout stickerButton;
    private HorizontalListView stickerList;
    private ArrayList<Integer> stickerResIds;
    private StickerAdapter stickerAdapter;
    FrameLayout stickerContainer;

    LinearLayout textButton;
    RelativeLayout mainLayout;
    private InterstitialAd facebookInterstitialAd;
    ImageView mainImage;

    private OverlayAdapter overlayAdapter;
    private ArrayList<OverlayItem> overlayItems;
    LinearLayout overlayContainer;
    ImageView overlayImage;
    /**
     * Lists the live stickers in insertion order, and onTop moves a sticker to the end. It is
     * created in the constructor, so it exists before onCreate runs.
     */
    private ArrayList<View> stickerViews;
    LinearLayout resetButton;
    LinearLayout focusButton;
    LinearLayout toonButton;

    /**
     * Reloads the Facebook interstitial each time one is dismissed, so a later showFacebookAd call
     * can find a loaded ad. Errors are only logged, with their code and message.
     */
    class FacebookInterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            ImageEditActivity.this.loadFacebookAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("adsdebug", "FB i:" + adError.getErrorCode() + " " + adError.getErrorMessage());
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
    }

    /**
     * After an AdMob load failure this builds and loads a Facebook interstitial instead. Because
     * setupFacebookAd runs on every failure, each failure replaces any earlier Facebook ad object.
     */
    class AdMobInterstitialListener extends AdListener {
        @Override
        public void a() {
            // After the base a(), this requests a fresh AdMob ad through loadAdMobRequest.
            super.a();
            ImageEditActivity.this.loadAdMobRequest();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            Log.e("adsdebug", "AdMob i:" + i);
            ImageEditActivity.this.setupFacebookAd();
            ImageEditActivity.this.loadFacebookAd();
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
    }

    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress value goes straight to ImageView.setAlpha, which takes 0–255. onCreate
            // sets the starting alpha of 150 separately from the bar.
            ImageEditActivity.this.overlayImage.setAlpha(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Splits a save into three stages: a capture on the UI thread in onPreExecute, a background
     * trim and optional write, and routing to the next activity back on the UI thread.
     * doInBackground and onPostExecute both read the mode flags, so the flags must be set before
     * execute() and stay unchanged until the task finishes.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            publishProgress("Sleeping...");
            // Replaces the full-layout capture with its cropped copy. This cropped bitmap is what
            // saveBitmap writes and what later reads of editedBitmap see.
            ImageEditActivity.editedBitmap = ImageEditActivity.this.trimTransparent(ImageEditActivity.editedBitmap);
            // A file is written only when all three flags are false, which is the state ll_save
            // sets. Focus, magic brush and toon runs keep the trimmed bitmap in memory only.
            if (!ImageEditActivity.magicBrushMode) {
                if (!ImageEditActivity.focusMode) {
                    if (!ImageEditActivity.toonMode) {
                        ImageEditActivity.this.saveBitmap(ImageEditActivity.editedBitmap);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            // Routing works as follows. Magic brush alone opens MagicBrushActivity, and focus
            // alone opens FocusActivity, both with request 7070. Every other flag state, including
            // a plain save and toon, opens ShareActivity with request 300.
            if (ImageEditActivity.magicBrushMode && !ImageEditActivity.focusMode
                    && !ImageEditActivity.toonMode) {
                ImageEditActivity.this.startActivityForResult(new Intent(ImageEditActivity.this, MagicBrushActivity.class), 7070);
            } else {
                if (!ImageEditActivity.magicBrushMode && ImageEditActivity.focusMode
                        && !ImageEditActivity.toonMode) {
                    ImageEditActivity.this.startActivityForResult(new Intent(ImageEditActivity.this, FocusActivity.class), 7070);
                    // This early return skips both ad calls, so the focus path is the only one
                    // that shows no interstitial.
                    return;
                }
                ImageEditActivity.this.startActivityForResult(new Intent(ImageEditActivity.this, ShareActivity.class), 300);
            }
            // Ads are shown after the next activity has been started. Each show method checks its
            // own ad object first, so either, both or neither may appear.
            ImageEditActivity.this.showAdMobAd();
            ImageEditActivity.this.showFacebookAd();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(ImageEditActivity.this);
            this.progressDialog.setMessage("Please Wait...");
            this.progressDialog.setCancelable(false);
            // With cancelable set to false, the back key cannot dismiss the dialog mid-save; only
            // onPostExecute dismisses it.
            this.progressDialog.show();
            // Views are drawn only on the UI thread; the background works on this copy.
            ImageEditActivity.editedBitmap = ImageEditActivity.this.captureLayout(ImageEditActivity.this.mainLayout);
        }
    }

    static {
        // This listener is static, so it exists before any activity instance. It acts only on
        // currentSticker, taking it out of edit mode when a panel opens or a save starts.
        editStateListener = new EditStateListener() {
            @Override
            public void onStopEdit() {
                if (ImageEditActivity.currentSticker != null) {
                    ImageEditActivity.currentSticker.setInEdit(false);
                }
            }
        };
        // Boxed Boolean fields start as null. Setting them to false here keeps the unboxing in the
        // SaveImageTask tests from throwing before any button has been pressed.
        magicBrushMode = false;
        focusMode = false;
        toonMode = false;
    }

    public ImageEditActivity() {
        // Only stickerViews is created here; the other lists are built during onCreate.
        this.stickerViews = new ArrayList<>();
    }

    /**
     * Fills overlayItems with 21 entries. Index 0 is the entry for which the overlay click handler
     * only hides the overlay, so list positions 1–20 show textures 1–20. overlayItems must already
     * exist.
     */
    private void loadOverlays() {
        this.overlayItems.add(new OverlayItem(R.drawable.no_overlay, R.drawable.texture_1));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_1, R.drawable.texture_1));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_2, R.drawable.texture_2));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_3, R.drawable.texture_3));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_4, R.drawable.texture_4));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_5, R.drawable.texture_5));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_6, R.drawable.texture_6));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_7, R.drawable.texture_7));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_8, R.drawable.texture_8));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_9, R.drawable.texture_9));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_10, R.drawable.texture_10));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_11, R.drawable.texture_11));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_12, R.drawable.texture_12));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_13, R.drawable.texture_13));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_14, R.drawable.texture_14));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_15, R.drawable.texture_15));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_16, R.drawable.texture_16));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_17, R.drawable.texture_17));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_18, R.drawable.texture_18));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_19, R.drawable.texture_19));
        this.overlayItems.add(new OverlayItem(R.drawable.texture_20, R.drawable.texture_20));
    }

    /**
     * Builds 17 effect entries that all share one thumbnail, so the list position alone picks the
     * filter. Position 0 means none, and positions 1–16 map to FilterFactory.getEffectFilter1 to
     * 16. This method also looks up progressCard, which the click handler needs.
     */
    private void setupEffects() {
        this.effectList = findViewById(R.id.hlv_effect);
        this.effectItems = new ArrayList<>();
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectItems.add(new EffectItem(R.drawable.theme_thumb));
        this.effectAdapter = new EffectAdapter(this, this.effectItems);
        this.progressCard = findViewById(R.id.llProgress);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long id) {
                // Shows the progress card and highlights the tapped item before any filtering. The
                // card stays visible through the 2000 ms delay and is hidden by the runnable.
                ImageEditActivity.this.progressCard.setVisibility(View.VISIBLE);
                ImageEditActivity.this.effectAdapter.setSelectedPosition(i);
                ImageEditActivity.this.effectAdapter.notifyDataSetChanged();
                ImageEditActivity.this.selectedEffect = i;
                switch (i) {
                    case 0:

                        // Position 0 applies no filter. The runnable posted for it shows the
                        // unfiltered currentBitmap.

                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 1:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter1(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 2:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter2(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 3:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter3(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 4:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter4(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 5:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter5(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 6:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter6(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 7:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter7(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 8:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter8(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 9:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter9(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 10:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter10(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 11:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter11(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 12:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter12(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 13:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter13(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 14:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter14(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 15:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter15(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    case 16:
                        ImageEditActivity.this.activeFilter = FilterFactory.getEffectFilter16(ImageEditActivity.this.getApplicationContext());
                        Log.i("", "onItemClick: " + ImageEditActivity.this.selectedEffect);
                        break;
                    default:
                        break;
                }
                // A Handler created with no arguments binds to the current thread's looper, here
                // the UI thread, so the runnable may touch views. Each tap posts its own runnable,
                // and activeFilter is read when that runnable runs, 2000 ms later, not when it is
                // posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Position 0 bypasses activeFilter, which may still hold a filter from an
                        // earlier tap.
                        if (i == 0) {
                            ImageEditActivity.this.mainImage.setImageBitmap(ImageState.currentBitmap);
                        } else {
                            // The copy leaves ImageState.currentBitmap untouched, and only the
                            // ImageView receives the result. In this class, currentBitmap changes
                            // only in onCreate and on a 7070 result.
                            ImageEditActivity.this.filteredBitmap = ImageState.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            ImageEditActivity.this.mainImage.setImageBitmap(ImageEditActivity.this.activeFilter.processFilter(ImageEditActivity.this.filteredBitmap));
                        }
                        ImageEditActivity.this.progressCard.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
    }

    /**
     * Lists 55 emoji drawables. A tap decodes the tapped resource into a new StickerView, adds the
     * view to stickerContainer and stickerViews, and makes it the current sticker.
     */
    private void setupStickers() {
        this.stickerList = findViewById(R.id.hlv_sticker);
        this.stickerResIds = new ArrayList<>();
        this.stickerResIds.add(R.drawable.emoji_1);
        this.stickerResIds.add(R.drawable.emoji_2);
        this.stickerResIds.add(R.drawable.emoji_3);
        this.stickerResIds.add(R.drawable.emoji_4);
        this.stickerResIds.add(R.drawable.emoji_5);
        this.stickerResIds.add(R.drawable.emoji_6);
        this.stickerResIds.add(R.drawable.emoji_7);
        this.stickerResIds.add(R.drawable.emoji_8);
        this.stickerResIds.add(R.drawable.emoji_9);
        this.stickerResIds.add(R.drawable.emoji_10);
        this.stickerResIds.add(R.drawable.emoji_11);
        this.stickerResIds.add(R.drawable.emoji_12);
        this.stickerResIds.add(R.drawable.emoji_13);
        this.stickerResIds.add(R.drawable.emoji_14);
        this.stickerResIds.add(R.drawable.emoji_15);
        this.stickerResIds.add(R.drawable.emoji_16);
        this.stickerResIds.add(R.drawable.emoji_17);
        this.stickerResIds.add(R.drawable.emoji_18);
        this.stickerResIds.add(R.drawable.emoji_19);
        this.stickerResIds.add(R.drawable.emoji_20);
        this.stickerResIds.add(R.drawable.emoji_21);
        this.stickerResIds.add(R.drawable.emoji_22);
        this.stickerResIds.add(R.drawable.emoji_23);
        this.stickerResIds.add(R.drawable.emoji_24);
        this.stickerResIds.add(R.drawable.emoji_25);
        this.stickerResIds.add(R.drawable.emoji_26);
        this.stickerResIds.add(R.drawable.emoji_27);
        this.stickerResIds.add(R.drawable.emoji_28);
        this.stickerResIds.add(R.drawable.emoji_29);
        this.stickerResIds.add(R.drawable.emoji_30);
        this.stickerResIds.add(R.drawable.emoji_31);
        this.stickerResIds.add(R.drawable.emoji_32);
        this.stickerResIds.add(R.drawable.emoji_33);
        this.stickerResIds.add(R.drawable.emoji_34);
        this.stickerResIds.add(R.drawable.emoji_35);
        this.stickerResIds.add(R.drawable.emoji_36);
        this.stickerResIds.add(R.drawable.emoji_37);
        this.stickerResIds.add(R.drawable.emoji_38);
        this.stickerResIds.add(R.drawable.emoji_39);
        this.stickerResIds.add(R.drawable.emoji_40);
        this.stickerResIds.add(R.drawable.emoji_41);
        this.stickerResIds.add(R.drawable.emoji_42);
        this.stickerResIds.add(R.drawable.emoji_43);
        this.stickerResIds.add(R.drawable.emoji_44);
        this.stickerResIds.add(R.drawable.emoji_45);
        this.stickerResIds.add(R.drawable.emoji_46);
        this.stickerResIds.add(R.drawable.emoji_47);
        this.stickerResIds.add(R.drawable.emoji_48);
        this.stickerResIds.add(R.drawable.emoji_49);
        this.stickerResIds.add(R.drawable.emoji_50);
        this.stickerResIds.add(R.drawable.emoji_51);
        this.stickerResIds.add(R.drawable.emoji_52);
        this.stickerResIds.add(R.drawable.emoji_53);
        this.stickerResIds.add(R.drawable.emoji_54);
        this.stickerResIds.add(R.drawable.emoji_55);
        this.stickerAdapter = new StickerAdapter(this, this.stickerResIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long id) {
                final StickerView newSticker = new StickerView(ImageEditActivity.this);
                // Each tap decodes the resource again, so every sticker gets its own bitmap, even
                // when the same emoji is picked twice.
                newSticker.setBitmap(BitmapFactory.decodeResource(ImageEditActivity.this.getResources(), ImageEditActivity.this.stickerResIds.get(i)));
                newSticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the sticker from both the list and the container; currentSticker
                        // is not changed here.
                        ImageEditActivity.this.stickerViews.remove(newSticker);
                        ImageEditActivity.this.stickerContainer.removeView(newSticker);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Requires currentSticker to be set. setCurrentSticker ensures this when
                        // any sticker is added, before this callback can fire.
                        ImageEditActivity.currentSticker.setInEdit(false);
                        ImageEditActivity.currentSticker = stickerView;
                        ImageEditActivity.currentSticker.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // For example, with the list [A, B, C], onTop(A) finds index 0 and moves A
                        // to the end, giving [B, C, A]. onTop(C) finds the last index and returns
                        // with no change.
                        int i = ImageEditActivity.this.stickerViews.indexOf(stickerView);
                        if (i == ImageEditActivity.this.stickerViews.size() - 1) {
                            return;
                        }
                        // remove(i) returns the sticker, and add appends it. Only the stickerViews
                        // list is reordered here; the container's child order is not touched.
                        ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.remove(i));
                    }
                });
                // The params given to addView replace lp1, so the sticker view fills
                // stickerContainer, centred.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
                newSticker.setLayoutParams(lp1);
                ImageEditActivity.this.stickerContainer.addView(newSticker, lp);
                ImageEditActivity.this.stickerViews.add(newSticker);
                // The new sticker becomes the only one in edit mode, because setCurrentSticker
                // first switches the previous one off.
                ImageEditActivity.this.setCurrentSticker(newSticker);
            }
        });
    }

    /**
     * Draws the laid-out view tree into a new ARGB_8888 bitmap at the layout's current size. A new
     * bitmap starts fully transparent, so any pixels the layout does not paint stay transparent
     * for trimTransparent to cut. A layout with zero width or height makes createBitmap throw.
     */
    private Bitmap captureLayout(RelativeLayout relativeLayout) {
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        relativeLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * stickerView must be non-null, since it is marked editing without a check; the previous
     * sticker may be null.
     */
    private void setCurrentSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        currentSticker.setInEdit(true);
    }


    private void saveBitmap(Bitmap bitmap) {
        // The target folder is the app_name folder under external storage. The result of mkdirs is
        // not checked, so a missing folder shows up as a FileOutputStream failure in the try
        // block.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        file.mkdirs();
        // The file name comes from the current time to the second, in the pattern yyyyMMdd_HHmmss
        // plus .jpg. Two saves within the same second therefore get the same name, and the second
        // write replaces the first.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File newFile = new File(file, fileName);
        newFile.renameTo(newFile);
        String fileUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        // savedImagePath is set before writing and cleared again if the write below fails.
        savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        try (OutputStream fout = new FileOutputStream(newFile)) {
            // compress returns false instead of throwing when it cannot encode. Throwing here
            // sends that case down the same catch path as a stream failure, which clears
            // savedImagePath. Quality 100 is the top JPEG setting.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                throw new IOException("JPEG not written: " + newFile);
            }
            fout.flush();
            fout.close();
            // The scan broadcast is sent only after the stream is closed, so the gallery indexes
            // the finished file. No broadcast is sent for a failed write, and nothing is left to
            // share.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(fileUri))));
        } catch (Exception e) {
            e.printStackTrace();
            savedImagePath = null;
        }
    }

    /**
     * Shows the AdMob interstitial only when the object exists and its b() check passes. With no
     * object, nothing happens.
     */
    public void showAdMobAd() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.b()) {
            this.adMobInterstitial.c();
        }
    }

    /**
     * The Facebook object is created only in setupFacebookAd, which runs after an AdMob load
     * failure. Until then this method does nothing.
     */
    public void showFacebookAd() {
        if (this.facebookInterstitialAd != null && this.facebookInterstitialAd.isAdLoaded()) {
            this.facebookInterstitialAd.show();
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null when every pixel is transparent.
    Bitmap trimTransparent(Bitmap bitmap) {
        // The bounds start inverted (left = width, top = height, right and bottom = -1), so the
        // first visible pixel sets all four. If no pixel is visible, right stays below left. For
        // example, a 4×3 bitmap whose only visible pixels are (1,1) and (2,1) ends with left 1,
        // right 2, top and bottom 1, giving a 2×1 crop at (1,1).
        int top = bitmap.getHeight();
        int left = bitmap.getWidth();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int, and any alpha above 0, even 1, counts as
                // content. The scan makes width × height getPixel calls and runs here on the
                // background thread.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < left || bottom < top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    // Multiplies the bitmap's alpha channel by the given opacity (0-255).
    public Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // Copies the bitmap only when it is immutable. A mutable input is changed in place and
        // returned, so any other holder of that bitmap sees the fade too.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        // DST_IN keeps the destination scaled by the source alpha. With alpha 150, a fully opaque
        // pixel ends at 150, and one at alpha 100 ends near 59 (100 × 150 / 255).
        canvas.drawColor((alpha & 255) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // For a text result, ImageState.textBitmap is faded by ImageState.textOpacity,
                    // enlarged, and stored back into ImageState before being wrapped in a sticker.
                    final StickerView stickerView = new StickerView(this);
                    ImageState.textBitmap = applyAlpha(ImageState.textBitmap, ImageState.textOpacity);
                    // Doubles both sides with filtering off: for example, 300×80 becomes 600×160,
                    // with pixels repeated rather than smoothed.
                    ImageState.textBitmap = Bitmap.createScaledBitmap(ImageState.textBitmap, ImageState.textBitmap.getWidth() * 2, ImageState.textBitmap.getHeight() * 2, false);
                    stickerView.setBitmap(ImageState.textBitmap);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            ImageEditActivity.this.stickerViews.remove(stickerView);
                            ImageEditActivity.this.stickerContainer.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView sticker) {
                            // Like the emoji stickers, this requires currentSticker to be set,
                            // which setCurrentSticker at the end of this case ensures.
                            ImageEditActivity.currentSticker.setInEdit(false);
                            ImageEditActivity.currentSticker = sticker;
                            ImageEditActivity.currentSticker.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView sticker) {
                            int i = ImageEditActivity.this.stickerViews.indexOf(sticker);
                            if (i == ImageEditActivity.this.stickerViews.size() - 1) {
                                return;
                            }
                            ImageEditActivity.this.stickerViews.add(ImageEditActivity.this.stickerViews.remove(i));
                        }
                    });
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(200, 200, Gravity.CENTER);
                    stickerView.setLayoutParams(lp1);
                    this.stickerContainer.addView(stickerView, lp);
                    // Text stickers join the same list and container as emoji stickers, so delete,
                    // edit and onTop treat both kinds alike.
                    this.stickerViews.add(stickerView);
                    setCurrentSticker(stickerView);
                    return;
                case 300:
                    // ShareActivity finished with OK, so this screen reports OK to its own caller
                    // and closes.
                    setResult(RESULT_OK);
                    finish();
                    return;
                case 7070:
                    // After FocusActivity or MagicBrushActivity returns OK, the panels and overlay
                    // are hidden. editedBitmap, as it stands now, becomes both the displayed image
                    // and currentBitmap, the base for later filters.
                    this.effectList.setVisibility(View.GONE);
                    this.stickerList.setVisibility(View.GONE);
                    this.overlayImage.setVisibility(View.GONE);
                    this.mainImage.setImageBitmap(editedBitmap);
                    ImageState.currentBitmap = editedBitmap;
                    return;
                default:
                    return;
            }
        }
    }


    @Override
    public void onClick(View v) {

        // Each branch returns, so nothing runs after the switch; unknown ids fall through to
        // default.
        switch (v.getId()) {
            case R.id.ll_effect:
                editStateListener.onStopEdit();
                // Each panel button toggles its own panel and hides the other two.
                if (this.effectList.getVisibility() == View.VISIBLE) {
                    this.effectList.setVisibility(View.GONE);
                } else {
                    this.effectList.setVisibility(View.VISIBLE);
                }
                this.stickerList.setVisibility(View.GONE);
                this.overlayContainer.setVisibility(View.GONE);
                return;
            case R.id.ll_save:
                // onStopEdit runs before the capture in onPreExecute, so no sticker is left in
                // edit mode when rlMain is drawn.
                editStateListener.onStopEdit();
                this.stickerList.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                // Clearing all three flags makes SaveImageTask write a JPEG and then open
                // ShareActivity.
                focusMode = false;
                magicBrushMode = false;
                toonMode = false;
                startSaveTask();
                return;
            case R.id.ll_sticker:
                editStateListener.onStopEdit();
                if (this.stickerList.getVisibility() == View.VISIBLE) {
                    this.stickerList.setVisibility(View.GONE);
                } else {
                    this.stickerList.setVisibility(View.VISIBLE);
                }
                this.effectList.setVisibility(View.GONE);
                this.overlayContainer.setVisibility(View.GONE);
                return;
            case R.id.ll_text:
                editStateListener.onStopEdit();
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                this.overlayContainer.setVisibility(View.GONE);
                // The result returns to onActivityResult as request 111, which turns
                // ImageState.textBitmap into a sticker.
                startActivityForResult(new Intent(this, AddTextActivity.class), 111);
                return;
            // Nothing changes until OK is tapped; cancel only dismisses the dialog. OK makes focus
            // the only flag set and starts the save, which ends in FocusActivity with request
            // 7070.
            case R.id.llFocus: {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.save_changes);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                TextView tvOk = dialog.findViewById(R.id.tvOk);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chained assignment sets both toonMode and magicBrushMode to false.
                        ImageEditActivity.toonMode = ImageEditActivity.magicBrushMode = false;
                        ImageEditActivity.focusMode = true;
                        ImageEditActivity.editStateListener.onStopEdit();
                        ImageEditActivity.this.effectList.setVisibility(View.GONE);
                        ImageEditActivity.this.stickerList.setVisibility(View.GONE);
                        ImageEditActivity.this.overlayContainer.setVisibility(View.GONE);
                        ImageEditActivity.this.startSaveTask();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            // Follows the same confirm flow as focus but ends in MagicBrushActivity. Unlike focus,
            // onPostExecute also shows the interstitials on this path.
            case R.id.llMagicB: {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.save_changes);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                TextView tvOk = dialog.findViewById(R.id.tvOk);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageEditActivity.magicBrushMode = true;
                        ImageEditActivity.toonMode = ImageEditActivity.focusMode = false;
                        ImageEditActivity.editStateListener.onStopEdit();
                        ImageEditActivity.this.effectList.setVisibility(View.GONE);
                        ImageEditActivity.this.stickerList.setVisibility(View.GONE);
                        ImageEditActivity.this.overlayContainer.setVisibility(View.GONE);
                        ImageEditActivity.this.startSaveTask();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            case R.id.llOverlay:
                editStateListener.onStopEdit();
                if (this.overlayContainer.getVisibility() == View.VISIBLE) {
                    this.overlayContainer.setVisibility(View.GONE);
                } else {
                    this.overlayContainer.setVisibility(View.VISIBLE);
                }
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                return;
            // Reset swaps only the displayed image to originalBitmap and hides the panels and
            // overlay. Stickers stay in stickerContainer, and ImageState.currentBitmap keeps its
            // value, so the next filter tap starts from currentBitmap again.
            case R.id.llReset: {
                editStateListener.onStopEdit();
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_reset);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                TextView tvOk = dialog.findViewById(R.id.tvOk);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageEditActivity.editStateListener.onStopEdit();
                        ImageEditActivity.this.effectList.setVisibility(View.GONE);
                        ImageEditActivity.this.stickerList.setVisibility(View.GONE);
                        ImageEditActivity.this.overlayContainer.setVisibility(View.GONE);
                        ImageEditActivity.this.overlayImage.setVisibility(View.GONE);
                        ImageEditActivity.this.mainImage.setImageBitmap(ImageState.originalBitmap);
                        dialog.dismiss();
                        Toast.makeText(ImageEditActivity.this, "Reset successful.", Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.show();
                return;
            }
            // OK makes toon the only flag set. SaveImageTask then skips the write and opens
            // ShareActivity with request 300.
            case R.id.llToon: {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.save_changes);
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                TextView tvOk = dialog.findViewById(R.id.tvOk);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageEditActivity.toonMode = true;
                        ImageEditActivity.focusMode = ImageEditActivity.magicBrushMode = false;
                        ImageEditActivity.editStateListener.onStopEdit();
                        ImageEditActivity.this.effectList.setVisibility(View.GONE);
                        ImageEditActivity.this.stickerList.setVisibility(View.GONE);
                        ImageEditActivity.this.overlayContainer.setVisibility(View.GONE);
                        ImageEditActivity.this.startSaveTask();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }
            default:
                return;
        }

    }

    /**
     * Order matters here. Views are looked up before setupEffects and setupStickers attach
     * listeners that use effectList, stickerContainer and mainImage, and ImageState is set before
     * the first image is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // The AdMob request starts right after the layout is set. Ads are shown only later, from
        // SaveImageTask.onPostExecute.
        setupAdMob();
        loadAdMobRequest();
        this.saveButton = findViewById(R.id.ll_save);
        this.mainImage = findViewById(R.id.ivMain);
        this.effectButton = findViewById(R.id.ll_effect);
        this.stickerButton = findViewById(R.id.ll_sticker);
        this.textButton = findViewById(R.id.ll_text);
        this.magicBrushButton = findViewById(R.id.llMagicB);
        this.focusButton = findViewById(R.id.llFocus);
        this.overlayButton = findViewById(R.id.llOverlay);
        this.effectList = findViewById(R.id.hlv_effect);
        this.stickerContainer = findViewById(R.id.fl_sticker);
        this.overlayContainer = findViewById(R.id.ll_overlay);
        this.opacitySeekBar = findViewById(R.id.sbOpacity);
        this.overlayList = findViewById(R.id.hlv_overlay);
        this.overlayImage = findViewById(R.id.iv_Overlay);
        this.resetButton = findViewById(R.id.llReset);
        this.toonButton = findViewById(R.id.llToon);
        this.mainLayout = findViewById(R.id.rlMain);
        this.saveButton.setOnClickListener(this);
        this.effectButton.setOnClickListener(this);
        this.stickerButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.focusButton.setOnClickListener(this);
        this.magicBrushButton.setOnClickListener(this);
        this.overlayButton.setOnClickListener(this);
        this.overlayContainer.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.toonButton.setOnClickListener(this);

        // currentBitmap and originalBitmap start as the same bitmap object. Filters in this class
        // work on copies, so originalBitmap stays as loaded for reset.
        ImageState.currentBitmap = EditActivity.snapshotBitmap;
        ImageState.originalBitmap = EditActivity.snapshotBitmap;


        this.mainImage.setImageBitmap(ImageState.currentBitmap);
        // Sets the initial overlay alpha, independent of the seek bar's own starting position.
        this.overlayImage.setAlpha(150);
        this.opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener());
        setupEffects();

        setupStickers();
        // overlayItems must exist before loadOverlays fills it and the adapter wraps it.
        this.overlayItems = new ArrayList<>();
        loadOverlays();
        this.overlayAdapter = new OverlayAdapter(this, this.overlayItems);
        this.overlayList.setAdapter(this.overlayAdapter);
        this.overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Position 0 only hides overlayImage, and its previous drawable stays set. Every
                // other position shows the view and sets that entry's resource.
                if (i == 0) {
                    ImageEditActivity.this.overlayImage.setVisibility(View.GONE);
                    return;
                }
                ImageEditActivity.this.overlayImage.setVisibility(View.VISIBLE);
                ImageEditActivity.this.overlayImage.setImageResource(ImageEditActivity.this.overlayItems.get(i).getResId());
                // FIT_XY stretches the texture to the overlay view's full size, whatever the
                // aspect ratio.
                ImageEditActivity.this.overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The static field would otherwise keep this screen and its bitmaps alive.
        currentSticker = null;
        super.onDestroy();
    }

    /**
     * The ad unit id comes from R.string.admob_inter. loadAdMobRequest does nothing until this
     * method has run.
     */
    public void setupAdMob() {
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(getResources().getString(R.string.admob_inter));
        this.adMobInterstitial.setAdListener(new AdMobInterstitialListener());
    }

    /**
     * Creates a new Facebook interstitial on each call. Its listener reloads the ad after each
     * dismissal.
     */
    public void setupFacebookAd() {
        this.facebookInterstitialAd = new InterstitialAd(this, getString(R.string.fb_inter));
        this.facebookInterstitialAd.setAdListener(new FacebookInterstitialListener());
    }

    public void loadAdMobRequest() {
        // The null check lets the AdMob listener call this safely even if setup never ran.
        if (this.adMobInterstitial != null) {
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void loadFacebookAd() {
        // The null check makes this a no-op until setupFacebookAd has created the ad.
        if (this.facebookInterstitialAd != null) {
            this.facebookInterstitialAd.loadAd();
        }
    }

    private void startSaveTask() {
        // Creates a new task on each call, because an AsyncTask instance can execute only once;
        // two quick calls run two saves.
        new SaveImageTask().execute();
    }
}
