/*
 * Chooses and shows cross-promotion ads parsed from server JSON kept in ServerConfigPrefs. The
 * first getInstance call parses the image list, keeping entries whose image file exists locally,
 * then parses the text list. For each list it picks one random entry whose package is not reported
 * installed, and resetInstance forces a re-read. getShowMode adapts the server's mode to whether
 * an image ad was chosen. showImgAdDialog decodes that image into a sized dialog; its click, close
 * and dismiss listeners open the link, clear the view and recycle the bitmap.
 */
package com.dralavia.periodcalendar.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.core.ServerConfigPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广管理器
 */
public final class AdManager {

  // 单例
  private static AdManager instance = null;
  /**
   * The chosen image ad, or null when none qualified. firstText is the market URL, secondText the
   * package name and extraText the local image path.
   */
  private com.dralavia.periodcalendar.model.ExtendedLabeledText imgAd;
  /**
   * The chosen text ad, or null. firstText is the market URL, secondText the package name and
   * extraText the ad name.
   */
  private com.dralavia.periodcalendar.model.OtherLabeledText textAd;

  public final com.dralavia.periodcalendar.model.OtherLabeledText getTextAd() {
    return textAd;
  }

  private AdManager() {
  }

  /**
   * 获得单例对象
   *
   * @return 广告管理器对象
   */
  public static synchronized AdManager getInstance(Context context) {
    // Ads are parsed only on the first call after creation or after resetInstance. The class lock
    // stops two threads that both see null here from each building an instance.
    if (instance == null) {
      instance = new AdManager();
      String adcode = ServerConfigPrefs.getImgAdCode(context);
      // An empty string or an empty JSON array means no image ads, so imgAd stays null. The text
      // ads are still loaded below.
      if (!adcode.equals("") && !adcode.equals("[]")) {
        try {
          // A JSONException anywhere, such as a missing key, abandons the whole image list. imgAd
          // then stays null even if earlier entries were valid.
          JSONArray array = new JSONArray(adcode);

          ArrayList<com.dralavia.periodcalendar.model.ExtendedLabeledText> adBeans =
              new ArrayList<com.dralavia.periodcalendar.model.ExtendedLabeledText>();
          for (int i = 0; i < array.length(); i++) {
            JSONObject ad = array.getJSONObject(i);
            // imgurl is used as a local file path, not as a web address.
            File file = new File(ad.getString("imgurl"));
            // 已经下载了图片的广告才显示
            if (file.exists()) {
              com.dralavia.periodcalendar.model.ExtendedLabeledText bean =
                  new com.dralavia.periodcalendar.model.ExtendedLabeledText();
              bean.firstText = ad.getString("marketurl");
              bean.secondText = ad.getString("package");
              bean.extraText = ad.getString("imgurl");
              adBeans.add(bean);
            }
          }
          instance.imgAd = pickRandomImgAd(context, adBeans);
        } catch (JSONException e1) {
          e1.printStackTrace();
        }
      }
      // This is outside the image try block, so a malformed image list does not stop the text ads
      // from loading.
      instance.loadTextAd(context);
    }
    return instance;
  }

  /**
   * Clears only the cached instance. The next getInstance re-reads both lists and may pick
   * different ads.
   */
  public static void resetInstance() {
    instance = null;
  }

  /**
   * Draws random indexes and removes each bean whose package PackageUtil.isAppInstalled reports,
   * until it draws one that is not reported. Example: with A, B and C where A is installed,
   * drawing index 0 removes A and the next draw is from B and C. It returns null for an empty list
   * or when every package is reported, and it changes the list it is given.
   */
  private static com.dralavia.periodcalendar.model.ExtendedLabeledText pickRandomImgAd(Context context,
      ArrayList<com.dralavia.periodcalendar.model.ExtendedLabeledText> adBeans) {
    int count = adBeans.size();
    while (count > 0) {
      Random random = new Random();
      int randomValue = random.nextInt(count);
      com.dralavia.periodcalendar.model.ExtendedLabeledText bean = adBeans.get(randomValue);
      if (PackageUtil.isAppInstalled(context, bean.secondText)) {
        adBeans.remove(randomValue);
      } else {
        return bean;
      }
      count = adBeans.size();
    }
    return null;
  }

