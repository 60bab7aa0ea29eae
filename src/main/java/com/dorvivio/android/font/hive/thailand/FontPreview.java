/*
 * Preview screen for one font. It takes the display name and TTF file name from the launching
 * intent's extras, uses the name as the toolbar title, and draws one random letters sample and one
 * random sentence in that typeface. It loads an interstitial only when more than 15 seconds have
 * passed since MyApp last recorded a displayed ad. It shows the ad as soon as it loads, and
 * records the new display time when it appears.
 */
package com.dorvivio.android.font.hive.thailand;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.InputStream;
import java.util.Random;

public class FontPreview extends AppCompatActivity implements InterstitialAdListener {
    InputStream fontStream = null;
    TextView label1;
    TextView label2;
    TextView label3;
    TextView label4;
    TextView label5;
    Toolbar toolbar;
    /**
     * A copy of MyApp's last ad time, taken in onCreate. It is 0 until any interstitial has been
     * shown in this process.
     */
    long lastAdShownTime;

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        label1 = (TextView) findViewById(R.id.textView11);
        label2 = (TextView) findViewById(R.id.textView2);
        label3 = (TextView) findViewById(R.id.textView3);
        label4 = (TextView) findViewById(R.id.textView4);
        label5 = (TextView) findViewById(R.id.textView5);

        TextView previewTextView = (TextView) findViewById(R.id.textView1);
        // Expects the fontName and ttf extras that FontList's item click puts in; neither has a
        // default.
        Bundle bundle = getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String fontName = bundle.getString("fontName");
        getSupportActionBar().setTitle(fontName);
        // One sentence is drawn and shared by all five labels, so they show the same text. Only
        // the preview above them uses the separate letters array.
        String sentence = randomSentence();

        String letters = randomLetters();
        String ttf = bundle.getString("ttf");

        // Uses the same asset path rule as FontAdapter: ttf is looked up inside the fonts folder
        // of the assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + ttf);
        previewTextView.setTypeface(font);
        previewTextView.setText(letters);

        label1.setTypeface(font);
        label2.setTypeface(font);
        label3.setTypeface(font);
        label4.setTypeface(font);
        label5.setTypeface(font);
        label1.setText(sentence);
        label2.setText(sentence);
        label3.setText(sentence);
        label4.setText(sentence);
        label5.setText(sentence);



        lastAdShownTime = ((MyApp) this.getApplication()).getLastAdTime();
        // Throttles ads across screens. With the last display at 0, the first preview always loads
        // one. A preview opened 10 seconds after a display gives 10000 ms, which is not over
        // 15000, so no ad is loaded.
        if (System.currentTimeMillis() - lastAdShownTime > 15 * 1000) {
            loadInterstitialAd();
        }

    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {

        // Remember the current time as the last ad time.
        ((MyApp) getApplication()).setLastAdTime(System.currentTimeMillis());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.destroy();
        interstitialAd = null;
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (ad == interstitialAd) {

        }
    }

    /**
     * Makes the same choice as FontAdapter.randomSentence: one entry of the sentences array, each
     * with equal chance, plus two spaces. An empty array makes nextInt throw.
     */
    public String randomSentence() {
        Random random = new Random();
        String[] sentences = getResources().getStringArray(R.array.sentences);
        return sentences[random.nextInt(sentences.length)] + "  ";
    }

    /**
     * Picks one entry of the letters array, each with equal chance, and adds a single space.
     */
    public String randomLetters() {
        Random random = new Random();
        String[] letters = getResources().getStringArray(R.array.letters);
        return letters[random.nextInt(letters.length)] + " ";
    }


}
