/*
 * Prints the launcher screen's title and laid-out rows after an optional search, with no
 * assertions, so it passes unless startup or the search throws.
 */
package mm.technomation.enmmdict;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=Start [-Dsearch=text]. Robolectric creates
 * MyApplication and the launcher MainActivity from the manifest; this installs PicassoProvider as Android
 * would, types the search text (if any) into the search box and prints the title and the list's rows. Native
 * graphics give the device real fonts, which draw Myanmar Unicode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty default means that without -Dsearch, or with an empty value, no search is
        // typed.
        String search = System.getProperty("search", "");
        if (!search.isEmpty()) {
            Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
            MenuItem item = bar.getMenu().findItem(R.id.action_search);
            item.expandActionView();
            // The idle lets the expansion's posted work run before the query is typed, as
            // MainActivityTest's type does.
            shadowOf(getMainLooper()).idle();
            main.searchView.setQuery(search, false);
        }
        // Idling runs the search and lays out the list before it is printed.
        shadowOf(getMainLooper()).idle();
        System.out.println(main.getTitle());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Only laid-out children are printed, so a long result shows just the rows that fit the
        // default screen, unlike MainActivityTest's tall one.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.search_word_title)).getText());
        }
    }
}
