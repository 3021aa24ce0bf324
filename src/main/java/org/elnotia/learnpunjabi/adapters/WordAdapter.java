/*
 * Turns each WordItem into a list row. getView reuses or inflates word_list_item, then sets its
 * picture from the item's icon resource and its two text lines from the title and sub-title.
 * ArrayAdapter holds the items, and getItem supplies the one for each position.
 */
package org.elnotia.learnpunjabi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.elnotia.learnpunjabi.R;
import org.elnotia.learnpunjabi.dataobjects.WordItem;

public class WordAdapter extends ArrayAdapter<WordItem> {

    public WordAdapter(Context context, List<WordItem> wordItems) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, wordItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        // Reuse a recycled row; inflate only when the list offers none.
        if(listItemView == null){
            // attachToRoot stays false because the AdapterView adds the returned row itself.
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.word_list_item, parent, false);
        }

        //get current item
        WordItem currentItem = getItem(position);

        // image
        ImageView icon = listItemView.findViewById(R.id.word_list_item_image);
        // All three views are set on every call, so a recycled row shows only the current item;
        // getIcon must be a drawable resource id.
        icon.setImageResource(currentItem.getIcon());

        // Punjabi word, and how it reads
        TextView title = listItemView.findViewById(R.id.word_list_item_title);
        title.setText(currentItem.getTitle());
        TextView subTitle = listItemView.findViewById(R.id.word_list_item_sub_title);
        subTitle.setText(currentItem.getSubTitle());

        // Taps are handled by the list's item click listener in the activity.
        return listItemView;
    }
}
