/*
 * Lets an expandable list show the same single empty-result row as ListNotDataAdapter: it reports
 * one group with zero children and builds that group's view by handing the call to a wrapped
 * ListNotDataAdapter.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * One group without children, showing ListNotDataAdapter's row.
 */
public class ExpandableNotDataAdapter extends BaseExpandableListAdapter {
    private ListNotDataAdapter notDataAdapter;

    public ExpandableNotDataAdapter(Context context) {
        notDataAdapter = new ListNotDataAdapter(context);
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero children means the list never asks for the null children or child views below when
        // the group is expanded.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // groupPosition is always 0 here, the wrapped adapter's only position; its getView builds
        // a new TextView each time and ignores convertView.
        return notDataAdapter.getView(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
