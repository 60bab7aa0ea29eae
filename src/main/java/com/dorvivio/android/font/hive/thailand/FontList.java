/*
 * Main screen. On creation it parses every XML descriptor in the xml asset folder on a background
 * task, builds FontInfo entries and shows them in a list; tapping a row opens FontPreview with
 * that font's name and TTF file. It also loads an interstitial ad, shows it as soon as it arrives
 * and records the display time in the application object. The options menu leads to the system
 * display settings and the store page. Pressing back reads the stored rating decision from
 * RateDatabase and then either shows a rate-me dialog or closes the screen; each button choice is
 * written back as a new timestamped row.
 */
package com.dorvivio.android.font.hive.thailand;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.plus.PlusOneButton;
import com.dorvivio.android.font.hive.thailand.database.RateDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontList extends AppCompatActivity implements InterstitialAdListener {
    public static final String logTag = FontList.class.getSimpleName();
    Toolbar toolbar;
    PlusOneButton plusOneButton;
    List<FontInfo> fonts;
    private RateDatabase database;
    private Menu optionsMenu;
    private InterstitialAd interstitialAd;
    /**
     * Set to YES in onBackPressed before the dialog is shown. The cancel button finishes the
     * activity only while it holds YES.
     */
    private String rateState = "NO";

    public final String packageName = "com.dorvivio.android.font.hive.thailand";
    Button rateButton;
    Button cancelButton;
    Dialog rateDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fontlist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        // Parsing runs off the main thread. The fonts field stays null until the background step
        // assigns it at the end of parsing.
        new FontLoadTask().execute("");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // The ad request starts alongside the font loading, and onAdLoaded shows the ad whenever
        // it arrives.
        loadInterstitialAd();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the +1 button at this package's store page each time the activity comes to the
        // foreground.
        plusOneButton.initialize("https://market.android.com/details?id=com.dorvivio.android.font.hive.thailand", 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class FontLoadTask extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;

        private FontLoadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(FontList.this);
            this.progressDialog.setIndeterminateDrawable(FontList.this.getResources().getDrawable(R.drawable.progress_medium));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(FontList.this.getResources().getString(R.string.loading));
            this.progressDialog.show();
        }

        /**
         * All XML files share one parser, so its list collects the entries of every file in the
         * order the assets are listed. An IOException while listing or opening a file stops the
         * loop, but the entries parsed so far are still published.
         */
        protected Void loadFontFiles(String... vargs) {
            FontsXmlParser xmlParser = new FontsXmlParser();
            try {
                for (String file : FontList.this.getAssets().list("xml")) {
                    InputStream xmlStream = FontList.this.getAssets().open("xml/" + file);
                    xmlParser.parse(xmlStream);
                    xmlStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This assigns the parser's own list, so FontList.fonts and the adapter's list are the
            // same object.
            FontList.this.fonts = xmlParser.getFonts();
            return null;
        }

        /**
         * Called from onPostExecute on the main thread. It wires up the list and removes the
         * progress dialog. Any exception is only printed.
         */
        protected void showFonts(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                FontAdapter fontAdapter = new FontAdapter(FontList.this.getApplicationContext(), R.layout.fonts_listitem, FontList.this.fonts);
                ListView listView = (ListView) FontList.this.findViewById(R.id.lvFonts);
                listView.setAdapter(fontAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the same list the adapter shows, so the tapped row
                        // and the FontInfo match.
                        FontInfo fontInfo = FontList.this.fonts.get(position);
                        Intent i = new Intent(FontList.this, FontPreview.class);
                        // FontPreview reads these same two extra keys, fontName and ttf.
                        i.putExtra("fontName", fontInfo.getFontName());
                        i.putExtra("ttf", fontInfo.getTtfName());
                        FontList.this.startActivity(i);
                    }
                });
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(String... vargs) {
            return loadFontFiles(vargs);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showFonts(aVoid);
        }
    }

    /**
     * Reads one font descriptor per parse call and appends to a list that is never cleared, so one
     * instance gathers the fonts of many files.
     */
    class FontsXmlParser {
        private DocumentBuilderFactory factory;
        private DocumentBuilder builder;
        private final List<FontInfo> fonts = new ArrayList();

        public FontsXmlParser() {
        }

        /**
         * Returns the text of the first child only when that child is character data (text, CDATA
         * or a comment). An empty element, or one whose first child is another element, gives "?".
         */
        public String getElementText(Element element) {
            Node first = element.getFirstChild();
            if (first instanceof CharacterData) {
                return ((CharacterData) first).getData();
            }
            return "?";
        }

        public List<FontInfo> getFonts() {
            return this.fonts;
        }

        public void parse(InputStream is) {
            // A new factory and builder are made on every call, and both are used only inside that
            // call.
            this.factory = DocumentBuilderFactory.newInstance();
            try {
                this.builder = this.factory.newDocumentBuilder();
                Document document = this.builder.parse(is, null);
                // normalize merges adjacent text nodes, so getElementText sees the whole text as
                // one first child.
                document.getDocumentElement().normalize();
                // Stays empty when the font element has no displayname attribute, which gives a
                // FontInfo with an empty name.
                String displayName = "";
                // Only the first font element in the document is read. A document with none makes
                // item(0) return null.
                Element fontElement = (Element) document.getElementsByTagName("font").item(0);
                if (fontElement.hasAttributes()) {
                    Node attribute = fontElement.getAttributes().getNamedItem("displayname");
                    if (attribute != null) {
                        displayName = attribute.getTextContent();
                    }
                }
                NodeList nList = document.getElementsByTagName("file");
                int noOfFiles = nList.getLength();
                noOfFiles = 1;
                for (int i = 0; i < noOfFiles; i++) {
                    Element fileElement = (Element) nList.item(i);
                    NodeList fileNameNodes = fileElement.getElementsByTagName("filename");
                    String fileName = "";
                    // When there are several filename elements, each overwrites the one before, so
                    // the last wins. With none, the name stays empty.
                    for (int j = 0; j < fileNameNodes.getLength(); j++) {
                        Element fileNameElement = (Element) fileNameNodes.item(j);
                        fileName = getElementText(fileNameElement);
                    }
                    // The filename serves as both ttfName and fileName, and the image name adds
                    // .png: a filename of sample.ttf gives an image name of sample.ttf.png.
                    FontInfo font = new FontInfo(displayName, fileName, fileName, fileName + ".png");
                    this.fonts.add(font);
                    Log.d("FontsParser", font.toString());
                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menuitemdisplaysettings:
                startActivity(displaySettingsIntent());
                break;
            case R.id.menuitemrateme:
                startActivity(rateAppIntent());
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return super.onKeyUp(keyCode, event);
                case KeyEvent.KEYCODE_MENU:
                    if (this.optionsMenu != null) {
                        this.optionsMenu.performIdentifierAction(R.id.menu_mindie, 0);
                    }
                    return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private Intent displaySettingsIntent() {
        getDeviceName().toUpperCase(Locale.ENGLISH);
        // Opens the system display settings screen. FLAG_ACTIVITY_NEW_TASK starts it in its own
        // task.
        Intent intAppDisplaySettings = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intAppDisplaySettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intAppDisplaySettings;
    }

    /**
     * Avoids repeating the maker when the model already starts with it. Maker zeta with model zeta
     * 5 gives Zeta 5, and model 5 gives Zeta 5. startsWith is case-sensitive, so maker Zeta with
     * model zeta 5 gives Zeta zeta 5.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given. Null or empty input gives
     * an empty string.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (!Character.isUpperCase(first)) {
            return Character.toUpperCase(first) + str.substring(1);
        }
        return str;
    }

    private Intent rateAppIntent() {
        // Web store address for this package. It is also the fallback when no app handles the
        // market: link.
        String urlString = "http://play.google.com/store/apps/details?id=" + packageName;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlString));
        return i;
    }

    /**
     * Each back press opens the rating database again and reads the stored decision before
     * choosing whether to exit.
     */
    @Override
    public void onBackPressed() {
        this.database = new RateDatabase(getApplicationContext());
        this.database.open();
        // The first column of the first row is taken as the decision. No row, or a null value,
        // leaves it empty, and an empty decision shows the dialog.
        Cursor cursor = this.database.fetchRating();
        String rateDecision = "";
        if (cursor.moveToFirst() && cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                if (cursor.getString(0) != null) {
                    rateDecision = cursor.getString(0);
                } else {
                    rateDecision = "";
                }
            }
        }
        cursor.close();
        this.database.close();
        this.rateState = "YES";
        showRateDialog(rateDecision);
    }

    private void showRateDialog(String rateDecision) {
        // A new dialog is built on each call, replacing the one held in rateDialog and its two
        // button fields.
        this.rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
        // Must be requested before setContentView.
        this.rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.rateDialog.setContentView(R.layout.please_rate_me);
        // Not cancelable, so neither back nor a touch outside closes it; only the two buttons do.
        this.rateDialog.setCancelable(false);
        this.rateButton = (Button) this.rateDialog.findViewById(R.id.appirater_rate_button);
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving SURE means later back presses skip the dialog and exit at once.
                FontList.this.saveRateDecision("SURE");
                FontList.this.rateDialog.dismiss();
                try {
                    // Tries the store app first. ActivityNotFoundException means no app handles
                    // market: links, so the web page opens instead.
                    FontList.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorvivio.android.font.hive.thailand")));
                } catch (ActivityNotFoundException e) {
                    FontList.this.startActivity(FontList.this.rateAppIntent());
                }
            }
        });
        this.cancelButton = (Button) this.rateDialog.findViewById(R.id.appirater_cancel_button);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontList.this.rateDialog.dismiss();
                // NOTNOW brings the dialog back on the next back press.
                FontList.this.saveRateDecision("NOTNOW");
                if (FontList.this.rateState.equals("YES")) {
                    FontList.this.finish();
                } else if (FontList.this.rateState.equals("NO")) {
                }
            }
        });
        // Only an empty or NOTNOW decision shows the dialog. SURE, or any other stored value,
        // finishes the activity at once.
        if (rateDecision.equals("") || rateDecision.equals("NOTNOW")) {
            this.rateDialog.show();
            return;
        }
        finish();
        super.onBackPressed();
    }

    private void saveRateDecision(String decision) {
        // Each save opens its own RateDatabase and adds a new row holding the current time and the
        // decision. Errors are only printed.
        this.database = new RateDatabase(getApplicationContext());
        this.database.open();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
            String currentDateandTime = sdf.format(new Date());
            this.database.insertRating(currentDateandTime, decision);
            this.database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
