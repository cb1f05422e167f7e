/*
 * Builds a content URI for the messenger's whitelist provider from this app's package and a pack
 * identifier, and reads the answer from the first row.
 */
package stickers.common.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Asks the messenger whether it has added a sticker pack. */
public class WhitelistCheck {

  public static boolean isWhitelisted(Context context, String identifier) {
    Uri uri = new Uri.Builder().scheme("content")
            .authority("com.whatsapp.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", context.getPackageName())
            .appendQueryParameter("identifier", identifier)
            .build();
    try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
      // A null cursor or an empty result gives false, and only a result of 1 gives true; a missing
      // result column throws.
      return cursor != null && cursor.moveToFirst()
              && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
    }
  }
}
