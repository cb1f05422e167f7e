// Stand-in for WhatsApp's whitelist provider: answers from the packs it was told were added.
package messenger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.HashSet;
import java.util.Set;

public class StickerWhitelistProvider extends ContentProvider {

  public final Set<String> added = new HashSet<>();

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    MatrixCursor cursor = new MatrixCursor(new String[] {"result"});
    // Matches on identifier alone and ignores the path and the authority parameter, which the
    // messenger's provider also uses.
    cursor.addRow(new Object[] {added.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
    return cursor;
  }

  @Override public boolean onCreate() { return true; }
  @Override public String getType(Uri uri) { return null; }
  @Override public Uri insert(Uri uri, ContentValues values) { return null; }
  @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
  @Override public int update(Uri uri, ContentValues v, String selection, String[] args) { return 0; }
}
