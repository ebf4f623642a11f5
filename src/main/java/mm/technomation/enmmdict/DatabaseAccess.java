/*
 * Answers the app's two word lookups, a prefix search and an exact match, by running one SELECT
 * over the words table with a different WHERE clause and turning each row into a Word, ordered by
 * word and then serial. getInstance builds the shared object once, but its database field stays
 * null until open is called, so open must come before any lookup, and after close a lookup needs
 * another open first.
 */
package mm.technomation.enmmdict;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dictionary database that DbHelper installs. One instance is shared by the screens.
 */
public class DatabaseAccess {
    private static DatabaseAccess instance;
    private DbHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        openHelper = new DbHelper(context);
    }

    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the shared instance never holds on to the
            // activity that first asked for it.
            instance = new DatabaseAccess(context.getApplicationContext());
        }
        return instance;
    }

    public void open() {
        database = openHelper.getReadableDatabase();
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Every entry whose word begins with the typed text.
     */
    public List<Word> getAutocompleteWords(String text) {
        // SQL appends % to the bound text, so typing "မြ" runs LIKE 'မြ%' and finds every word
        // beginning with it.
        return getWords("word LIKE ? || '%'", text);
    }

    /**
     * Every entry of exactly this word, in serial order.
     */
    public List<Word> getWordDetail(String word) {
        return getWords("word = ?", word);
    }

    private List<Word> getWords(String where, String value) {
        List<Word> words = new ArrayList<>();
        // Only the clause is spliced into the SQL; the single value is always passed as a bound
        // argument.
        Cursor cursor = database.rawQuery("SELECT id, word, part_of_speech, phonetics, meaning, refer, img, region, serial"
                + " FROM words WHERE " + where + " ORDER BY word, serial", new String[]{value});
        while (cursor.moveToNext()) {
            words.add(new Word(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
        }
        cursor.close();
        return words;
    }
}
