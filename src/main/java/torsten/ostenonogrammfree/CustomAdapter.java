/*
 * Fills list rows like SimpleAdapter, then greys out the R.id.Itemname text of rows whose entry in
 * MainActivity.menuflag is false and shows others in black.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class CustomAdapter extends SimpleAdapter
{
    CustomAdapter(Context context, List<? extends Map<String, ?>> data,
                  int resource, String[] from, int[] to)
    {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);
        TextView itemName = view.findViewById(R.id.Itemname);
        // Both branches set the colour, so recycled views never keep a previous row's colour;
        // menuflag must have an entry for every row position.
        if(!MainActivity.menuflag[position]){
            itemName.setTextColor(Color.parseColor("gray"));
        }
        else {
            itemName.setTextColor(Color.parseColor("black"));
        }

        return view;
    }
}
