/*
 * Lists ten family-member words, each with a title, subtitle, drawable and raw audio clip, and
 * plays the clip of the tapped row. On a tap the current player is released, transient
 * music-stream focus is requested, and only a granted request leads to a new MediaPlayer being
 * created and started. The mMediaPlayer field is shared by the tap handler, both listeners and
 * onStop, and releaseMediaPlayer sets it back to null and abandons focus, so later calls find
 * nothing to free.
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

public class FamilyActivity extends AppCompatActivity {

    /** audio focus management */
    private AudioManager mAudioManager;

    /** mp instance */
    private MediaPlayer mMediaPlayer;

    /** mp completion listener*/
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Frees the finished player and returns focus as soon as the clip ends.
            releaseMediaPlayer();
        }
    };

    /** focus audio listener */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Hears focus changes for requests made with this listener in the tap handler.
        public void onAudioFocusChange(int focusChange) {
            if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
                // After a permanent loss there is no resume, so the player is released outright.
                releaseMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
                //pause
                mMediaPlayer.pause();
                // Pausing and then seeking to 0 makes a later gain replay the word from its
                // beginning.
                mMediaPlayer.seekTo(0);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                // The field may be null by the time focus returns, for example after the clip
                // completed, so start is skipped then.
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);

        // Shared by the focus request in the tap handler and the abandon call in
        // releaseMediaPlayer.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Final so the anonymous listener can read it. Rows follow add order, so position 0 is
        // father, position 1 is mother, and position 9 is aunt.
        final ArrayList<WordItem> words = new ArrayList<WordItem>();
        words.add(new WordItem(getString(R.string.family_title_father), getString(R.string.family_sub_title_father),
                R.drawable.family_father, R.raw.family_father));

        words.add(new WordItem(getString(R.string.family_title_mother), getString(R.string.family_sub_title_mother),
                R.drawable.family_mother, R.raw.family_mother));
        words.add(new WordItem(getString(R.string.family_title_grand_father), getString(R.string.family_sub_title_grand_father),
                R.drawable.family_grandfather, R.raw.family_grandfather));
        words.add(new WordItem(getString(R.string.family_title_grand_mother), getString(R.string.family_sub_title_grand_mother),
                R.drawable.family_grandmother, R.raw.family_grandmother));
        words.add(new WordItem(getString(R.string.family_title_son), getString(R.string.family_sub_title_son),
                R.drawable.family_son, R.raw.family_son));
        words.add(new WordItem(getString(R.string.family_title_daughter), getString(R.string.family_sub_title_daughter),
                R.drawable.family_daughter, R.raw.family_daughter));
        words.add(new WordItem(getString(R.string.family_title_brother), getString(R.string.family_sub_title_brother),
                R.drawable.family_brother, R.raw.family_brother));
        words.add(new WordItem(getString(R.string.family_title_sister), getString(R.string.family_sub_title_sister),
                R.drawable.family_sister, R.raw.family_sister));
        words.add(new WordItem(getString(R.string.family_title_uncle), getString(R.string.family_sub_title_uncle),
                R.drawable.family_uncle, R.raw.family_uncle));
        words.add(new WordItem(getString(R.string.family_title_aunt), getString(R.string.family_sub_title_aunt),
                R.drawable.family_aunt, R.raw.family_aunt));

        // The adapter renders rows from the same list the tap handler indexes by position.
        WordAdapter adapter = new WordAdapter(this, words);
        ListView listView = findViewById(R.id.family_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Release Audio Resources
                releaseMediaPlayer();
                // Get the audio resource of the item the user clicked on
                int audioResId = words.get(position).getAudioResId();
                // An audio id of 0 counts as no clip; the tap then only stops what was playing.
                if (audioResId != 0) {
                    // Request audio focus
                    int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    // Only a granted request creates a player; otherwise mMediaPlayer stays null
                    // after the release above.
                    if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Builds a player for the tapped member's raw resource and keeps it in the
                        // shared field for the listeners to use.
                        mMediaPlayer = MediaPlayer.create(FamilyActivity.this, audioResId);
                        mMediaPlayer.start();

                        // From here the end of the clip triggers releaseMediaPlayer.
                        mMediaPlayer.setOnCompletionListener(mCompletionListener);
                    }
                }

            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stopping the activity frees any player and abandons focus, whether or not a clip is
        // still playing.
        releaseMediaPlayer();
    }

    /**
     * release resources associated with mp instance
     */
    public void releaseMediaPlayer(){
        // With no player held the method does nothing, so repeated calls from completion, focus
        // loss, taps and onStop do not clash.
        if(mMediaPlayer != null) {
            mMediaPlayer.release();

            // Clearing the field tells the focus listener and later release calls that no player
            // exists.
            mMediaPlayer = null;

            // Focus is given up with the same listener that requested it, and only when a player
            // was held.
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }
}
