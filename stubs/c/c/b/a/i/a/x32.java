// Stand-in for the ads SDK's initialiser (a shrunk name), which is not served: does nothing.
package c.c.b.a.i.a;

import android.content.Context;

public class x32 {

  public static x32 a() {
    return new x32();
  }

  public void a(Context context, String appId, Object settings) {
  }
}
