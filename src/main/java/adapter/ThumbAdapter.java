/*
 * Base of the thumbnail adapters. A subclass supplies only the drawable for an item and, if it
 * wants, a word for a position, and getView binds both into the item_thumb layout. The list is
 * kept by reference, not copied, so the caller and the subclasses share it and must notify the
 * adapter after changing it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridefen.bodybuilderphotosuit.R;

import java.util.ArrayList;

/**
 * A list of thumbs for a HorizontalListView, each with an optional word over it.
 */
abstract class ThumbAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Package-private so subclasses such as SuitAdapter can read an item by position inside
     * markOf.
     */
    final ArrayList<T> items;

    ThumbAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /** The drawable shown for the item. */
    abstract int thumbOf(T item);

    /** The word shown over the item, or null for none. */
    String markOf(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so both the image and the word below must be
        // set on every call, not only when the row is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        ((ImageView) view.findViewById(R.id.ivThumb)).setImageResource(thumbOf(items.get(position)));
        TextView mark = view.findViewById(R.id.tvMark);
        String word = markOf(position);
        mark.setText(word);
        // GONE hides the label for a null word and also clears a word left over on a recycled row.
        mark.setVisibility(word == null ? View.GONE : View.VISIBLE);
        return view;
    }
}
