/*
 * Shows the full dictionary entry or entries for the word passed in the "Id" intent extra.
 * onCreate opens the shared DatabaseAccess, fetches the matching Word rows and hands them to
 * fillData, which inflates one detail block per row and appends it to the detailList container.
 * Each block has a speaker button that streams a pronunciation clip and tappable cross-reference
 * rows that start another DetailActivity. When the entry names an image, the block also gets a
 * remote image that switches between natural size and filling its parent on tap. Every visible
 * string is converted through Rabbit.uni2zg when MDetect reports the device does not render
 * Unicode Burmese.
 */
package mm.technomation.enmmdict;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

public class DetailActivity extends AppCompatActivity {

    /**
     * Opened in onCreate before getWordDetail is called on it.
     */
    DatabaseAccess databaseAccess;
    /**
     * Container that each detail block is appended to, in the order fillData receives the words.
     */
    LinearLayout layout;
    /**
     * A single flag shared by all images this activity adds. clickImageAction reads and flips it
     * on each tap to choose between natural size and fill-parent, and because it starts false the
     * first tap enlarges.
     */
    boolean IsImageFitToScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // MDetect must be initialised with this context before isUnicode is queried below and in
        // fillData.
        MDetect.INSTANCE.init(this);
        // Shows the up arrow, whose tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layout = findViewById(R.id.detailList);

        databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();

        // Devices that render Unicode get the title as written, and the rest get it converted by
        // Rabbit.uni2zg.
        if (MDetect.INSTANCE.isUnicode()) {
            setTitle("မြန်မာ - အင်္ဂလိပ် အဘိဓာန်");
        } else {
            setTitle(Rabbit.uni2zg("မြန်မာ - အင်္ဂလိပ် အဘိဓာန်"));
        }

