/*
 * Shows a list of dictionary words as rows, each with a colored rectangle badge holding the
 * part-of-speech abbreviation and the word text. The text is shown as stored when MDetect reports
 * Unicode rendering and passed through Rabbit.uni2zg otherwise. Tapping a row writes to the
 * History table in Realm: it bumps the count and time of an existing entry with the same word, or
 * creates one. It then opens DetailActivity for that word. The adapter's single Realm instance
 * serves all rows' clicks and is closed when the adapter leaves its RecyclerView.
 */
package mm.technomation.enmmdict;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    /**
     * The caller's list reference is kept as given, not copied; a null list is allowed and yields
     * zero rows.
     */
    private List<Word> autocomplete_words;
    /**
     * One Realm instance per adapter, taken at construction, used by every row's click handler and
     * closed when the adapter leaves its RecyclerView.
     */
    private Realm realm = Realm.getDefaultInstance();

    public WordAdapter(List<Word> ac) {
        autocomplete_words = ac;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Pairs the one getDefaultInstance call made when the field was set with a single close.
        realm.close();
    }

    @NonNull
    @Override
    public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = lf.inflate(R.layout.search_item, parent, false);
        return new WordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final WordViewHolder holder, final int position) {
        String pos = autocomplete_words.get(position).getPart_of_speech();
        // A null part of speech shows no badge.
        if (pos != null) {
            TextDrawable td;
            // The String switch matches exactly and case-sensitively, and the badge text is the
            // abbreviation itself. For example, "adj" gives a purple rectangle reading "adj",
            // while "N" or "prep" matches no case and falls to the blue-grey default.
            switch (pos) {
                case "n": //noun red
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#f44336")); break;
                case "v": //verb pink
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#e91e63"));  break;
                case "adj": //adjective purple
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#9c27b0"));  break;
                case "adv": //adverb blue
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#2196f3"));  break;
                case "kjano": //brown
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#795548"));  break;
                case "ppm": //cyan
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#00bcd4"));  break;
                case "conj": //conjunction teal
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#009688"));  break;
                case "pron": //pronoun amber
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#ffc107"));
                    break;
                case "int": // interjection grey
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#9e9e9e"));  break;
                case "part": //particle lime
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#cddc39")); break;
                case "exp": //deep orange
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#ff5722")); break;
                default: //unsupported, blue grey
                    td = TextDrawable.builder()
                            .buildRect(pos, Color.parseColor("#607d8b"));
            }
            holder.pos.setImageDrawable(td);
        } else {
            // Holders are recycled, so without clearing, a row with no part of speech would keep
            // the previous row's badge.
            holder.pos.setImageDrawable(null);
        }
        if (MDetect.INSTANCE.isUnicode()) {
            holder.search_word.setText(autocomplete_words.get(position).getWord());
        } else {
            holder.search_word.setText(Rabbit.uni2zg(autocomplete_words.get(position).getWord()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return autocomplete_words == null ? 0 : autocomplete_words.size();
    }

    /**
     * Non-static inner class, so its click handler can reach the adapter's list and Realm
     * instance.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {

        TextView search_word;
        ImageView pos;

        public WordViewHolder(@NonNull View itemView) {
            super(itemView);
            search_word = itemView.findViewById(R.id.search_word_title);
            pos = itemView.findViewById(R.id.part_of_speech);
            // The listener is attached once per holder, so the row is looked up at click time
            // through getAdapterPosition rather than from a position captured when the row was
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped while the list is changing has no position, and is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Realm only allows createObject and field setters inside a write transaction,
                    // so the lookup and both branches sit between begin and commit. The lookup
                    // matches on the word text, not on the id.
                    realm.beginTransaction();
                    History history = realm.where(History.class)
                            .equalTo("word", autocomplete_words.get(getAdapterPosition()).getWord())
                            .findFirst();
                    // For an existing entry with count 3, the count becomes 4 and the time becomes
                    // now. Otherwise, a new entry copies the Word's id, text and part of speech
                    // and starts at count 1.
                    if (history != null) {
                        history.setDatetime(new Date()); // to update "now"
                        history.setCount(history.getCount()+1);
                    } else {
                        History newHistory = realm.createObject(History.class);
                        newHistory.setId(autocomplete_words.get(getAdapterPosition()).getId());
                        newHistory.setWord(autocomplete_words.get(getAdapterPosition()).getWord());
                        newHistory.setPos(autocomplete_words.get(getAdapterPosition()).getPart_of_speech());
                        newHistory.setDatetime(new Date()); // to insert "now"
                        newHistory.setCount(1);
                    }
                    // The history write is committed before the detail screen is started.
                    realm.commitTransaction();
                    Intent detail = new Intent(v.getContext(), DetailActivity.class);
                    // The extra named "Id" carries the word text, not the Word's numeric id.
                    detail.putExtra("Id", autocomplete_words.get(getAdapterPosition()).getWord());
                    v.getContext().startActivity(detail);
                }
            });
        }
    }


}
