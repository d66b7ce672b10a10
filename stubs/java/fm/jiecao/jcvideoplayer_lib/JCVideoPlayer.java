// Stand-in for the JieCao video player (fm.jiecao.jcvideoplayer_lib.JCVideoPlayer): plays one URL through
// android.media.MediaPlayer on a SurfaceView; one player plays at a time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Plays one URL with the platform MediaPlayer on a SurfaceView, and the static playing field lets
 * each startPlayLogic release the previous player first; start, end, error and release all call
 * onStateChanged. This stub ignores the screen argument and has no fullscreen mode or progress
 * display, both of which the library's player has.
 */
public class JCVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static JCVideoPlayer playing;
    protected String url;
    protected MediaPlayer player;
    protected boolean prepared;
    private SurfaceHolder surface;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stops and releases the player that is playing, if any. */
    public static void releaseAllVideos() {
        if (playing != null) playing.release();
    }

    /** Sets the video to play; false when there is no URL. screen and objects are the subclass's. */
    public boolean setUp(String url, int screen, Object... objects) {
        if (TextUtils.isEmpty(url)) return false;
        release();
        this.url = url;
        return true;
    }

    public void startPlayLogic() {
        releaseAllVideos();
        playing = this;
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            if (surface != null) player.setDisplay(surface);
            player.prepareAsync();
            onStateChanged();
        } catch (Exception e) {
            release();
        }
    }

    protected void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playing == this) playing = null;
        onStateChanged();
    }

    /** Called when playback starts, pauses, resumes or ends. */
    protected void onStateChanged() {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        onStateChanged();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) player.setDisplay(null);
    }
}
