/*
 * Reads the sticker_packs array from contents.json into StickerPack objects. It passes them to
 * StickerPackListActivity as a parcelable list under sticker_pack_list, then finishes so it does
 * not stay in the back stack.
 */
package xyz.sollevex.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import stickers.common.core.StickerPack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/** The launcher: opens the list with the packs in assets/contents.json. */
public class EntryActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ArrayList<StickerPack> packs = new ArrayList<>();
    try (InputStream in = getAssets().open("contents.json")) {
      // The \A delimiter makes Scanner return the whole stream as a single token; an empty file
      // makes next() throw.
      JSONArray array = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
              .getJSONArray("sticker_packs");
      for (int i = 0; i < array.length(); i++) {
        JSONObject pack = array.getJSONObject(i);
        JSONArray files = pack.getJSONArray("stickers");
        ArrayList<String> stickers = new ArrayList<>();
        for (int j = 0; j < files.length(); j++) {
          stickers.add(files.getString(j));
        }
        packs.add(new StickerPack(pack.getString("identifier"), pack.getString("name"), stickers));
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    Intent intent = new Intent(this, StickerPackListActivity.class);
    intent.putParcelableArrayListExtra("sticker_pack_list", packs);
    startActivity(intent);
    finish();
  }
}
