/*
 * Drives DetailActivity under Robolectric with native graphics, opening it with a word in the "Id"
 * extra and reading the cards it adds to detailList, one per entry. The tests depend on fixed
 * dictionary data: two entries for "ရေ", a reference in "မြစ်", and a region recording and a
 * picture for "ကြောင်". Picasso gets its context through its content provider before each test,
 * and the picture test replaces the Picasso singleton to record which URIs the activity asks for.
 */
package mm.technomation.enmmdict;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.squareup.picasso.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailActivityTest {
    @Before
    public void installPicasso() {
        // On a device the manifest starts this provider; here it has to be installed by hand
        // before any activity calls Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private DetailActivity open(String word) {
        // setup() runs create, start and resume, so the cards exist when get() returns.
        return Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("Id", word)).setup().get();
    }

    private LinearLayout card(DetailActivity detail, int i) {
        // The i-th child of detailList is the card of the i-th entry, in the order DatabaseAccess
        // returns them.
        return (LinearLayout) ((LinearLayout) detail.findViewById(R.id.detailList)).getChildAt(i);
    }

    private CharSequence text(LinearLayout card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }

    @Test
    public void detailShowsOneCardPerEntryAndUpCloses() {
        DetailActivity detail = open("ရေ");
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.detailList)).getChildCount());
        Spanned title = (Spanned) text(card(detail, 1), R.id.detail_word_title);
        // "ရေ" is two chars, so the title of the second card is the word followed by its serial
        // "2" at index 2.
        assertEquals("ရေ2", title.toString());
        // The serial at index 2 to 3 carries exactly one SuperscriptSpan.
        assertEquals(1, title.getSpans(2, 3, SuperscriptSpan.class).length);
        assertEquals("ye", text(card(detail, 1), R.id.detail_word_phonetics).toString());
        assertEquals("v", text(card(detail, 1), R.id.detail_word_pos).toString());
        assertEquals("to count", text(card(detail, 1), R.id.detail_word_meaning).toString());
        // The entry of "သွား" shows its meaning as two lines.
        assertEquals("to go\nto leave", text(card(open("သွား"), 0), R.id.detail_word_meaning).toString());
        // A word with no entries gives an empty list rather than failing.
        assertEquals(0, ((LinearLayout) open("none").findViewById(R.id.detailList)).getChildCount());
        // Up (android.R.id.home) finishes the activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void referencesLinkToTheirWords() {
        DetailActivity detail = open("မြစ်");
        LinearLayout card = card(detail, 0);
        // The test depends on the card's child order: child 5 shows the referred word and child 6
        // is the view that opens it.
        assertEquals("ရေ", ((TextView) card.getChildAt(5)).getText().toString());
        card.getChildAt(6).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // Building the started intent shows that the reference opens another DetailActivity, whose
        // first card is then read.
        DetailActivity referred = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        assertEquals("stream; creek", text(card(referred, 0), R.id.detail_word_meaning).toString());
    }

    @Test
    public void speakerPlaysTheRegionsRecording() {
        String url = "http://dict.example/mlc/region/kyaung.mp3";
        // Registering the URL lets ShadowMediaPlayer accept it as a data source; the default
        // MediaInfo has no preparation delay and one second of playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener captures the shadow of every MediaPlayer the activity creates, so
        // players.get(0) is the first one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        card(open("ကြောင်"), 0).findViewById(R.id.speaker).performClick();
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        // PREPARING right after the click shows the player was prepared asynchronously.
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(0).getState());
        shadowOf(getMainLooper()).idle();
        // Idling runs the zero-delay preparation, after which the activity has started playback.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second recording ends, END shows the activity released the player on
        // completion.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void pictureLoadsAndATapTogglesItsSize() {
        final List<Uri> loaded = new ArrayList<>();
        // The singleton must be set before open, because the activity's first Picasso call would
        // otherwise create the default one, and Picasso refuses a second setSingletonInstance.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                .requestTransformer(new Picasso.RequestTransformer() {
                    @Override
                    public Request transformRequest(Request request) {
                        // Each request passes through the transformer before it runs, so the list
                        // holds every URI the activity asked to load.
                        loaded.add(request.uri);
                        return request;
                    }
                }).build());
        LinearLayout card = card(open("ကြောင်"), 0);
        assertEquals(Arrays.asList(Uri.parse("http://dict.example/image/cat.jpg")), loaded);
        // The picture is the card's last child.
        ImageView picture = (ImageView) card.getChildAt(card.getChildCount() - 1);
        picture.performClick();
        // The first tap widens the picture to MATCH_PARENT and the second returns it to
        // WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, picture.getLayoutParams().width);
        picture.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, picture.getLayoutParams().width);
    }
}
