/*
 * Feeds an expandable list from a list of group items and a parallel list of child lists, where
 * entry i of the child lists holds the children of group i. Group and child rows are inflated from
 * separate layouts and recycled through a holder stored in the view tag. Each row shows the item's
 * name and id, and the name is drawn in the color_ff6633 color when the item's check state is true
 * and in black otherwise. The setters only swap the lists, so the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.ke51.pos.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.module.common.itfc.OptionalSecond;

import java.util.List;

/**
 * T must implement OptionalSecond, which supplies the getItemName, getItemId and getCheckState
 * values read by both row views.
 */
public class CateExpandableAdapter<T extends OptionalSecond> extends BaseExpandableListAdapter {
    private Context context;
    private List<T> groups;
    /**
     * Must be non-null and hold a list at every group index, because getChildrenCount and
     * getChildView index into it directly.
     */
    private List<List<T>> childs;

    public CateExpandableAdapter(Context context, List<T> g, List<List<T>> c) {
        this.context = context;
        this.groups = g;
        this.childs = c;
    }

    /**
     * Replaces the reference without notifying the view; call notifyDataSetChanged afterwards.
     */
    public void setGroups(List<T> groups) {
        this.groups = groups;
    }

    public void setChilds(List<List<T>> childs) {
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as an empty list instead of failing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childs.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childs.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so child ids repeat across groups; child 0 of every
        // group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 获得该组Item的对象
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Group rows use item_group_cate; only this layout supplies the tv_group_choice view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_cate, null);
            viewHolder = new ViewHolder();
            //获得组件，实例化组件
            viewHolder.tvName = convertView.findViewById(R.id.tv_group);
            viewHolder.tvId = convertView.findViewById(R.id.tv_group_id);
            viewHolder.tvChoice = convertView.findViewById(R.id.tv_group_choice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and id are re-bound on every call, so a recycled row never keeps the previous
        // group's text.
        viewHolder.tvName.setText(groups.get(groupPosition).getItemName());
        viewHolder.tvId.setText(groups.get(groupPosition).getItemId());
        // Boolean.TRUE.equals treats a null check state the same as unchecked, which selects the
        // black branch.
        if (Boolean.TRUE.equals(groups.get(groupPosition).getCheckState())) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_ff6633, null));
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.black, null));
        }
        return convertView;
    }


    /**
     * 获得该组的孩子的Item对象
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Child rows use item_group_child_cate, so the holder's tvChoice stays null for these
            // rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_child_cate, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tv_child);
            viewHolder.tvId = convertView.findViewById(R.id.tv_child_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(childs.get(groupPosition).get(childPosition).getItemName());
        viewHolder.tvId.setText(childs.get(groupPosition).get(childPosition).getItemId());
        // The child check state is unboxed directly into the condition, so it must be non-null for
        // every child.
        if (childs.get(groupPosition).get(childPosition).getCheckState()) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.color_ff6633, null));
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.black, null));
        }
        return convertView;
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        TextView tvName;
        TextView tvId;
        TextView tvChoice;
    }
}
