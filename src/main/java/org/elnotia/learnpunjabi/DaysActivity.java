/*
 * Lists the seven weekdays, Sunday first, and plays the tapped day's audio clip. Each tap releases
 * the current player, requests transient music-stream focus, and, if focus is granted, creates and
 * starts a MediaPlayer from that item's raw resource. The shared mMediaPlayer field is cleared by
 * releaseMediaPlayer, which the completion listener, the focus listener, the next tap and onStop
 * all call.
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

public class DaysActivity extends AppCompatActivity {

    /** audio focus management */
    private AudioManager mAudioManager;

    /** mp instance */
    private MediaPlayer mMediaPlayer;

    /** mp completion listener*/
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // At the end of a clip the player is freed and focus returned.
            releaseMediaPlayer();
        }
    };

    /** focus audio listener */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // The same listener is registered with each focus request, so it tracks the clip currently
        // held in mMediaPlayer.
        public void onAudioFocusChange(int focusChange) {
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                // Losing focus for good releases the player instead of pausing it.
                releaseMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
                //pause
                mMediaPlayer.pause();
                // The clip is paused and rewound to 0, so a regain plays the day's name again from
                // its start.
                mMediaPlayer.seekTo(0);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                // The guard covers a player that was already released and set to null before focus
                // came back.
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days);

        // Looked up once here and used both for requesting focus and for abandoning it.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Final for use in the listener; list index equals row position, so row 0 is Sunday and
        // row 6 is Saturday.
        final ArrayList<WordItem> words = new ArrayList<WordItem>();
        words.add(new WordItem(getString(R.string.day_sunday_title), getString(R.string.day_sunday_sub_title),
                R.drawable.weekdays_sunday, R.raw.day_sunday));
        words.add(new WordItem(getString(R.string.day_monday_title), getString(R.string.day_monday_sub_title),
                R.drawable.weekdays_monday, R.raw.day_monday));
        words.add(new WordItem(getString(R.string.day_tuesday_title), getString(R.string.day_tuesday_sub_title),
                R.drawable.weekdays_tuesday, R.raw.day_tuesday));
        words.add(new WordItem(getString(R.string.day_wednesday_title), getString(R.string.day_wednesday_sub_title),
                R.drawable.weekdays_wednesday, R.raw.day_wednesday));
        words.add(new WordItem(getString(R.string.day_thursday_title), getString(R.string.day_thursday_sub_title),
                R.drawable.weekdays_thursday, R.raw.day_thursday));
        words.add(new WordItem(getString(R.string.day_friday_title), getString(R.string.day_friday_sub_title),
                R.drawable.weekdays_friday, R.raw.day_friday));
        words.add(new WordItem(getString(R.string.day_saturday_title), getString(R.string.day_saturday_sub_title),
                R.drawable.weekdays_saturday, R.raw.day_saturday));

        // Rows come from this same list, which lets onItemClick resolve a tap with
        // words.get(position).
        WordAdapter adapter = new WordAdapter(this, words);
        ListView listView = findViewById(R.id.days_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Release Audio Resources
                releaseMediaPlayer();
                // Get the audio resource of the item the user clicked on
                int audioResId = words.get(position).getAudioResId();
                // Items whose audio id is 0 play nothing after the old clip is released.
                if (audioResId != 0) {
                    // Request audio focus
                    int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // A refused request leaves no player, and the field stays null.
                    if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mMediaPlayer = MediaPlayer.create(DaysActivity.this, audioResId);
                        mMediaPlayer.start();

                        // Ties the end of playback to releaseMediaPlayer.
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }

            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        // No player or focus is kept once the activity stops.
        releaseMediaPlayer();
    }

    /**
     * release resources associated with mp instance
     */
    public void releaseMediaPlayer(){
        // Safe to reach more than once, because after the first release the field is null and
        // nothing runs.
        if(mMediaPlayer != null) {
            mMediaPlayer.release();

            mMediaPlayer = null;

            // The listener object identifies the focus request being abandoned.
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
}
