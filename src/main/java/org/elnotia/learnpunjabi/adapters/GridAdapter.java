/*
 * Turns each GridItem into a grid tile. getView reuses or inflates grid_item, paints its
 * background from the item's colour resource and fills the title and sub-title views. ArrayAdapter
 * keeps the list of items, and its getItem supplies the item for each position.
 */
package org.elnotia.learnpunjabi.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.elnotia.learnpunjabi.R;
import org.elnotia.learnpunjabi.dataobjects.GridItem;

public class GridAdapter extends ArrayAdapter<GridItem> {

    public GridAdapter(Context context, List<GridItem> gridItems) {
        // Resource 0 is passed because getView inflates its own tile layout.
        super(context, 0, gridItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridItemView = convertView;

        // Reuse a recycled tile; inflate only when the grid offers none.
        if(gridItemView == null){
            // attachToRoot stays false because the AdapterView adds the returned tile itself.
            gridItemView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);
        }

        //get current item
        GridItem currentItem = getItem(position);

        // the tile's own colour
        gridItemView.setBackgroundColor(ContextCompat.getColor(getContext(), currentItem.getColour()));

        // letter, and its name
        TextView title = gridItemView.findViewById(R.id.grid_item_title);
        title.setText(currentItem.getTitle());
        TextView subTitle = gridItemView.findViewById(R.id.grid_item_sub_title);
        subTitle.setText(currentItem.getSubTitle());

        // Taps are handled by the grid's item click listener in the activity.
        return gridItemView;
    }
}