  /**
   * Reads the textadCode key directly. textAd is set only when parsing succeeds; empty input or a
   * JSONException leaves it null for a new instance.
   */
  private void loadTextAd(Context context) {
    SharedPreferences prefs = ServerConfigPrefs.getPrefs(context);
    String adcode = prefs.getString("textadCode", "");

    if (!adcode.equals("") && !adcode.equals("[]")) {
      try {
        JSONArray array = new JSONArray(adcode);
        ArrayList<com.dralavia.periodcalendar.model.OtherLabeledText> adBeans =
            new ArrayList<com.dralavia.periodcalendar.model.OtherLabeledText>();
        for (int i = 0; i < array.length(); i++) {
          JSONObject ad = array.getJSONObject(i);
          com.dralavia.periodcalendar.model.OtherLabeledText bean = new com.dralavia.periodcalendar.model.OtherLabeledText();
          bean.firstText = ad.getString("marketurl");
          bean.secondText = ad.getString("package");
          // Text ads carry a display name here instead of an image path, and no file check is
          // made.
          bean.extraText = ad.getString("ad_name");

          adBeans.add(bean);
        }
        textAd = pickRandomTextAd(context, adBeans);
      } catch (JSONException e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Same random draw and removal as pickRandomImgAd, applied to text ads.
   */
  private static com.dralavia.periodcalendar.model.OtherLabeledText pickRandomTextAd(Context context,
      ArrayList<com.dralavia.periodcalendar.model.OtherLabeledText> adBeans) {
    int count = adBeans.size();
    while (count > 0) {
      Random random = new Random();
      int randomValue = random.nextInt(count);
      com.dralavia.periodcalendar.model.OtherLabeledText bean = adBeans.get(randomValue);
      if (PackageUtil.isAppInstalled(context, bean.secondText)) {
        adBeans.remove(randomValue);
      } else {
        return bean;
      }
      count = adBeans.size();
    }
    return null;
  }

  /**
   * 获得展示模式
   *
   * @param context 上下文
   * @return 展示模式，没有图片广告时模式2降为1，模式3降为0
   */
  public final int getShowMode(Context context) {
    // Mode 0 is used when the server never stored a show value.
    int showMode = ServerConfigPrefs.getPrefs(context).getInt("show", 0);
    // When an image ad exists, case 2 breaks to the final return and case 3 returns directly, so
    // both give the stored mode. Example: stored 2 with imgAd set returns 2.
    switch (showMode) {
      case 2:
        if (imgAd == null) {
          return 1;
        }
        break;
      case 3:
        if (imgAd == null) {
          return 0;
        }
        return showMode;
      default:
        return showMode; // 其他情况不变
    }
    return showMode;
  }

  /**
   * 打开推广链接
   *
   * @param context 上下文
   * @param bean 广告数据
   */
  public static void openAdLink(Context context, com.dralavia.periodcalendar.model.LabeledText bean) {
    // Tries the market intent first. Any exception, such as no activity to handle it, falls back
    // to opening the same firstText in a browser.
    try {
      Intent intent = IntentUtil.getMarketIntent(bean.firstText);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Intent intent = IntentUtil.getBrowserIntent(bean.firstText);
      // This second start is outside the try, so a failure here propagates to the caller.
      context.startActivity(intent);
    }
  }

  /**
   * 展示图片广告
   *
   * @param context 上下文
   * @param callback 广告点击回调函数
   */
  public final void showImgAdDialog(Context context, final AdClickCallback callback) {
    // With no chosen image ad, nothing is shown and the callback is never called.
    if (imgAd == null) {
      return;
    }

    final com.dralavia.periodcalendar.model.ExtendedLabeledText bean = imgAd;

    // 每次展示都重新解码图片，对话框关闭时回收
    Bitmap bitmap = null;

    // Decodes from the path in extraText on every call. An OutOfMemoryError gets one identical
    // retry, and an IOException such as a missing file leaves bitmap null.
    try {
      File file = new File(bean.extraText);
      bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      try {
        File file = new File(bean.extraText);
        bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
      } catch (OutOfMemoryError e2) {
        e2.printStackTrace();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    // When decoding fails, no dialog appears at all.
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    final Dialog dialog = builder.create();
    // show() comes before setting the window content because AlertDialog installs its own content
    // when first shown. Setting img_ad_dialog afterwards replaces it.
    dialog.show();
    try {
      dialog.setCanceledOnTouchOutside(false);
      dialog.getWindow().setContentView(R.layout.img_ad_dialog);
      ImageView imageView = dialog.findViewById(R.id.img_ad);

      if (bitmap != null && !bitmap.isRecycled()) {
        // scale is width divided by height. The image is fitted within 80% of the screen and keeps
        // this ratio.
        float scale = (float) bitmap.getWidth() / bitmap.getHeight();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // 作为基础宽度
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (width / scale);

        // Width starts at 80% of the screen width; if the matching height would exceed 80% of the
        // screen height, the height is capped and the width recomputed. Example: a 500x1000 image
        // on a 1080x1920 screen gives scale 0.5, width 864 and height 1728. That is above 1536, so
        // height becomes 1536 and width 768.
        if (width / scale > screenHeight * 0.8f) {
          height = (int) (screenHeight * 0.8f);
          width = (int) (height * scale);
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(bitmap);
      }

      // The dismiss listener is responsible for recycling the bitmap. Dismissal by ad click, close
      // button or the catch below therefore frees it.
      dialog.setOnDismissListener(new ImgAdDismissListener(this, bitmap));
      imageView.setOnClickListener(new ImgAdClickListener(this, context, bean, callback, dialog));

      ImageView cancelView = dialog.findViewById(R.id.btn_cancel);

      // Closing only clears the image and dismisses; recycling is left to the dismiss listener.
      cancelView.setOnClickListener(new ImgAdCloseListener(this, imageView, dialog));
    } catch (Exception e) {
      // Any failure while building the dialog is reported under ImgAdDialog1. The dialog is then
      // dismissed, and the bitmap is recycled unless it already has been.
      AnalyticsTracker.trackException(context, "ImgAdDialog1", e, true);
      e.getStackTrace();
      if (dialog != null) {
        dialog.dismiss();
      }
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }
}
