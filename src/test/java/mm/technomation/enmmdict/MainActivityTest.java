/*
 * Drives MainActivity under Robolectric on a tall (h1000dp) screen, so the RecyclerView lays out
 * enough rows as children for rows() to read up to a dozen. Helpers idle the main looper before
 * reading views, since menu building, search results and list layout run from posted work. History
 * rows are written straight into Realm, and resume() pauses and resumes the activity, which the
 * tests rely on to make it show them. The tests cover search results, history order, limits and
 * counts, part-of-speech badges, the clear action and the licence dialog.
 */
package mm.technomation.enmmdict;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Menu menu() {
        // The toolbar menu is built from work posted to the main looper, so it is idled first.
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private void type(String text) {
        menu().findItem(R.id.action_search).expandActionView();
        // Idling again lets the expansion's work run before searchView is used.
        menu();
        // Passing false changes the query without submitting it.
        main.searchView.setQuery(text, false);
    }

    private RecyclerView list() {
        shadowOf(getMainLooper()).idle();
        return main.findViewById(R.id.recycler_view);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only laid-out rows, so rows() sees only those that fit the screen.
        for (int i = 0; i < list().getChildCount(); i++) {
            rows.add(((TextView) list().getChildAt(i).findViewById(R.id.search_word_title)).getText().toString());
        }
        return rows;
    }

    private int badge(int row) {
        ImageView badge = list().getChildAt(row).findViewById(R.id.part_of_speech);
        // A row without a drawable reads as colour 0, which badgesFollowThePartOfSpeech expects
        // for a null part of speech.
        return badge.getDrawable() == null ? 0 : ((ShapeDrawable) badge.getDrawable()).getPaint().getColor();
    }

    private String open(int row) {
        list().getChildAt(row).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The opened word reaches DetailActivity as the "Id" extra.
        return detail.getStringExtra("Id");
    }

    private void history(String word, String pos, long time) {
        // Each getDefaultInstance is paired with close, so the store's open count returns to where
        // it was.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        History history = realm.createObject(History.class);
        history.setWord(word);
        history.setPos(pos);
        history.setDatetime(new Date(time));
        // A count of 1 stands for a word opened once; opening it again from the list raises it to
        // 2.
        history.setCount(1);
        realm.commitTransaction();
        realm.close();
    }

    private void resume() {
        controller.pause().resume();
    }

    @Test
    public void startShowsTitleAndHistory() {
        assertEquals("မြန်မာ - အင်္ဂလိပ် အဘိဓာန်", main.getTitle().toString());
        assertTrue(list().getAdapter() instanceof MainActivity.HistoryAdapater);
    }

    @Test
    public void typingListsMatchingWordsAndEmptyTextBringsHistoryBack() {
        type("မြ");
        // Words beginning with "မြ" come back in sorted order.
        assertEquals(Arrays.asList("မြစ်", "မြန်မြန်"), rows());
        assertEquals(0xfff44336, badge(0));
        main.searchView.setQuery("ရ", true);
        // Submitting "ရ" shows "ရေ" twice because results are one row per entry, not per word.
        assertEquals(Arrays.asList("ရေ", "ရေ"), rows());
        main.searchView.setQuery("", false);
        // Clearing the text brings back the history adapter.
        assertTrue(list().getAdapter() instanceof MainActivity.HistoryAdapater);
    }

    @Test
    public void openingAResultRecordsItAndOpensItsDetail() throws InterruptedException {
        type("ကြ");
        assertEquals("ကြောင်", open(0));
        type("လ");
        assertEquals("လှ", open(0));
        // The pause makes the second opening of "ကြောင်" newer than that of "လှ" by at least one
        // millisecond, so it sorts first.
        Thread.sleep(5);
        type("ကြ");
        open(0);
        main.searchView.setQuery("", false);
        assertEquals(Arrays.asList("ကြောင်", "လှ"), rows());
        // Opening a word already in history raises its count instead of adding a second row.
        assertEquals(2, Realm.getDefaultInstance().where(History.class).equalTo("word", "ကြောင်").findFirst().getCount());
        assertEquals(1, Realm.getDefaultInstance().where(History.class).equalTo("word", "လှ").findFirst().getCount());
    }

    @Test
    public void historyShowsTwelveNewestThenElevenAndATapBumpsTheEntry() {
        for (int i = 1; i <= 12; i++) {
            // Entry wi gets time i milliseconds, so higher numbers are newer.
            history("w" + i, "n", i);
        }
        resume();
        assertEquals(12, list().getAdapter().getItemCount());
        assertEquals("w12", rows().get(0));
        history("w13", "n", 13);
        resume();
        // With 13 entries the list shows 11, newest first: w13 down to w3.
        assertEquals(11, list().getAdapter().getItemCount());
        assertEquals("w13", rows().get(0));
        // Row 10 is therefore w3; opening it raises its count and, after resume, moves it to the
        // top.
        assertEquals("w3", open(10));
        assertEquals(2, Realm.getDefaultInstance().where(History.class).equalTo("word", "w3").findFirst().getCount());
        resume();
        assertEquals("w3", rows().get(0));
    }

    @Test
    public void badgesFollowThePartOfSpeech() {
        history("a", "abbr", 2);
        history("b", null, 1);
        resume();
        // The newest row, "a" with "abbr", gets this colour; "b" with a null part of speech gets
        // no badge.
        assertEquals(0xff607d8b, badge(0));
        assertEquals(0, badge(1));
    }

    @Test
    public void expandShowsHistoryAndClearWhichEmptiesItAndCollapseBlanksTheList() {
        history("a", "n", 1);
        menu().findItem(R.id.action_search).expandActionView();
        // Expanding the search shows the clear action and the history.
        assertTrue(menu().findItem(R.id.action_clear).isVisible());
        assertEquals(Arrays.asList("a"), rows());
        menu().performIdentifierAction(R.id.action_clear, 0);
        // Clearing empties both the list and every History object in Realm.
        assertEquals(0, list().getAdapter().getItemCount());
        assertTrue(Realm.getDefaultInstance().where(History.class).findAll().isEmpty());
        history("b", "n", 2);
        menu().findItem(R.id.action_search).collapseActionView();
        assertFalse(menu().findItem(R.id.action_clear).isVisible());
        // After collapse the list switches to an empty WordAdapter, so "b", added after the clear,
        // is not shown.
        assertTrue(list().getAdapter() instanceof WordAdapter);
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void licencesOpenInADialogThatDismisses() {
        menu().performIdentifierAction(R.id.license_info, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup licenses = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The first text of the dialog's custom view lists the licences, Picasso among them.
        assertTrue(((TextView) licenses.getChildAt(0)).getText().toString().contains("Picasso"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button click dismisses the dialog through a posted message, so the looper is idled
        // before checking.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
