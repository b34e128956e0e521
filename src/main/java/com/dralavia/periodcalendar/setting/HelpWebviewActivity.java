/*
 * Plays a help video from addresses passed in by the caller. The caller sends a list of video
 * addresses under "url" and a string resource id under "title". playVideos builds a VideoView for
 * the entry at currentVideoIndex and attaches the shared MediaController plus listener objects for
 * prepare, completion and error. A loading dialog is shown before anything else and is dismissed
 * here only when building the view throws.
 */
package com.dralavia.periodcalendar.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ovula.traking.R;
import com.dralavia.periodcalendar.BaseSettingActivity;

import java.util.ArrayList;

public class HelpWebviewActivity extends BaseSettingActivity {

    private ArrayList<String> videoUrls;

    private int titleResId;

    MediaController mediaController;

    private RelativeLayout videoLayout;

    ProgressDialog progressDialog;

    /**
     * Index into the address list; it starts at 0, so the first address is the one played first.
     */
    int currentVideoIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_help_webview);
        videoLayout = (RelativeLayout) this
                .findViewById(R.id.video_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.loding));
        progressDialog.show();
        mediaController = new MediaController(this, false);
        Intent intent = this.getIntent();
        // Unchecked cast; callers such as HowBackupVideoActivity put an ArrayList<String> under
        // this key.
        videoUrls = (ArrayList<String>) intent
                .getSerializableExtra("url");
        // Falls back to main_setting as the title when the extra is absent.
        titleResId = intent.getIntExtra("title", R.string.main_setting);
        initActionBar();
        setTitleText(getString(titleResId));
        // With a null or empty list, no video view is created at all.
        if (videoUrls != null && videoUrls.size() > 0) {
            playVideos(videoUrls);
        }

    }

    void playVideos(ArrayList<String> videoUrl) {
        try {
            VideoView videoView = new VideoView(this);
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(layout);
            // Clears any earlier video view so only one player sits in the layout.
            videoLayout.removeAllViews();
            videoLayout.addView(videoView);
            // Places the video surface above the window and makes its pixel format transparent, so
            // window content shows wherever the surface draws nothing.
            videoView.setZOrderOnTop(true);
            videoView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            videoView.setVideoPath(videoUrl.get(currentVideoIndex));
            videoView.setMediaController(mediaController);
            videoView.setOnPreparedListener(new HelpVideoPreparedListener(
                    this, videoView));
            videoView.setOnCompletionListener(new HelpVideoCompletionListener(
                    this, videoUrl));
            videoView.setOnErrorListener(new HelpVideoErrorListener(this));

        } catch (Exception exc) {
            exc.printStackTrace();
            progressDialog.dismiss();
        } catch (Error err) {
            err.printStackTrace();
            progressDialog.dismiss();
        }

    }

    @Override
    public final void setPageName() {
        pageName = "帮助视频播放界面";
    }
}
