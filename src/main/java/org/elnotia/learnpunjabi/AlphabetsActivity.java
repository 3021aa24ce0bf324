/*
 * Shows a grid of 35 entries and plays an entry's audio clip when it is tapped. Each entry is
 * built from a title string, a subtitle string, a color resource and a raw audio resource. A tap
 * first releases any earlier player, then asks the AudioManager for transient focus on the music
 * stream, and only if focus is granted does it create and start a MediaPlayer for that entry. The
 * tap handler, the completion listener, the focus listener and onStop all share the mMediaPlayer
 * field. Because each tap releases before it creates, the field holds at most one player at a
 * time.
 */
package org.elnotia.learnpunjabi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import org.elnotia.learnpunjabi.adapters.GridAdapter;
import org.elnotia.learnpunjabi.dataobjects.GridItem;

public class AlphabetsActivity extends AppCompatActivity {

    /** audio focus management */
    private AudioManager mAudioManager;

    /** mp instance */
    private MediaPlayer mMediaPlayer;

    /** mp completion listener*/
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Playback reached its end, so the player is freed and focus is given back at once
            // instead of being held until the next tap or onStop.
            releaseMediaPlayer();
        }
    };

    /** focus audio listener */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // This listener is passed with every focus request in the tap handler, so it hears the
        // focus changes that apply to the clip in mMediaPlayer.
        public void onAudioFocusChange(int focusChange) {
            // On permanent loss the clip will not resume, so the player is released, which also
            // abandons focus.
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                releaseMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
                //pause
                mMediaPlayer.pause();
                // Transient loss, including the duckable kind, pauses and rewinds to position 0,
                // so a later gain replays the clip from its start rather than from the middle.
                mMediaPlayer.seekTo(0);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                // On gain, start is called only if a player still exists, because completion or
                // onStop may have released it and set the field to null in the meantime.
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabets);

        // Kept in a field because the tap handler requests focus and releaseMediaPlayer abandons
        // it through this same manager.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Declared final so the anonymous click listener can read it. List order fixes grid order,
        // so the nth add lands at position n-1, and onItemClick uses that position to choose the
        // clip.
        final ArrayList<GridItem> words = new ArrayList<GridItem>();
        // Every entry pairs resources with the same number; for example, entry 1 uses
        // alphabet_1_title, alphabet_1_sub_title, gridItemColor1 and raw alphabet_1.
        words.add(new GridItem(getString(R.string.alphabet_1_title), getString(R.string.alphabet_1_sub_title),
                R.color.gridItemColor1, R.raw.alphabet_1));
        words.add(new GridItem(getString(R.string.alphabet_2_title), getString(R.string.alphabet_2_sub_title),
                R.color.gridItemColor2, R.raw.alphabet_2));
        words.add(new GridItem(getString(R.string.alphabet_3_title), getString(R.string.alphabet_3_sub_title),
                R.color.gridItemColor3, R.raw.alphabet_3));
        words.add(new GridItem(getString(R.string.alphabet_4_title), getString(R.string.alphabet_4_sub_title),
                R.color.gridItemColor4, R.raw.alphabet_4));
        words.add(new GridItem(getString(R.string.alphabet_5_title), getString(R.string.alphabet_5_sub_title),
                R.color.gridItemColor5, R.raw.alphabet_5));
        words.add(new GridItem(getString(R.string.alphabet_6_title), getString(R.string.alphabet_6_sub_title),
                R.color.gridItemColor6, R.raw.alphabet_6));
        words.add(new GridItem(getString(R.string.alphabet_7_title), getString(R.string.alphabet_7_sub_title),
                R.color.gridItemColor7, R.raw.alphabet_7));
        words.add(new GridItem(getString(R.string.alphabet_8_title), getString(R.string.alphabet_8_sub_title),
                R.color.gridItemColor8, R.raw.alphabet_8));
        words.add(new GridItem(getString(R.string.alphabet_9_title), getString(R.string.alphabet_9_sub_title),
                R.color.gridItemColor9, R.raw.alphabet_9));
        words.add(new GridItem(getString(R.string.alphabet_10_title), getString(R.string.alphabet_10_sub_title),
                R.color.gridItemColor10, R.raw.alphabet_10));
        words.add(new GridItem(getString(R.string.alphabet_11_title), getString(R.string.alphabet_11_sub_title),
                R.color.gridItemColor11, R.raw.alphabet_11));
        words.add(new GridItem(getString(R.string.alphabet_12_title), getString(R.string.alphabet_12_sub_title),
                R.color.gridItemColor12, R.raw.alphabet_12));
        words.add(new GridItem(getString(R.string.alphabet_13_title), getString(R.string.alphabet_13_sub_title),
                R.color.gridItemColor13, R.raw.alphabet_13));
        words.add(new GridItem(getString(R.string.alphabet_14_title), getString(R.string.alphabet_14_sub_title),
                R.color.gridItemColor14, R.raw.alphabet_14));
        words.add(new GridItem(getString(R.string.alphabet_15_title), getString(R.string.alphabet_15_sub_title),
                R.color.gridItemColor15, R.raw.alphabet_15));
        words.add(new GridItem(getString(R.string.alphabet_16_title), getString(R.string.alphabet_16_sub_title),
                R.color.gridItemColor16, R.raw.alphabet_16));
        words.add(new GridItem(getString(R.string.alphabet_17_title), getString(R.string.alphabet_17_sub_title),
                R.color.gridItemColor17, R.raw.alphabet_17));
        words.add(new GridItem(getString(R.string.alphabet_18_title), getString(R.string.alphabet_18_sub_title),
                R.color.gridItemColor18, R.raw.alphabet_18));
        words.add(new GridItem(getString(R.string.alphabet_19_title), getString(R.string.alphabet_19_sub_title),
                R.color.gridItemColor19, R.raw.alphabet_19));
        words.add(new GridItem(getString(R.string.alphabet_20_title), getString(R.string.alphabet_20_sub_title),
                R.color.gridItemColor20, R.raw.alphabet_20));
        words.add(new GridItem(getString(R.string.alphabet_21_title), getString(R.string.alphabet_21_sub_title),
                R.color.gridItemColor21, R.raw.alphabet_21));
        words.add(new GridItem(getString(R.string.alphabet_22_title), getString(R.string.alphabet_22_sub_title),
                R.color.gridItemColor22, R.raw.alphabet_22));
        words.add(new GridItem(getString(R.string.alphabet_23_title), getString(R.string.alphabet_23_sub_title),
                R.color.gridItemColor23, R.raw.alphabet_23));
        words.add(new GridItem(getString(R.string.alphabet_24_title), getString(R.string.alphabet_24_sub_title),
                R.color.gridItemColor24, R.raw.alphabet_24));
        words.add(new GridItem(getString(R.string.alphabet_25_title), getString(R.string.alphabet_25_sub_title),
                R.color.gridItemColor25, R.raw.alphabet_25));
        words.add(new GridItem(getString(R.string.alphabet_26_title), getString(R.string.alphabet_26_sub_title),
                R.color.gridItemColor26, R.raw.alphabet_26));
        words.add(new GridItem(getString(R.string.alphabet_27_title), getString(R.string.alphabet_27_sub_title),
                R.color.gridItemColor27, R.raw.alphabet_27));
        words.add(new GridItem(getString(R.string.alphabet_28_title), getString(R.string.alphabet_28_sub_title),
                R.color.gridItemColor28, R.raw.alphabet_28));
        words.add(new GridItem(getString(R.string.alphabet_29_title), getString(R.string.alphabet_29_sub_title),
                R.color.gridItemColor29, R.raw.alphabet_29));
        words.add(new GridItem(getString(R.string.alphabet_30_title), getString(R.string.alphabet_30_sub_title),
                R.color.gridItemColor30, R.raw.alphabet_30));
        words.add(new GridItem(getString(R.string.alphabet_31_title), getString(R.string.alphabet_31_sub_title),
                R.color.gridItemColor31, R.raw.alphabet_31));
        words.add(new GridItem(getString(R.string.alphabet_32_title), getString(R.string.alphabet_32_sub_title),
                R.color.gridItemColor32, R.raw.alphabet_32));
        words.add(new GridItem(getString(R.string.alphabet_33_title), getString(R.string.alphabet_33_sub_title),
                R.color.gridItemColor33, R.raw.alphabet_33));
        words.add(new GridItem(getString(R.string.alphabet_34_title), getString(R.string.alphabet_34_sub_title),
                R.color.gridItemColor34, R.raw.alphabet_34));
        words.add(new GridItem(getString(R.string.alphabet_35_title), getString(R.string.alphabet_35_sub_title),
                R.color.gridItemColor35, R.raw.alphabet_35));

        // The adapter builds the grid cells from the same list that onItemClick indexes, so
        // position p in the grid is words.get(p).
        GridAdapter adapter = new GridAdapter(this, words);
        GridView gridView = findViewById(R.id.alphabets_grid_view);
        gridView.setAdapter(adapter);

        // Handles each tap: release the old clip, check the entry's audio id, request focus, then
        // create and start a new player.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Release Audio Resources
                releaseMediaPlayer();
                // Get the audio resource of the item the user clicked on
                int audioResId = words.get(position).getAudioResId();
                // An id of 0 is treated as no audio, so the tap only stops the earlier clip and
                // plays nothing new.
                if (audioResId != 0) {
                    // Request audio focus
                    int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                                                    AudioManager.STREAM_MUSIC,
                                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // If focus is refused, no player is created and mMediaPlayer stays null from
                    // the release above.
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // The player is created from the raw resource id of the tapped entry and
                        // stored in the shared field.
                        mMediaPlayer = MediaPlayer.create(AlphabetsActivity.this, audioResId);
                        mMediaPlayer.start();

                        // Once this is registered, the end of the clip routes to
                        // releaseMediaPlayer.
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen releases any player and abandons focus, so no clip keeps playing or
        // holding focus after onStop.
        releaseMediaPlayer();
    }

    /**
     * release resources associated with mp instance
     */
    public void releaseMediaPlayer(){
        // The null check makes repeated calls do nothing, since completion, permanent focus loss,
        // the next tap and onStop can each call this method.
        if(mMediaPlayer != null) {
            mMediaPlayer.release();

            // Setting the field to null is what the gain branch of the focus listener and this
            // method's own check test against.
            mMediaPlayer = null;

            // The same listener object that was passed to requestAudioFocus identifies which
            // request is being given up.
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
}
