/*
 * Adapter that shows each pack as a row with its name, preview images read from assets, and an add
 * button whose clicks go to the listener. The caller sets maxImagesInRow and imageMargin directly;
 * they only take effect when rows rebind, and while maxImagesInRow is 0 no previews show.
 */
package stickers.common.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import xyz.sollevex.pocoyostickers.R;

public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackViewHolder> {

  public interface OnItemClickListener {
    void onAddButtonClicked(StickerPack pack);
  }

  public List<StickerPack> stickerPacks;
  public int maxImagesInRow;
  public int imageMargin;
  private final OnItemClickListener listener;

  public StickerPackAdapter(List<StickerPack> stickerPacks, OnItemClickListener listener) {
    this.stickerPacks = stickerPacks;
    this.listener = listener;
  }

  @Override
  public StickerPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new StickerPackViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.sticker_pack_row, parent, false));
  }

  @Override
  public void onBindViewHolder(StickerPackViewHolder holder, int position) {
    StickerPack pack = stickerPacks.get(position);
    Context context = holder.itemView.getContext();
    holder.nameView.setText(pack.name);
    // Rows are recycled, so previews from an earlier bind are cleared before new ones are added.
    holder.imageRowView.removeAllViews();
    int size = context.getResources()
            .getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
    // Draws at most maxImagesInRow previews, and never more than the pack has; for example, a
    // limit of 5 with a 3-sticker pack gives 3.
    for (int i = 0; i < Math.min(maxImagesInRow, pack.stickers.size()); i++) {
      ImageView image = new ImageView(context);
      try (InputStream in = context.getAssets().open(pack.identifier + "/" + pack.stickers.get(i))) {
        image.setImageDrawable(Drawable.createFromStream(in, null));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
      // The margin goes only between images, so the first image sits flush against the left edge.
      params.leftMargin = i == 0 ? 0 : imageMargin;
      holder.imageRowView.addView(image, params);
    }
    // A pack the messenger already has shows a disabled button with the added label.
    holder.addButton.setEnabled(!pack.isWhitelisted);
    holder.addButton.setText(pack.isWhitelisted ? R.string.added : R.string.add);
    holder.addButton.setOnClickListener(v -> listener.onAddButtonClicked(pack));
  }

  @Override
  public int getItemCount() {
    return stickerPacks.size();
  }
}
