/*
 * Pairs each app name from the given array with the icon at the same index of the array_apps_icons
 * resource array, inflating one row per name.
 */
package memory.verses.com.asvbiblekymv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import memory.verses.com.asvbiblekymv.R;

public class AdapterMoreApps extends BaseAdapter {
    Context mContext;
    String[] moreAppsArray;
    TypedArray arrayAppsIcons;

    public AdapterMoreApps(Context con, String[] appNames) {
        mContext = con;
        moreAppsArray = appNames;
        Resources resources = mContext.getResources();
        // The typed array is read once here and then indexed by row in getView for the life of the
        // adapter.
        arrayAppsIcons = resources.obtainTypedArray(R.array.array_apps_icons);
    }

    @Override
    public int getCount() {
        // The count comes from the names, so array_apps_icons needs an entry at every index up to
        // moreAppsArray.length - 1.
        return moreAppsArray.length;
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
    public View getView(int i, View v, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_moreapps_item, null);
            holder = new ViewHolder();

            holder.txtAppName = v.findViewById(R.id.txtAppName);
            holder.imgAppIcon = v.findViewById(R.id.imgAppIcon);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.txtAppName.setText(moreAppsArray[i]);
        // Index i ties the name to the icon at the same position. -1 is the fallback getResourceId
        // returns when that index holds no resource reference.
        holder.imgAppIcon.setImageResource(arrayAppsIcons.getResourceId(i, -1));

        return v;
    }

    class ViewHolder {
        TextView txtAppName;
        ImageView imgAppIcon;
    }

}
