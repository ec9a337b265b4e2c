// Stand-in for the ScalableVideoView library's ScalableVideoView: a TextureView that plays one
// source with an android.media.MediaPlayer.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    protected MediaPlayer mMediaPlayer;

    public ScalableVideoView(Context context) {
        this(context, null);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            if (isAvailable()) mMediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        return mMediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Sets the source to play. */
    public void setDataSource(Context context, Uri uri) throws IOException {
        player().setDataSource(context, uri);
    }

    /** Prepares the source set by setDataSource(). */
    public void prepare() throws IOException {
        player().prepare();
    }

    /** Starts playing. */
    public void start() {
        player().start();
    }

    /** Stops playing. */
    public void stop() {
        player().stop();
    }

    public void pause() {
        player().pause();
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        player().setOnInfoListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player().setOnCompletionListener(listener);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer == null) return;
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * The video is drawn unscaled; the library's ScalableVideoView scales it by its ScalableType.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(new Surface(texture));
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
