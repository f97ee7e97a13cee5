/*
 * A BaseExpandableListAdapter whose groups are the header strings and whose children are the Items
 * the map holds under each header. Every child lookup goes through headers.get(group) and then
 * children.get(header).get(child), so each header needs a list in the map, or getChildrenCount and
 * getChild throw. Group rows use the platform's simple_expandable_list_item_1, and child rows use
 * item_category with an icon loaded by Glide.
 */
package com.cc.sensa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cc.sensa.R;

import java.util.HashMap;
import java.util.List;

/**
 * The observation categories: one group per header, in the order of the headers, and under it the
 * items the caller's map holds for that header (icon and title). The map is read at each call, so
 * a list the caller puts in place of another shows after notifyDataSetChanged.
 */
public class EcosystemCategoryExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;

    private final List<String> headers;

    /**
     * Keyed by the header text, so two equal headers share one list of items.
     */
    private final HashMap<String, List<Item>> children;

    public EcosystemCategoryExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<Item>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(headers.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Item getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false: an id changes whenever
        // items move.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only together with the group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for layout parameters but not attached, since the list
            // attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        // A recycled group row is reused, with only its text set again.
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        Item item = getChild(groupPosition, childPosition);
        // Loaded on every bind, so a recycled row does not keep the previous item's icon.
        Glide.with(context).load(item.getPath()).into((ImageView) convertView.findViewById(R.id.iv_item_icon));
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.getTitle());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true, so taps on children reach the list's OnChildClickListener.
        return true;
    }

    /**
     * A category item: its title, the internal path of its icon, the category id (the observation's
     * message type) and the reference of the item in that category.
     */
    public static class Item {

        private String title;

        private String path;

        private int categoryId;

        private long ref;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public long getRef() {
            return ref;
        }

        public void setRef(long ref) {
            this.ref = ref;
        }
    }
}
