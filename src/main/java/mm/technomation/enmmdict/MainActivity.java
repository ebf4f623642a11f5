/*
 * Main screen. A search field in the action bar swaps a single RecyclerView between two adapters:
 * the history list built from Realm History records, and a WordAdapter of autocomplete matches
 * from DatabaseAccess. Empty queries and expanding the search item show history, collapsing it
 * shows an empty word list, and typed text shows matches. Tapping a history row updates its Realm
 * record inside a transaction and then opens DetailActivity with the word as Id. The Realm
 * instance and the database opened during creation are closed in onDestroy, and history is
 * reloaded on each resume and after the clear action.
 */
package mm.technomation.enmmdict;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.myatminsoe.mdetect.MDetect;
import me.myatminsoe.mdetect.Rabbit;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Shared DatabaseAccess, opened in onCreate, queried on each non-empty query, and closed in
     * onDestroy.
     */
    DatabaseAccess access;
    RecyclerView recyclerView;
    WordAdapter wordAdapter;
    /**
     * Recreated whenever the list switches back to history. onResume and the clear action reload
     * this instance even while a WordAdapter is the one displayed.
     */
    HistoryAdapater historyAdapter;
    SearchView searchView;
    /**
     * Obtained when the activity is constructed, so Realm.init in MyApplication must already have
     * run. Closed in onDestroy.
     */
    Realm realm = Realm.getDefaultInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before the isUnicode checks here and in onBindViewHolder.
        MDetect.INSTANCE.init(this);

        if (MDetect.INSTANCE.isUnicode())
            setTitle("မြန်မာ - အင်္ဂလိပ် အဘိဓာန်");
        else
            setTitle(Rabbit.uni2zg("မြန်မာ - အင်္ဂလိပ် အဘိဓာန်"));

        access = DatabaseAccess.getInstance(this);
        access.open();
        recyclerView = findViewById(R.id.recycler_view);
        // History is the list's initial content, before the search item is ever expanded.
        historyAdapter = new HistoryAdapater();
        recyclerView.setAdapter(historyAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Final so the expand listener can capture it. Expanding search makes the clear action
        // visible and collapsing hides it again.
        final MenuItem clearMenuItem = menu.findItem(R.id.action_clear);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                clearMenuItem.setVisible(true);
                // A fresh adapter queries Realm in its constructor, so the list shows current
                // history.
                historyAdapter = new HistoryAdapater();
                recyclerView.setAdapter(historyAdapter);
                invalidateOptionsMenu();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                clearMenuItem.setVisible(false);
                // An empty word list, so collapsing blanks the screen instead of showing history.
                wordAdapter = new WordAdapter(new ArrayList<Word>());
                recyclerView.setAdapter(wordAdapter);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Submitting and changing text behave alike: non-empty text queries getAutocompleteWords and
     * installs a new WordAdapter, while null or empty text goes back to history.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query != null && !query.isEmpty()) {
            wordAdapter = new WordAdapter(access.getAutocompleteWords(query));
            recyclerView.setAdapter(wordAdapter);
        } else {
            historyAdapter = new HistoryAdapater();
            recyclerView.setAdapter(historyAdapter);
        }
        return true;
    }

    /**
     * Runs on each keystroke, so each change performs a database query and builds a new adapter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText != null && !newText.isEmpty()) {
            wordAdapter = new WordAdapter(access.getAutocompleteWords(newText));
            recyclerView.setAdapter(wordAdapter);
        } else {
            historyAdapter = new HistoryAdapater();
            recyclerView.setAdapter(historyAdapter);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes history on return, for example after DetailActivity was opened from a row
        // whose time and count were just updated.
        historyAdapter.reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes both stores. realm was obtained when the activity was constructed rather than in
        // onCreate.
        access.close();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.license_info) {
            new AlertDialog.Builder(this)
                    .setView(getLayoutInflater().inflate(R.layout.licenses, null))
                    .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (item.getItemId() == R.id.action_clear) {
            // Clearing deletes every History record in one transaction, then reloads so the list
            // empties at once.
            RealmResults<History> results = realm.where(History.class).findAll();
            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            historyAdapter.reloadData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists recent History records from the activity's realm. items holds Realm results read
     * directly by the bind and click handlers.
     */
    public class HistoryAdapater extends RecyclerView.Adapter<HistoryAdapater.HistoryViewHolder> {

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            TextView search_word;
            ImageView pos;
            public HistoryViewHolder(View itemView) {
                super(itemView);
                search_word = itemView.findViewById(R.id.search_word_title);
                pos = itemView.findViewById(R.id.part_of_speech);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row tapped while the list is changing has no position, and is ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent detailAct = new Intent(v.getContext(), DetailActivity.class);
                        // The word text, not the numeric id, is what DetailActivity receives as
                        // "Id".
                        detailAct.putExtra("Id", items.get(getAdapterPosition()).getWord());

                        // Inside one transaction, an existing record for this word gets a new
                        // timestamp and its count plus one. Otherwise a record is created with
                        // count 1, copying id, word and pos from the tapped item. The transaction
                        // commits before DetailActivity starts.
                        realm.beginTransaction();
                        // Matches on word text, so if several records share a word only the first
                        // one found is updated.
                        History h = realm.where(History.class).equalTo("word",items.get(getAdapterPosition()).getWord()).findFirst();
                        if (h != null) {
                            h.setDatetime(new Date());
                            h.setCount(h.getCount() + 1);
                        } else {
                            h = realm.createObject(History.class);
                            h.setId(items.get(getAdapterPosition()).getId());
                            h.setWord(items.get(getAdapterPosition()).getWord());
                            h.setPos(items.get(getAdapterPosition()).getPos());
                            h.setDatetime(new Date());
                            h.setCount(1);
                        }
                        realm.commitTransaction();
                        v.getContext().startActivity(detailAct);
                    }
                });
            }
        }

        List<History> items;
        /**
         * True when more than 12 records exist, in which case reloadData shows 11 rows instead of
         * 12.
         */
        private boolean oversize = false;

        public HistoryAdapater() {
            reloadData();
        }

        /**
         * Counts all records, then fetches the newest by datetime. 15 records give oversize true
         * and the 11 most recent, 12 give all 12, and 5 give all 5. Called from the constructor,
         * onResume and the clear action, it notifies so bound rows are redrawn.
         */
        private void reloadData() {
            RealmResults<History> r = realm.where(History.class).findAll();
            if (r.size() > 12) {
                oversize = true;
            } else {
                oversize = false;
            }
            items = realm.where(History.class).sort("datetime", Sort.DESCENDING).limit(oversize ? 11 : 12).findAll();
            notifyDataSetChanged();
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {


            // Badge colour follows the part-of-speech code. Unknown codes get the default colour,
            // and a null code shows no badge.
            String pos = items.get(position).getPos();
            TextDrawable drawable;
            if (pos != null) {
                switch (pos) {
                    case "n":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#f44336"));
                        break;
                    case "v":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#e91e63"));
                        break;
                    case "adj":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#9c27b0"));
                        break;
                    case "adv":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#2196f3"));
                        break;
                    case "ppm":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#00bcd4"));
                        break;
                    case "conj":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#009688"));
                        break;
                    case "part":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#cddc39"));
                        break;
                    case "pron":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#ffc107"));
                        break;
                    case "exp":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#ff5722"));
                        break;
                    case "kjano":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#795548"));
                        break;
                    case "int":
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#9e9e9e"));
                        break;
                    default:
                        drawable = TextDrawable.builder()
                                .buildRect(pos, Color.parseColor("#607d8b"));
                        break;
                }

                holder.pos.setImageDrawable(drawable);
            } else {
                holder.pos.setImageDrawable(null);
            }
            // On devices MDetect reports as non-Unicode the word is converted by Rabbit.uni2zg, as
            // the titles are.
            if (MDetect.INSTANCE.isUnicode()) {
                holder.search_word.setText(items.get(position).getWord());
            } else {
                holder.search_word.setText(Rabbit.uni2zg(items.get(position).getWord()));
            }
        }

        @Override
        public int getItemCount() {
            // Row count equals the fetched results, at most 12.
            return items.size();
        }
    }
}
