/*
 * Feeds a two-level expandable list where each group row shows one GongChengKHBean, and its
 * children are the ShengChanRWBean entries stored in the map under that group's index. The list
 * asks getGroupCount and getChildrenCount for sizes, then builds rows with getGroupView and
 * getChildView, which reuse recycled views through holders kept in each view's tag. onDataChange
 * swaps only the group list, so the child map from the constructor must keep matching by position.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Bean.GongChengKHBean;
import com.example.pushsoft.pushcon.Bean.ShengChanRWBean;
import com.example.pushsoft.pushcon.R;

import java.util.List;
import java.util.Map;

public class RenWuAdapter extends BaseExpandableListAdapter{

    //用于加载布局和读取字符串资源
    private Context context = null;

    //一级列表数据及按一级位置分组的二级列表数据
    private List<GongChengKHBean> groupList = null;
    /**
     * Keys are group positions, so every index from 0 to groupList.size() - 1 needs a list:
     * getChildrenCount and getChildView read it without a null check.
     */
    private Map<Integer, List<ShengChanRWBean>> mapList = null;

    //RenWuAdapter的构造函数，完成初始化
    public RenWuAdapter(Context context, List<GongChengKHBean> groupList, Map<Integer, List<ShengChanRWBean>> itemList){
        this.context = context;
        this.groupList = groupList;
        this.mapList = itemList;

    }

    //更新数据
    public void onDataChange(List<GongChengKHBean> data) {
        // Only the group list is replaced, and children are still looked up in the original map by
        // position, so the new list's order must match that map's keys. notifyDataSetChanged makes
        // the list re-read the counts and rebuild the visible rows.
        this.groupList = data;
        this.notifyDataSetChanged();
    }

    //获得一级列表的个数
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //获得一级列表指定项
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position rather than the bean, so callers of getGroup receive an
        // Integer.
        return groupPosition;
    }

    //获取该一级列表指定项的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取二级列表的条目个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return mapList.get(groupPosition).size();
    }

    //获取二级列表指定项
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object ret = null;
        // Unlike getChildView, this guards each lookup. It returns null for a null map, for a
        // group with no list, or for childPosition past the end, for example 3 in a list of 3.
        if ((mapList != null) && (mapList.get(groupPosition) != null)
                && (childPosition < mapList.get(groupPosition).size()))
            ret = mapList.get(groupPosition).get(childPosition);

        return ret;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child position is unique only within its group, and hasStableIds returning false tells
        // the list not to rely on these ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //获取一级列表指定项的View
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        GongChengKHBean entity = groupList.get(groupPosition);
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are looked up once and cached in a holder stored as the tag. Otherwise the cached
        // holder is read back from the tag.
        if (convertView == null) {
            // 获得View
            convertView = LayoutInflater.from(context).inflate(R.layout.gckh_item_layout, null);
            groupHolder = new GroupHolder();
            groupHolder.GCMC = (TextView) convertView.findViewById(R.id.gcmc);
            groupHolder.SGDW = (TextView) convertView.findViewById(R.id.sgdw);
            groupHolder.JHSL = (TextView) convertView.findViewById(R.id.JHSL);
            groupHolder.img = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Both branches set the arrow, because a recycled row keeps whatever icon its previous
        // group had.
        if (!isExpanded){
            //修改图标
            groupHolder.img.setBackgroundResource(R.drawable.downarrow);
        }else{
            groupHolder.img.setBackgroundResource(R.drawable.uparrow);
        }

        groupHolder.GCMC.setText(entity.getGCMC());
        groupHolder.SGDW.setText(entity.getSGDW());
        // Builds one line from three label resources, each followed by its value: JHL then JHSL,
        // YSSL then YSSL, SCSL then SCSL. The code adds no separator between them.
        groupHolder.JHSL.setText(context.getString(R.string.JHL)+entity.getJHSL()+context.getString(R.string.YSSL)+entity.getYSSL()+context.getString(R.string.SCSL)+entity.getSCSL());
        return convertView;
    }

    //获取二级列表指定项的View
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Reads the child straight from the map, so both positions must be valid ones the list got
        // from the counts above.
        ShengChanRWBean childBean = mapList.get(groupPosition).get(childPosition);
        ItemHolder itemHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scrw_item_layout, null);
            itemHolder = new ItemHolder();
            itemHolder.SCRW_BH = (TextView) convertView.findViewById(R.id.SCRW_BH);
            itemHolder.SCRW_JZFS = (TextView) convertView.findViewById(R.id.SCRW_JZFS);
            itemHolder.SCRW_BWMC = (TextView) convertView.findViewById(R.id.SCRW_BWMC);
            itemHolder.SCRW_TBH = (TextView) convertView.findViewById(R.id.SCRW_TBH);
            itemHolder.SCRW_JHSL = (TextView) convertView.findViewById(R.id.SCRW_JHSL);
            itemHolder.FTYS_LJCC = (TextView) convertView.findViewById(R.id.FTYS_LJCC);
            itemHolder.FTYS_SCSL = (TextView) convertView.findViewById(R.id.FTYS_SCSL);
            itemHolder.FTYS_YSSL = (TextView) convertView.findViewById(R.id.FTYS_YSSL);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        itemHolder.SCRW_BH.setText(context.getString(R.string.RWBH)+childBean.getSCRW_BH());
        itemHolder.SCRW_JZFS.setText(context.getString(R.string.JZFS)+childBean.getJZFS());
        itemHolder.SCRW_BWMC.setText(childBean.getBWMC());
        itemHolder.SCRW_TBH.setText(context.getString(R.string.TBH)+childBean.getTBH());
        itemHolder.SCRW_JHSL.setText(context.getString(R.string.JHL)+childBean.getJHSL());
        itemHolder.FTYS_LJCC.setText(context.getString(R.string.LJCC)+childBean.getLJCC());
        itemHolder.FTYS_SCSL.setText(context.getString(R.string.SCSL)+childBean.getSCSL());
        itemHolder.FTYS_YSSL.setText(context.getString(R.string.YSSL)+childBean.getYSSL());
        return convertView;
    }

    //是否能被选取
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //一级列表项的控件缓存
    class GroupHolder{
        TextView GCMC=null;
        TextView SGDW=null;
        TextView JHSL=null;
        public ImageView img;
    }

    //二级列表项的控件缓存
    class ItemHolder{
        TextView SCRW_JHSL=null;
        TextView FTYS_YSSL=null;
        TextView FTYS_SCSL=null;
        TextView SCRW_TBH=null;
        TextView SCRW_BWMC=null;
        TextView SCRW_JZFS=null;
        TextView SCRW_BH=null;
        TextView FTYS_LJCC=null;
    }

}
