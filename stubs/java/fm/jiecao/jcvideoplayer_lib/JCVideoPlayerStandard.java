// Stand-in for the JieCao video player's standard skin (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard):
// the poster, a title, a back button and a play/pause button over the player.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lays a poster, back button, title and play/pause button over the player, starts or toggles
 * playback on a tap, and redraws the button through onStateChanged, hiding the poster while a
 * player exists. Unlike the library's standard skin, it has no seek bar, progress bar, loading
 * indicator or fullscreen button.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer implements View.OnClickListener {
    public ImageView backButton;
    public ImageView thumbImageView;
    private final TextView titleView;
    private final ImageView startButton;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp), Gravity.TOP);
        titleParams.leftMargin = (int) (48 * dp);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, titleParams);
        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.CENTER));
        onStateChanged();
    }

    /** objects[0], when given, is the title shown over the video. */
    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        boolean set = super.setUp(url, screen, objects);
        if (set) titleView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        return set;
    }

    public void backGone() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            if (url != null) startPlayLogic();
        } else if (!prepared) {
            return;
        } else if (player.isPlaying()) {
            player.pause();
            onStateChanged();
        } else {
            player.start();
            onStateChanged();
        }
    }

    @Override
    protected void onStateChanged() {
        boolean isPlaying = player != null && player.isPlaying();
        startButton.setImageResource(isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbImageView.setVisibility(player == null ? View.VISIBLE : View.GONE);
    }
}
