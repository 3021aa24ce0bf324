/*
 * Binds each CategoryItem in a list to a row showing its icon and title, and makes tapping the row
 * start the activity class that item carries. The ArrayAdapter superclass holds the list and
 * returns items by position, while getView builds or reuses a row for each position.
 */
package org.elnotia.learnpunjabi.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.elnotia.learnpunjabi.R;
import org.elnotia.learnpunjabi.dataobjects.CategoryItem;

public class CategoryAdapter extends ArrayAdapter<CategoryItem> {

    public CategoryAdapter(Context context, List<CategoryItem> categoryItems) {
        // The 0 layout id is never used, since getView below inflates category_list_item itself
        // rather than relying on the superclass's default row.
        super(context, 0, categoryItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItemView = convertView;

        // convertView is null only when no recycled row is offered; a reused row still shows the
        // old item, so every view below must be reset on each call.
        if(listItemView == null){
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.category_list_item, parent, false);
        }

        //get current item
        final CategoryItem currentItem = getItem(position);

        // image
        ImageView icon = listItemView.findViewById(R.id.category_list_item_image);
        icon.setImageResource(currentItem.getIcon());

        // set category name
        TextView title = listItemView.findViewById(R.id.category_list_item_title);
        title.setText(currentItem.getTitle());

        // open the category's activity on click
        listItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), currentItem.getActivityToOpen());

                getContext().startActivity(i);
            }
        });

        return listItemView;
    }
}
