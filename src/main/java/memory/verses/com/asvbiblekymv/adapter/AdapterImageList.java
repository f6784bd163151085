/*
 * Shows a fixed 50 rows that alternate between two drawables; no data list backs the adapter.
 */
package memory.verses.com.asvbiblekymv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import memory.verses.com.asvbiblekymv.R;

public class AdapterImageList extends BaseAdapter {
    Context mContext;

    public AdapterImageList(Context cxt) {
        mContext = cxt;

    }

    @Override
    public int getCount() {
        // The row count is a constant 50, whatever the content.
        return 50;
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
            v = mInflater.inflate(R.layout.adapter_images_item, null);
            holder = new ViewHolder();
            holder.imgVerces = v.findViewById(R.id.imgVerces);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Even positions show download and odd ones show download1: positions 0, 2 and 4 get the
        // first, and 1, 3 and 5 get the second.
        if (position % 2 == 0) {
            holder.imgVerces.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download));
        } else {
            holder.imgVerces.setImageDrawable(mContext.getResources().getDrawable(R.drawable.download1));
        }

        return v;
    }

    class ViewHolder {
        ImageView imgVerces;
    }

}