        // The extra holds whatever the caller put. MainActivity's history rows and the
        // cross-reference rows here both pass word text, which becomes the key handed to
        // getWordDetail.
        String WordId = getIntent().getStringExtra("Id");
        fillData(databaseAccess.getWordDetail(WordId));
    }

    /**
     * Renders the words in list order, so several entries for one lookup stack top to bottom, and
     * an empty list leaves the screen blank.
     */
    public void fillData(List<Word> words) {
        for (int i = 0 ; i < words.size(); i++) {
            fillData(words.get(i));
        }
    }

    public void fillData(final Word word) {
        // Inflated with no parent, so the block joins the screen only when it is added to layout
        // at the end of this method.
        LinearLayout detailList = (LinearLayout) getLayoutInflater().inflate(R.layout.detial_list, null);


        //speaker action
        ImageView speaker = detailList.findViewById(R.id.speaker);
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new player is made on every tap and released when playback ends or fails.
                // Playback starts only after the asynchronous prepare finishes.
                final MediaPlayer player = new MediaPlayer();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    player.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build());
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                // Any failure setting the source is logged and the player released, so the tap
                // then plays nothing.
                try {
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    // The clip URL is built from the lowercased region value, so a region of "AbC"
                    // requests abc.mp3. A null region throws here, lands in the catch below, and
                    // the player is released.
                    player.setDataSource("http://dict.example/mlc/region/" + word.getRegion().toLowerCase() + ".mp3");
                    player.prepareAsync();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }

            }
        });

        // Optional sense number, shown as small superscript HTML after the headword: serial 2
        // gives the word followed by <small><sup>2</sup></small>. With no serial only the headword
        // shows.
        String serial = "";
        if (word.getSerial() != null) {
            serial = "<small><sup>"+word.getSerial()+"</sup></small>";
        }


        // Both branches build the same views, and the else branch passes each visible string
        // through Rabbit.uni2zg. The meaning stores line breaks as a backslash followed by n, and
        // replace turns these into real newlines before display.
        if (MDetect.INSTANCE.isUnicode()) {
            ((TextView) detailList.findViewById(R.id.detail_word_title)).setText(Html.fromHtml(word.getWord() + serial));
            ((TextView) detailList.findViewById(R.id.detail_word_phonetics)).setText(word.getPhonetics());
            ((TextView) detailList.findViewById(R.id.detail_word_pos)).setText(word.getPart_of_speech());
            ((TextView) detailList.findViewById(R.id.detail_word_meaning)).setText(word.getMeaning().replace("\\n", "\n"));
            if (word.getRefer() != null) {
                // Cross-references are semicolon-separated, so "a;b" yields two link rows, each
                // opening a new DetailActivity with its own text as the Id. split does not trim,
                // so spaces next to a semicolon become part of that Id.
                String[] refers = word.getRefer().split(";");

                for (int i = 0; i < refers.length; i++) {
                    // Copied to a final local so the click listener below captures this
                    // iteration's value.
                    final String refer = refers[i];
                    TextView ref = new TextView(this);
                    ref.setText(refers[i]);
                    ref.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ref.setTextSize(18);
                    LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels rather than dp, so the indent varies with
                    // screen density.
                    tempParam.setMargins(60, 35, 5, 20);
                    ref.setLayoutParams(tempParam);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent detailAct = new Intent(DetailActivity.this, DetailActivity.class);
                            detailAct.putExtra("Id", refer);
                            startActivity(detailAct);
                        }
                    });
                    detailList.addView(ref);
                }
            }

            // Only entries with an image name get an image view, added after the reference rows.
            if (word.getImg() != null) {
                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tempParam.gravity = Gravity.CENTER;
                iv.setLayoutParams(tempParam);
                // Keeps the aspect ratio while the view sizes to its content, the same state
                // clickImageAction returns to when shrinking.
                iv.setAdjustViewBounds( true );
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImageAction(iv);
                    }
                });

                // Picasso downloads in the background and fills the view later; until then the
                // view is empty at wrap-content size.
                Picasso.get().load("http://dict.example/image/" + word.getImg()).into(iv);
                detailList.addView(iv);
            }
        } else {
            ((TextView) detailList.findViewById(R.id.detail_word_title)).setText(Html.fromHtml(Rabbit.uni2zg(word.getWord() + serial)));
            ((TextView) detailList.findViewById(R.id.detail_word_phonetics)).setText(Rabbit.uni2zg(word.getPhonetics()));
            ((TextView) detailList.findViewById(R.id.detail_word_pos)).setText(Rabbit.uni2zg(word.getPart_of_speech()));
            ((TextView) detailList.findViewById(R.id.detail_word_meaning)).setText(Rabbit.uni2zg(word.getMeaning().replace("\\n", "\n")));
            // Same as the Unicode branch, except that the link text is converted for display while
            // the Id put in the intent stays the unconverted string.
            if (word.getRefer() != null) {
                String[] refers = word.getRefer().split(";");

                for (int i = 0; i < refers.length; i++) {
                    final String refer = refers[i];
                    TextView ref = new TextView(this);
                    ref.setText(Rabbit.uni2zg(refers[i]));
                    ref.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ref.setTextSize(18);
                    LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tempParam.setMargins(60, 35, 5, 20);
                    ref.setLayoutParams(tempParam);
                    ref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent detailAct = new Intent(DetailActivity.this, DetailActivity.class);
                            detailAct.putExtra("Id", refer);
                            startActivity(detailAct);
                        }
                    });
                    detailList.addView(ref);
                }
            }

            if (word.getImg() != null) {
                final ImageView iv = new ImageView(this);
                LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tempParam.gravity = Gravity.CENTER;
                iv.setLayoutParams(tempParam);
                iv.setAdjustViewBounds( true );
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickImageAction(iv);
                    }
                });

                Picasso.get().load("http://dict.example/image/" + word.getImg()).into(iv);
                detailList.addView(iv);
            }
        }

        // Added once all of its child views are in place, after any blocks added by earlier calls.
        layout.addView(detailList);
    }

    /**
     * Switches between wrap-content centred with bounds adjusted and match-parent stretched with
     * FIT_XY. It decides by the shared IsImageFitToScreen flag and swaps in new layout params each
     * time, so the image re-lays out inside its block.
     */
    private void clickImageAction(ImageView iv) {
        if(IsImageFitToScreen) {
            IsImageFitToScreen=false;
            LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tempParam.gravity = Gravity.CENTER;
            iv.setLayoutParams(tempParam);
            iv.setAdjustViewBounds( true );
        } else{
            IsImageFitToScreen=true;
            LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tempParam.gravity = Gravity.CENTER;
            iv.setLayoutParams(tempParam);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whichever activity opened it. The call
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
