package local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database: the art requests it made and the images marked as favourites. */
class LocalStore(context: Context) : SQLiteOpenHelper(context, "art.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS requests (id TEXT PRIMARY KEY, prompt TEXT, mode TEXT, created INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS favourites (url TEXT PRIMARY KEY, added INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insertRequest(request: StoreRequest) {
        val values = ContentValues().apply {
            put("id", request.id)
            put("prompt", request.prompt)
            put("mode", request.mode)
            put("created", System.currentTimeMillis())
        }
        writableDatabase.insertWithOnConflict("requests", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun saveFavourite(url: String) {
        val values = ContentValues().apply {
            put("url", url)
            put("added", System.currentTimeMillis())
        }
        writableDatabase.insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    fun removeFavourite(url: String) = writableDatabase.delete("favourites", "url = ?", arrayOf(url))

    fun favourites(): List<String> =
        readableDatabase.rawQuery("SELECT url FROM favourites ORDER BY added, rowid", null).use { cursor ->
            List(cursor.count) { cursor.moveToNext(); cursor.getString(0) }
        }
}
