/*
 * Binds the static MainActivity.items list to a grid or a list, choosing the item layout from the
 * parent view's type. Each inflated view is tagged with its layout id, so a recycled view from the
 * other mode is inflated again. A per-adapter set tracks the checked items; checkbox clicks toggle
 * it through selectItem, which refreshes every row. In list mode each row's unhide and delete
 * buttons call back into the activity with that row's position.
 */
package common.ui.list.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import belsatra.photolockerpro.R;
import belsatra.photolockerpro.videolocker.LockedItem;
import belsatra.photolockerpro.videolocker.LockerUtils;
import belsatra.photolockerpro.videolocker.MainActivity;

/**
 * The one adapter over MainActivity.items, for the grid and for the list; the activity's gridMode
 * picks the item layout.
 */
public class FileListAdapter extends BaseAdapter {

    /** While set, photos show their placeholder instead of being decoded. */
    public static boolean locked;

    private final MainActivity activity;
    /**
     * The set survives list reloads; getSelectedItems drops entries that are no longer in
     * MainActivity.items.
     */
    private final HashSet<LockedItem> selected = new HashSet<LockedItem>();
    /**
     * Every bound row copies this value, so a change shows only after the next refresh.
     */
    private int checkBoxVisibility = View.GONE;

    public FileListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public void setCheckBoxVisibility(int visibility) {
        checkBoxVisibility = visibility;
    }

    /** Checks the item at the position, or unchecks it when it is checked. */
    public void selectItem(int position) {
        LockedItem item = MainActivity.items.get(position);
        // remove returns false when the item was not checked, which is the cue to add it, so one
        // call flips the state.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        // Rebinds all rows so their checkboxes match the set.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Does not refresh the views, so shown checkboxes stay ticked until the next
        // notifyDataSetChanged.
        selected.clear();
    }

    /** A new list of the checked items, in list order. */
    public ArrayList<LockedItem> getSelectedItems() {
        ArrayList<LockedItem> result = new ArrayList<LockedItem>();
        for (LockedItem item : MainActivity.items) {
            if (selected.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return MainActivity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        boolean grid = parent instanceof android.widget.GridView;
        int layout = grid ? R.layout.file_grid_item : R.layout.file_list_item;
        // The tag holds the layout id as an Integer; a view with another tag or none, such as one
        // from the other mode, is inflated anew.
        if (view == null || !Integer.valueOf(layout).equals(view.getTag())) {
            view = activity.getLayoutInflater().inflate(layout, parent, false);
            view.setTag(layout);
        }
        LockedItem item = MainActivity.items.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.name);
        ImageView thumb = (ImageView) view.findViewById(R.id.ivThumb);
        if (!item.isFile) {
            thumb.setImageResource(R.drawable.ic_folder);
        } else if ((item.type == LockerUtils.imageType || item.type == LockerUtils.selfieType) && !locked) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each side: a 4000×3000 photo becomes 500×375, one
            // sixty-fourth of the pixels.
            options.inSampleSize = 8;
            thumb.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
        } else if (item.type == LockerUtils.videoType) {
            thumb.setImageResource(R.drawable.ic_video);
        } else if (item.type == LockerUtils.textType) {
            thumb.setImageResource(R.drawable.ic_note);
        } else {
            thumb.setImageResource(R.drawable.ic_other);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbSelect);
        checkBox.setVisibility(checkBoxVisibility);
        checkBox.setChecked(selected.contains(item));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one this view was bound at; rebinding the view replaces this
                // listener.
                selectItem(position);
            }
        });
        if (!grid) {
            view.findViewById(R.id.btnUnhide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.restoreItem(position);
                }
            });
            view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.deleteItem(position);
                }
            });
        }
        return view;
    }
}
