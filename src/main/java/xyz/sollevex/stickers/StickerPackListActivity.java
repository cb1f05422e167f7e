/*
 * Shows the sticker packs passed in the launching intent as a vertical list. Each pack row holds
 * preview images, and the number of images per row is recomputed after every layout pass. Each
 * resume starts a background task that refreshes every pack's whitelist flag and then gives the
 * list back to the adapter; pausing cancels that task. A tips dialog appears at launch until its
 * OK button has been pressed once. The options menu opens a share chooser or external links, and
 * tapping a pack passes its identifier and name to addStickerPack.
 */
package xyz.sollevex.stickers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import stickers.common.core.BaseActivity;
import stickers.common.core.StickerPack;
import stickers.common.core.StickerPackAdapter;
import stickers.common.core.StickerPackViewHolder;
import stickers.common.core.WhitelistCheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.sollevex.pocoyostickers.R;

public class StickerPackListActivity extends BaseActivity {

  /**
   * Holds the most recently started preview task so onPause can cancel it; it is replaced on every
   * onResume.
   */
  public StickerPackListActivity.PreviewLoadTask loadTask;
  public RecyclerView recyclerView;
  public LinearLayoutManager layoutManager;
  /**
   * Filled from the "sticker_pack_list" intent extra; the launching intent must supply it, since
   * onCreate and onResume both dereference it.
   */
  public ArrayList<StickerPack> stickerPacks;
  public StickerPackAdapter adapter;
  public AdView adView;
  public LayoutInflater layoutInflater = null;
  public AlertDialog tipsDialog = null;
  public final StickerPackAdapter.OnItemClickListener itemClickListener =
          pack -> addStickerPack(pack.identifier, pack.name);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    getWindow()
            .setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                            .LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // Ads are initialized here, before the banner's loadAd call further down in this method.
    MobileAds.initialize(this, getString(R.string.admob_id));
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sticker_pack_list);

    this.recyclerView = findViewById(R.id.sticker_pack_list);

    Intent intent = getIntent();
    this.stickerPacks = intent.getParcelableArrayListExtra("sticker_pack_list");

    this.adapter = new StickerPackAdapter(this.stickerPacks, this.itemClickListener);
    this.recyclerView.setAdapter(this.adapter);

    this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
            this.recyclerView.getContext(), this.layoutManager.getOrientation());
    this.recyclerView.addItemDecoration(dividerItemDecoration);

    this.recyclerView.setLayoutManager(this.layoutManager);

    // The listener fires on every global layout and is never removed, so the row capacity is
    // recomputed whenever the list's size changes.
    this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateGridColumns);

    this.adView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    this.adView.loadAd(adRequest);

    this.layoutInflater = this.getLayoutInflater();
    // This is the same file and key that showTips writes. The flag is set
    // only by the OK button, so tips dismissed any other way show again on the next launch.
    SharedPreferences getPrefs = this.getSharedPreferences("firstStartPref", MODE_PRIVATE);
    // Defaults to false, so a fresh install shows the tips.
    boolean showedTips = getPrefs.getBoolean("showedTipsKey", false);
    if (!showedTips) {
      this.showTips();
    }

    // The title is chosen by plural rules from the pack count.
    if (this.getActionBar() != null) {
      this.getActionBar()
              .setTitle(
                      getResources()
                              .getQuantityString(R.plurals.title_activity_sticker_packs_list,
                                      this.stickerPacks.size()));
    }
  }

  // Fits as many preview images in a row as its width allows, at most 5.
  public final void updateGridColumns() {
    int minSizePixel = getResources()
            .getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
    // The first visible row serves as the width sample for every row.
    int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
    StickerPackViewHolder holder =
            (StickerPackViewHolder) this.recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
    // No holder is bound before the first layout or when the list is empty; the next layout pass
    // tries again.
    if (null == holder) {
      return;
    }
    int lastCount = this.adapter.maxImagesInRow;
    // Worked example with a 100px preview size: a 350px row gives 3 images, a 700px row gives 7,
    // which is then capped to 5.
    int nextCount = Math.max(holder.imageRowView.getMeasuredWidth() / minSizePixel, 1);
    nextCount = Math.min(5, nextCount);
    // Spreads the leftover width over the gaps between images, for example (350 - 300) / 2 = 25px
    // for 3 images, or (700 - 500) / 4 = 50px for 5; a single image uses a divisor of 1.
    int margin = (holder.imageRowView.getMeasuredWidth() - (nextCount * minSizePixel)) / Math.max(nextCount - 1, 1);
    // The margin is stored on every pass, but rows are only rebound when the count changes, so a
    // margin-only change reaches rows as they are next bound.
    this.adapter.imageMargin = margin;
    if (lastCount != nextCount) {
      this.adapter.maxImagesInRow = nextCount;
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each item id is checked separately; every selection, handled or not, returns true.
    if (item.getItemId() == R.id.action_tips) {
      this.showTips();
    }
    if (item.getItemId() == R.id.bottom_share) {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      String appLink = "https://play.google.com/store/apps/details?id=";
      // Builds a store listing link from this app's package name.
      String shareMessage = appLink + this.getPackageName();
      sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
      startActivity(Intent.createChooser(sendIntent, this.getString(R.string.share_text)));
    }
    if (item.getItemId() == R.id.app1) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list1_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app2) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list2_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app3) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list3_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app4) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list4_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app5) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list5_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app6) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list6_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.app7) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.app_list7_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.group_fb) {
      Intent intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(this.getString(R.string.group_fb_link)));
      startActivity(intent);
    }
    if (item.getItemId() == R.id.page_fb) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R
              .string.page_fb_link)));
      startActivity(intent);
    }
    return true;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancelling stops onPostExecute from running, so a paused activity's adapter is not updated
    // by a stale task.
    if (this.loadTask != null && (!this.loadTask.isCancelled())) {
      this.loadTask.cancel(true);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // An AsyncTask can execute only once, so a fresh one is created on each resume.
    this.loadTask = new StickerPackListActivity.PreviewLoadTask(this);
    // The array holds the same pack objects as the list, so the task sets whitelist flags on the
    // packs the adapter already shows.
    this.loadTask.execute(this.stickerPacks.toArray(new StickerPack[0]));
  }

  /**
   * Static accessor the nested task uses to reach the adapter.
   */
  public static StickerPackAdapter getAdapter(StickerPackListActivity activity) {
    return activity.adapter;
  }

  @SuppressLint("InflateParams")
  public final void showTips() {
    AlertDialog.Builder tipsDialogBuilder = new AlertDialog.Builder(this);
    tipsDialogBuilder.setTitle(R.string.action_tips);
    // Inflated with no parent because the dialog supplies the container; this is what the lint
    // suppression above covers.
    tipsDialogBuilder.setView(this.layoutInflater.inflate(R.layout.tips_dialog, null));
    tipsDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        SharedPreferences getPrefs = StickerPackListActivity.this.getSharedPreferences
                ("firstStartPref", MODE_PRIVATE);
        SharedPreferences.Editor e = getPrefs.edit();
        // Only a press on OK records the flag; cancelling or dismissing leaves it unset.
        boolean showedTips = getPrefs.getBoolean("showedTipsKey", false);
        if (!showedTips) {
          e.putBoolean("showedTipsKey", true);
        }
        // apply writes the preference asynchronously, without blocking the click handler.
        e.apply();
      }
    });
    this.tipsDialog = tipsDialogBuilder.create();
    this.tipsDialog.show();
  }

  /**
   * Checks each pack's whitelist status off the main thread and then publishes the packs to the
   * adapter on the main thread.
   */
  public static class PreviewLoadTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {
    /**
     * A weak reference lets a finished or destroyed activity be collected while the task is still
     * running.
     */
    public final WeakReference<StickerPackListActivity> activityRef;

    public PreviewLoadTask(StickerPackListActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public List<StickerPack> doInBackground(StickerPack... packs) {
      StickerPackListActivity activity = this.activityRef.get();
      // If the activity is gone, the flags are left as they were, but the packs are still
      // returned.
      if (activity != null) {
        for (StickerPack pack : packs) {
          pack.isWhitelisted = WhitelistCheck.isWhitelisted(activity, pack.identifier);
        }
      }
      // Arrays.asList returns a fixed-size list backed by the packs array.
      return Arrays.asList(packs);
    }

    @Override
    public void onPostExecute(List<StickerPack> stickerPack) {
      StickerPackListActivity activity = this.activityRef.get();
      if (activity != null) {
        // Replaces the adapter's list with the task's list; the activity's own stickerPacks field
        // still references the original ArrayList, and both hold the same pack objects.
        StickerPackListActivity.getAdapter(activity).stickerPacks = stickerPack;
        StickerPackListActivity.getAdapter(activity).notifyDataSetChanged();
      }
    }
  }
}
