package com.telbevel.isod.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.telbevel.isod.R;
import com.telbevel.isod.utils.Utils;

/**
 * Plays the video guide whose address comes in the "url" extra (MainActivity.showVideo), with the
 * usual play/pause controls; it closes when the video ends or cannot be played.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        View progressBar = findViewById(R.id.progressBar);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        videoView.setOnPreparedListener(mediaPlayer -> {
            progressBar.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnCompletionListener(mediaPlayer -> finish());
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Utils.showToast(this, R.string.something_went_wrong);
            finish();
            return true;
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }
}
