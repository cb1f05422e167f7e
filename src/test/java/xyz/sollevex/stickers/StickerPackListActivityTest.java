/*
 * Robolectric tests that drive the app from its launcher. open() sets up EntryActivity, builds
 * StickerPackListActivity from the intent that EntryActivity started, and idles the main looper so
 * that posted work and layout complete. row() returns null for a position that is not laid out.
 */
package xyz.sollevex.stickers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup.MarginLayoutParams;
import messenger.StickerWhitelistProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stickers.common.core.StickerPackViewHolder;
import xyz.sollevex.pocoyostickers.R;

@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {

  // The launcher's list: packs warm (3 stickers) and cool (6); previews are 64px.
  private ActivityController<StickerPackListActivity> open() {
    var entry = setupActivity(EntryActivity.class);
    var controller = buildActivity(
            StickerPackListActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
    shadowOf(getMainLooper()).idle();
    return controller;
  }

  private StickerPackViewHolder row(StickerPackListActivity activity, int position) {
    return (StickerPackViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
  }

  @Test
  public void launcherOpensTheListOfShippedPacks() {
    var activity = open().get();
    assertEquals("Sticker packs", activity.getActionBar().getTitle().toString());
    // Two laid-out children means both packs are on screen.
    assertEquals(2, activity.recyclerView.getChildCount());
    assertEquals("Cool colours", row(activity, 1).nameView.getText().toString());
  }

  @Test
  @Config(qualifiers = "w800dp")
  public void rowsShowAsManyPreviewsAsFitUpToFive() throws Exception {
    var activity = open().get();
    var images = row(activity, 1).imageRowView;
    assertEquals(5, images.getChildCount());
    // Expected spacing is the row width minus five 64px previews, shared over four gaps; for
    // example, a 400px row gives (400-320)/4 = 20.
    assertEquals((images.getMeasuredWidth() - 5 * 64) / 4,
            ((MarginLayoutParams) images.getChildAt(4).getLayoutParams()).leftMargin);
    // Blocks until loadTask has finished before the resize checks run.
    activity.loadTask.get();
    // Preview count is the row width divided by 64, rounded down and capped at five: 268/64 gives
    // 4 and 68/64 gives 1.
    for (int width : new int[] {300, 100}) { // rows 268 and 68 wide: 4 previews, then 1
      activity.recyclerView.getLayoutParams().width = width;
      activity.recyclerView.requestLayout();
      shadowOf(getMainLooper()).idle();
      assertEquals(width == 300 ? 4 : 1, row(activity, 1).imageRowView.getChildCount());
    }
  }

  @Test
  public void addButtonAsksTheMessengerToAddThatPack() {
    var activity = open().get();
    row(activity, 1).addButton.performClick();
    // Only intents started with startActivityForResult appear here, so the add click must use it.
    var intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
    assertEquals("cool", intent.getStringExtra("sticker_pack_id"));
    assertEquals("Cool colours", intent.getStringExtra("sticker_pack_name"));
  }

  @Test
  public void eachResumeAsksTheMessengerWhichPacksItHas() throws Exception {
    var controller = open();
    var activity = controller.get();
    activity.loadTask.get();
    assertTrue(row(activity, 1).addButton.isEnabled());
    // Registers the provider under the messenger's authority and marks cool as added, so the next
    // query for cool answers 1.
    setupContentProvider(StickerWhitelistProvider.class,
            "com.whatsapp.provider.sticker_whitelist_check").added.add("cool");
    // Resuming must start a fresh loadTask that queries the provider again.
    controller.pause().resume();
    activity.loadTask.get();
    // Idling lets the new results rebind the rows on the main thread.
    shadowOf(getMainLooper()).idle();
    assertFalse(row(activity, 1).addButton.isEnabled());
    assertEquals("Added", row(activity, 1).addButton.getText().toString());
    assertTrue(row(activity, 0).addButton.isEnabled());
    // Pausing must cancel the current loadTask.
    controller.pause();
    assertTrue(activity.loadTask.isCancelled());
  }

  @Test
  public void tipsShowUntilOkAndFromTheMenu() {
    // Cancelling the tips dialog does not stop it from returning, but OK does: the second launch
    // still shows it, and the third shows none.
    open().get().tipsDialog.cancel();
    open().get().tipsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    var activity = open().get();
    assertNull(activity.tipsDialog);
    shadowOf(activity).clickMenuItem(R.id.action_tips);
    assertTrue(activity.tipsDialog.isShowing());
  }

  @Test
  public void shareAndLinkItemsStartTheirIntents() {
    var activity = open().get();
    shadowOf(activity).clickMenuItem(R.id.bottom_share);
    var chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // The shared text must end with ?id= followed by this app's package name.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
    shadowOf(activity).clickMenuItem(R.id.page_fb);
    var view = shadowOf(activity).getNextStartedActivity();
    // The page item opens a view intent on the page_fb_link string.
    assertEquals(activity.getString(R.string.page_fb_link), view.getDataString());
  }
}
