/*
 * Lists font asset paths and renders each row in its own font, labelled with a name cut from the
 * path.
 */
package memory.verses.com.asvbiblekymv.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import memory.verses.com.asvbiblekymv.R;

public class AdapterFontChanges extends BaseAdapter {
    Context mContext;
    String[] listFontName;

    /**
     * Keeps the caller's array by reference, so later changes to its entries appear on the next
     * bind.
     */
    public AdapterFontChanges(Context cxt, String[] list) {
        mContext = cxt;
        listFontName = list;

    }

    @Override
    public int getCount() {
        return listFontName.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_fontlist_item, null);
            holder = new ViewHolder();
            holder.txtFontName = v.findViewById(R.id.txtFontName);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A Typeface is created from assets on every bind, recycled rows included, and
        // createFromAsset throws if the path is not found.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(), listFontName[position]);
        holder.txtFontName.setTypeface(face);
        // The name is the file name without its folder and extension, e.g. "YogaOT".
        String fontName = listFontName[position];
        // Precondition: the path needs a '.' after its last '/'. Without one, lastIndexOf('.')
        // gives -1 and substring throws. A path with no folder starts at index 0.
        holder.txtFontName.setText(fontName.substring(fontName.lastIndexOf('/') + 1, fontName.lastIndexOf('.')));

        return v;
    }

    class ViewHolder {
        TextView txtFontName;
    }

}
