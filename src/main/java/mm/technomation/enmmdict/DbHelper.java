/*
 * Gives access to the prepackaged SQLite database mm_en.db, at version 1, which SQLiteAssetHelper
 * copies from the app's assets when it is first opened.
 */
package mm.technomation.enmmdict;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DbHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "mm_en.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
