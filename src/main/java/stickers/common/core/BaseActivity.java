/*
 * Base activity that sends the messenger an enable-pack intent with the pack's identifier, its
 * name and this app's package as the authority; any result comes back under request code 200.
 */
package stickers.common.core;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

  /** Asks the messenger to add the pack; the messenger asks the user to confirm. */
  public void addStickerPack(String identifier, String name) {
    Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
    intent.putExtra("sticker_pack_id", identifier);
    intent.putExtra("sticker_pack_authority", getPackageName());
    intent.putExtra("sticker_pack_name", name);
    startActivityForResult(intent, 200);
  }
}
