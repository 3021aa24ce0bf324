/*
 * Shows a list of nine color words and plays the tapped word's audio clip. Each WordItem is built
 * from a title string, a subtitle string, a drawable and a raw audio resource. A tap releases any
 * earlier player, requests transient focus on the music stream, and creates and starts a new
 * MediaPlayer only when focus is granted. One mMediaPlayer field is shared by the tap handler, the
 * completion and focus listeners, and onStop, and releaseMediaPlayer clears it and gives up focus.
 */
package org.elnotia.learnpunjabi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.elnotia.learnpunjabi.adapters.WordAdapter;
import org.elnotia.learnpunjabi.dataobjects.WordItem;

public class ColorsActivity extends AppCompatActivity {

    /** audio focus management */
    private AudioManager mAudioManager;

    /** mp instance */
    private MediaPlayer mMediaPlayer;

    /** mp completion listener*/
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // When a clip finishes, its player is released straight away and focus is abandoned.
            releaseMediaPlayer();
        }
    };

    /** focus audio listener */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Receives focus changes for the request made in the tap handler with this same listener.
        public void onAudioFocusChange(int focusChange) {
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                // Permanent loss ends playback for good, so the player is freed rather than
                // paused.
                releaseMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
                //pause
                mMediaPlayer.pause();
                // Rewinding after the pause means a later focus gain restarts the word from
                // position 0.
                mMediaPlayer.seekTo(0);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                // The player may already be null here after completion or onStop, so start is
                // guarded.
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colors);

        // The same manager is used to request focus on a tap and to abandon it on release.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Final so the click listener can index it; the list order is the row order, so tapping
        // row 3 plays the clip of the fourth add, color_red.
        final ArrayList<WordItem> words = new ArrayList<WordItem>();
        words.add(new WordItem(getString(R.string.color_white_title), getString(R.string.color_white_sub_title),
                R.drawable.colors_white, R.raw.color_white));
        words.add(new WordItem(getString(R.string.color_yellow_title), getString(R.string.color_yellow_sub_title),
                R.drawable.colors_yellow, R.raw.color_yellow));
        words.add(new WordItem(getString(R.string.color_orange_title), getString(R.string.color_orange_sub_title),
                R.drawable.colors_orange, R.raw.color_orange));
        words.add(new WordItem(getString(R.string.color_red_title), getString(R.string.color_red_sub_title),
                R.drawable.colors_red, R.raw.color_red));
        words.add(new WordItem(getString(R.string.color_blue_title), getString(R.string.color_blue__sub_title),
                R.drawable.colors_blue, R.raw.color_blue));
        words.add(new WordItem(getString(R.string.color_green_title), getString(R.string.color_green_sub_title),
                R.drawable.colors_green, R.raw.color_green));
        words.add(new WordItem(getString(R.string.color_brown_title), getString(R.string.color_brown_sub_title),
                R.drawable.colors_brown, R.raw.color_brown));
        words.add(new WordItem(getString(R.string.color_grey_title), getString(R.string.color_grey_sub_title),
                R.drawable.colors_grey, R.raw.color_gray));
        words.add(new WordItem(getString(R.string.color_black_title), getString(R.string.color_black_sub_title),
                R.drawable.colors_black, R.raw.color_black));

        // The adapter and the click handler share one list, so a row's position maps directly to
        // its WordItem.
        WordAdapter adapter = new WordAdapter(this, words);
        ListView listView = findViewById(R.id.colors_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Release Audio Resources
                releaseMediaPlayer();
                // Get the audio resource of the item the user clicked on
                int audioResId = words.get(position).getAudioResId();
                // A resource id of 0 means the item has no audio; the earlier clip has still been
                // released.
                if (audioResId != 0) {
                    // Request audio focus
                    int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                                                    AudioManager.STREAM_MUSIC,
                                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // Without granted focus no player is made, and mMediaPlayer remains null.
                    if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(ColorsActivity.this, audioResId);
                        mMediaPlayer.start();

                        // Completion then releases the player and abandons focus.
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }

            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops and frees any clip when the activity is no longer visible.
        releaseMediaPlayer();
    }

    /**
     * release resources associated with mp instance
     */
    public void releaseMediaPlayer(){
        // Calls after the player is already gone fall through and do nothing.
        if(mMediaPlayer != null) {
            mMediaPlayer.release();

            mMediaPlayer = null;

            // Focus is abandoned only on the path where a player existed.
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
}
