/*
 * Holds the name text, add button and preview LinearLayout of a sticker_pack_row view, looked up
 * once so that StickerPackAdapter's binds can reuse them.
 */
package stickers.common.core;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import xyz.sollevex.pocoyostickers.R;

public class StickerPackViewHolder extends RecyclerView.ViewHolder {

  public final TextView nameView;
  public final Button addButton;
  public final LinearLayout imageRowView;

  public StickerPackViewHolder(View itemView) {
    super(itemView);
    nameView = itemView.findViewById(R.id.sticker_pack_name);
    addButton = itemView.findViewById(R.id.add_button);
    imageRowView = itemView.findViewById(R.id.sticker_pack_images);
  }
}
