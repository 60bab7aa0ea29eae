/*
 * Robolectric tests that drive the launcher activity and the preview screen through what a user
 * sees: the font rows, row taps, toolbar and menu-key actions, the rate dialog that back press
 * opens and what it stores, ad timing, the +1 button, the XML parser and the device name. Most
 * tests begin with startFontList, which finds the launcher through the manifest and idles the main
 * looper until the font adapter exists. storedDecision reads the newest decision back through
 * RateDatabase, and pressBackForDialog checks that back opened the dialog rather than finishing
 * the activity.
 */
package com.dorvivio.android.font.hive.thailand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvivio.android.font.hive.thailand.database.RateDatabase;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontListTest {
    /**
     * This web address is expected both from the rate-me menu item and as the fallback when
     * nothing can handle the market: address.
     */
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.dorvivio.android.font.hive.thailand";

    // Starts the manifest's launcher activity, as the launcher does, and waits for its fonts.
    static FontList startFontList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the launch intent, so if the manifest's launcher is not
        // FontList the cast on the next line throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and becoming visible, which
        // starts the background font load.
        FontList activity = (FontList) Robolectric.buildActivity(launcher, launch).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.lvFonts);
        // The fonts load on a background thread; their list arrives through the main looper.
        for (int i = 0; i < 500 && listView.getAdapter() == null; i++) {
            Thread.sleep(10);
            // Sleeping gives the worker thread time to finish, and idling then runs whatever it
            // posted to the main looper, including the step that sets the adapter.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("fonts never loaded", listView.getAdapter());
        return activity;
    }

    private static String storedDecision() {
        RateDatabase database = new RateDatabase(RuntimeEnvironment.getApplication());
        database.open();
        Cursor cursor = database.fetchRating();
        // On an empty table moveToFirst is false and the result is null; because rows come newest
        // first, this is the latest decision.
        String decision = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        database.close();
        return decision;
    }

    private static Dialog pressBackForDialog(FontList activity) {
        activity.onBackPressed();
        // getLatestDialog returns the dialog that was shown most recently in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A back press that did not finish the activity shows the press was caught and turned into
        // the dialog.
        assertFalse(activity.isFinishing());
        return dialog;
    }

    @Test
    public void startListsEveryFontWithASentence() throws Exception {
        FontList activity = startFontList();
        ListView listView = (ListView) activity.findViewById(R.id.lvFonts);
        ListAdapter adapter = listView.getAdapter();
        List<String> sentences = Arrays.asList(activity.getResources().getStringArray(R.array.sentences));
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            names.add(((TextView) row.findViewById(R.id.tvtitle)).getText().toString());
            String desc = ((TextView) row.findViewById(R.id.tvdesc)).getText().toString();
            // trim() lets a row match its sentence even when the text is padded with spaces.
            assertTrue(desc, sentences.contains(desc.trim()));
        }
        assertEquals(new HashSet<String>(Arrays.asList("Garuda", "Kinnari", "Loma")), names);
        // The count is checked as well as the set, because the set would fold a repeated name into
        // one entry.
        assertEquals(3, adapter.getCount());
        System.out.println("FontList is up, listing " + names);
    }

    @Test
    public void tappingARowPreviewsThatFont() throws Exception {
        FontList activity = startFontList();
        ListView listView = (ListView) activity.findViewById(R.id.lvFonts);
        // The item is read before the click so the preview title can be compared with its font
        // name.
        FontInfo font = (FontInfo) listView.getAdapter().getItem(1);
        listView.performItemClick(null, 1, 1);
        // getNextStartedActivity hands back the intent without launching it, so the preview is
        // built by hand from it below.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FontPreview.class.getName(), intent.getComponent().getClassName());

        FontPreview preview = Robolectric.buildActivity(FontPreview.class, intent).setup().get();
        assertEquals(font.fontName, preview.getSupportActionBar().getTitle());
        String letters = ((TextView) preview.findViewById(R.id.textView1)).getText().toString();
        assertTrue(letters, Arrays.asList(preview.getResources().getStringArray(R.array.letters)).contains(letters.trim()));
        String sentence = ((TextView) preview.findViewById(R.id.textView5)).getText().toString();
        assertTrue(sentence, Arrays.asList(preview.getResources().getStringArray(R.array.sentences)).contains(sentence.trim()));
    }

    @Test
    public void displaySettingsOpensInANewTask() throws Exception {
        FontList activity = startFontList();
        // performIdentifierAction runs the item as if it had been chosen from the menu.
        activity.toolbar.getMenu().performIdentifierAction(R.id.menuitemdisplaysettings, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.DISPLAY_SETTINGS", intent.getAction());
        // Masking with the flag lets the check pass whatever other flags the intent also carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void rateMeOpensTheStorePage() throws Exception {
        FontList activity = startFontList();
        activity.toolbar.getMenu().performIdentifierAction(R.id.menuitemrateme, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(WEB_PAGE, intent.getDataString());
    }

    @Test
    public void menuKeyOpensTheSubmenu() throws Exception {
        FontList activity = startFontList();
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Idling runs the posted step that shows the popup before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
    }

    @Test
    public void rateStoresSureAndTheNextBackPressClosesWithoutAsking() throws Exception {
        FontList activity = startFontList();
        Dialog dialog = pressBackForDialog(activity);
        dialog.findViewById(R.id.appirater_rate_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("SURE", storedDecision());
        // With no resolution check, the market: address is started first.
        assertEquals("market://details?id=com.dorvivio.android.font.hive.thailand",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The second activity reads SURE back from the database, so back finishes it, and the
        // latest dialog, which is still the first one, must not be showing.
        FontList next = startFontList();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        FontList activity = startFontList();
        // With checkActivities(true), startActivity throws for an intent that nothing resolves, so
        // the market: intent fails. The only one that can start is the web address, which is
        // registered below with a made-up browser ResolveInfo.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        pressBackForDialog(activity).findViewById(R.id.appirater_rate_button).performClick();
        assertEquals(WEB_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notNowStoresNotNowClosesAndAsksAgainNextTime() throws Exception {
        FontList activity = startFontList();
        pressBackForDialog(activity).findViewById(R.id.appirater_cancel_button).performClick();
        assertEquals("NOTNOW", storedDecision());
        assertTrue(activity.isFinishing());

        // A fresh start after NOTNOW must open the dialog again, and pressBackForDialog asserts
        // that it does.
        pressBackForDialog(startFontList());
    }

    @Test
    public void adIsShownOnceLoadedAndItsTimeKept() throws Exception {
        // The time is taken before start, so an ad shown during startup must record a time at or
        // after it.
        long before = System.currentTimeMillis();
        FontList activity = startFontList();
        assertTrue(((MyApp) activity.getApplication()).getLastAdTime() >= before);
    }

    @Test
    public void previewLoadsAnAdOnlyAfter15Seconds() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FontPreview.class).putExtra("fontName", "Loma").putExtra("ttf", "Loma.ttf");
        // 14000 ms ago is inside the 15-second window, so no ad may load and the stored time must
        // stay the same.
        long recent = System.currentTimeMillis() - 14000;
        app.setLastAdTime(recent);
        Robolectric.buildActivity(FontPreview.class, intent).setup();
        assertEquals(recent, app.getLastAdTime());

        // 16000 ms ago is outside the window, so an ad loads and records about now, roughly 1000
        // ms later than old + 15000.
        long old = System.currentTimeMillis() - 16000;
        app.setLastAdTime(old);
        Robolectric.buildActivity(FontPreview.class, intent).setup();
        assertTrue(app.getLastAdTime() > old + 15000);
    }

    @Test
    public void plusOneButtonGetsTheStoreUrlOnResume() throws Exception {
        FontList activity = startFontList();
        // The +1 button keeps the address passed to initialize as its tag, which is what this
        // reads.
        assertEquals("https://market.android.com/details?id=com.dorvivio.android.font.hive.thailand",
                activity.plusOneButton.getTag());
    }

    @Test
    public void parserKeepsTheLastFileNameAndAnEmptyNameWithoutDisplayName() {
        // FontsXmlParser is an inner class, so it needs a FontList instance; get() without setup()
        // supplies one that was never created.
        FontList.FontsXmlParser parser = Robolectric.buildActivity(FontList.class).get().new FontsXmlParser();
        // Two filename elements and no display name: the last filename wins, fontName stays empty,
        // and imageName is the file name with .png added.
        parser.parse(new ByteArrayInputStream(
                "<font><file><filename>a.ttf</filename><filename>b.ttf</filename></file></font>".getBytes()));
        FontInfo font = parser.getFonts().get(0);
        assertEquals("", font.fontName);
        assertEquals("b.ttf", font.ttfName);
        assertEquals("b.ttf.png", font.imageName);
    }

    @Test
    public void deviceNameNamesTheMakerOnce() {
        FontList activity = Robolectric.buildActivity(FontList.class).get();
        // The maker is given in lower case and must come back with a capital letter.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        assertEquals("Acme X1", activity.getDeviceName());
        // Whether or not the model already starts with the maker, the maker must appear exactly
        // once.
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", activity.getDeviceName());
    }
}
