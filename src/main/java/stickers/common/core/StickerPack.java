/*
 * A sticker pack as it is passed between activities: its identifier, display name, asset file
 * names and whether the messenger has already added it. It is flattened into a Parcel and rebuilt
 * by CREATOR.
 */
package stickers.common.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPack implements Parcelable {

  public final String identifier;
  public final String name;
  /** Sticker image files, in assets/<identifier>/. */
  public final List<String> stickers;
  /**
   * Mutable and not set by the constructor, so it starts false until a whitelist check sets it.
   */
  public boolean isWhitelisted;

  public StickerPack(String identifier, String name, List<String> stickers) {
    this.identifier = identifier;
    this.name = name;
    this.stickers = stickers;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(identifier);
    dest.writeString(name);
    dest.writeStringList(stickers);
    dest.writeByte((byte) (isWhitelisted ? 1 : 0));
  }

  public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
    @Override
    public StickerPack createFromParcel(Parcel in) {
      // Reads fields back in the order writeToParcel wrote them. Java evaluates arguments left to
      // right, so reordering either method mixes up identifier and name.
      StickerPack pack = new StickerPack(in.readString(), in.readString(), in.createStringArrayList());
      pack.isWhitelisted = in.readByte() != 0;
      return pack;
    }

    @Override
    public StickerPack[] newArray(int size) {
      return new StickerPack[size];
    }
  };
}
