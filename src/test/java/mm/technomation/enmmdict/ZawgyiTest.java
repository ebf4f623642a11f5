/*
 * Checks that on a device without Myanmar Unicode shaping the title, a search row and the detail
 * card all show Zawgyi. The query is typed in Unicode, so the lookup still runs on the Unicode
 * data and only displayed text differs. The detail activity is built from the intent the row click
 * started, and its Zawgyi title shows that the lookup found the entry.
 */
package mm.technomation.enmmdict;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's own device (legacy graphics) measures each character as one unit, like a font without
 * Myanmar Unicode shaping, so MDetect finds no Unicode and the app shows Zawgyi.
 */
@RunWith(RobolectricTestRunner.class)
public class ZawgyiTest {
    @Test
    public void titleRowsAndCardsShowZawgyi() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The expected title is the Zawgyi form of the Unicode title that MainActivityTest checks.
        assertEquals("\u103B\u1019\u1014\u1039\u1019\u102C - \u1021\u1002\u1064\u101C\u102D\u1015\u1039 "
                + "\u1021\u1018\u102D\u1013\u102C\u1014\u1039", main.getTitle().toString());
        ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu()
                .findItem(R.id.action_search).expandActionView();
        shadowOf(getMainLooper()).idle();
        // The query is typed in Unicode, not Zawgyi.
        main.searchView.setQuery("ကြ", false);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        TextView row = list.getChildAt(0).findViewById(R.id.search_word_title);
        assertEquals("\u1031\u103B\u1000\u102C\u1004\u1039", row.getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        LinearLayout card = (LinearLayout) ((LinearLayout) detail.findViewById(R.id.detailList)).getChildAt(0);
        // The card title matches the search row's Zawgyi text.
        assertEquals("\u1031\u103B\u1000\u102C\u1004\u1039",
                ((TextView) card.findViewById(R.id.detail_word_title)).getText().toString());
    }
}
