/*
 * Shows a two-level popup list: a flat list of T entries is split by parent ids into groups and
 * their children and displayed in an ExpandableListView. The group list and the child lists are
 * parallel, indexed by group position, and the adapter holds both by reference, so setData
 * rebuilds them in place. Taps are reported through onItemChildClick. A child tap reports the
 * child, and a tap on a group with no children reports that group. A group that has children
 * reports itself only through its choice view.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ke51.pos.R;
import com.ke51.pos.module.common.itfc.OptionalSecond;
import com.ke51.pos.view.adapter.CateExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class OptionalSecondPopupWindow<T extends OptionalSecond> extends BasePopupWindow {

    private TextView tvTitle;

    private List<T> mListPro;
    /**
     * Entry i holds the children of group i in mListPro, so after setData both lists have the same
     * size.
     */
    private List<List<T>> mListPro2;

    private CateExpandableAdapter<T> myExpandableAdapter;

    private ExpandableListView exListView;

    private final Context mContext;

    private int mTextSize = 13;


    OnListenItemChildClick onListenItemChildClick;

    public OptionalSecondPopupWindow(Context context) {
        super(context);
        mContext = context;
        init();

    }

    private void init() {
        mListPro = new ArrayList<>();
        mListPro2 = new ArrayList<>();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_optional_second_list, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        myExpandableAdapter = new CateExpandableAdapter<>(mContext, mListPro, mListPro2);
        exListView = contentView.findViewById(R.id.expandableListView);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (onListenItemChildClick != null) {
                    // Returning true consumes the child click.
                    onListenItemChildClick.onItemChildClick(mListPro2.get(groupPosition).get(childPosition));
                }
                return true;
            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group with no children is reported as chosen at once.
                if (mListPro2.get(groupPosition).size() == 0) {
                    if (onListenItemChildClick != null) {
                        onListenItemChildClick.onItemChildClick(mListPro.get(groupPosition));
                    }
                } else {
                    // For a group with children, the choice view is wired only when the group row
                    // is tapped. The first tap expands the group, and a later tap on the choice
                    // view reports it.
                    v.findViewById(R.id.tv_group_choice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onListenItemChildClick != null) {
                                onListenItemChildClick.onItemChildClick(mListPro.get(groupPosition));
                            }
                        }
                    });
                }
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }
        });
        exListView.setAdapter(myExpandableAdapter);

        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        baseInit();
    }

    /**
     * @param data
     * @param itemId 一级列表项的父级 id
     */
    public void setData(List<T> data, String itemId) {
        mListPro.clear();
        mListPro2.clear();
        // Groups are the entries whose parent id equals itemId, in the order of data. Null entries
        // and entries with an empty parent id are skipped, and a null itemId matches nothing.
        for (int i = 0; i < data.size(); i++) {
            T optionalSecond = data.get(i);
            if (optionalSecond != null && !StringUtils.isEmpty(optionalSecond.getParentId())
                    && optionalSecond.getParentId().equals(itemId)) {
                mListPro.add(optionalSecond);
            }
        }
        // Example: with itemId "A" and data [X(id "X1", parent "A"), Y(id "Y1", parent "X1"), Z(id
        // "Z1", parent "A")], the groups are [X, Z] and the children are [[Y], []]. Every group
        // gets a list even when it is empty, which keeps the positions aligned. data is scanned
        // once per group.
        for (int i = 0; i < mListPro.size(); i++) {
            T t = mListPro.get(i);
            List<T> listTmpT = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                T t2 = data.get(j);
                // Entries without an item id or without a parent id are skipped.
                if (t2 != null && !StringUtils.isEmpty(t2.getItemId())
                        && !StringUtils.isEmpty(t2.getParentId())
                        && t2.getParentId().equals(t.getItemId())) {
                    listTmpT.add(t2);
                }
            }
            mListPro2.add(listTmpT);
        }
        myExpandableAdapter.notifyDataSetChanged();
    }


    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }


    public void setTextSize(int size) {
        mTextSize = size;
    }

    public interface OnListenItemChildClick<T> {

        void onItemChildClick(T t);
        void onItemClick(T t);
    }

    public void setOnListenItemChildClick(OnListenItemChildClick onListener) {
        onListenItemChildClick = onListener;
    }

}
