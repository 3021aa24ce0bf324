/*
 * Builds the launcher's four category entries, each pairing a title string, an icon drawable and
 * the activity class to open, and hands them to a CategoryAdapter bound to the layout's ListView.
 */
package org.elnotia.learnpunjabi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

import org.elnotia.learnpunjabi.adapters.CategoryAdapter;
import org.elnotia.learnpunjabi.dataobjects.CategoryItem;

/**
 * The launcher screen: lists the categories, and tapping a row opens that category's screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Add order is display order: MainActivityTest expects alphabets, colours, days and family
        // at positions 0 to 3.
        ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
        categories.add(new CategoryItem(getString(R.string.category_alphabets), R.drawable.category_alphabets,
                AlphabetsActivity.class));
        categories.add(new CategoryItem(getString(R.string.category_colors), R.drawable.category_colors,
                ColorsActivity.class));
        categories.add(new CategoryItem(getString(R.string.category_days), R.drawable.category_days,
                DaysActivity.class));
        categories.add(new CategoryItem(getString(R.string.category_family), R.drawable.category_family,
                FamilyActivity.class));

        // CategoryAdapter opens the tapped row's screen itself.
        CategoryAdapter adapter = new CategoryAdapter(this, categories);
        // Needs setContentView above to have run first, otherwise the lookup finds no view and
        // setAdapter fails.
        ListView listView = findViewById(R.id.category_list_view);
        listView.setAdapter(adapter);
    }
}
