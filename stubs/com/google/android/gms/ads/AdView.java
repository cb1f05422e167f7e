// Stand-in for the ads SDK's banner, which is not served: loadAd shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * This stub only shows a grey Ad label; the SDK's loadAd requests a banner.
   */
  public void loadAd(AdRequest request) {
    setBackgroundColor(Color.LTGRAY);
    setText("Ad");
  }
}
