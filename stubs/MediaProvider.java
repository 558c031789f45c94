/*
 * Holds media rows in a map; query always returns null and update changes nothing, unlike
 * Android's media provider, which returns cursors and updates rows.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the device's media provider (authority "media"), registered by the tests with
 * Robolectric.setupContentProvider. Keeps the inserted rows in memory, deletes the rows whose column
 * matches a "column=?" selection, and answers getType with a row's stored MIME type.
 */
public class MediaProvider extends ContentProvider {
	public final Map<Long,ContentValues> rows=new LinkedHashMap<>();
	private long next_id=1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri,ContentValues values) {
		long id=next_id++;
		rows.put(id,new ContentValues(values));
		return ContentUris.withAppendedId(uri,id);
	}

	@Override
	public int delete(Uri uri,String selection,String[] args) {
		String column=selection.substring(0,selection.indexOf('=')).trim();
		int before=rows.size();
		rows.values().removeIf(row -> args[0].equals(row.getAsString(column)));
		return before-rows.size();
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row=rows.get(ContentUris.parseId(uri));
		return row==null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	@Override
	public Cursor query(Uri uri,String[] projection,String selection,String[] args,String order) {
		return null;
	}

	@Override
	public int update(Uri uri,ContentValues values,String selection,String[] args) {
		return 0;
	}
}
