/*
 * Feeds a two-level expandable list whose group rows show ShengChanRWBean entries with eight
 * fields and an expand arrow. Its children are the FaTYSBean entries stored in the map under each
 * group's index. Sizes come from getGroupCount and getChildrenCount, and rows are built in
 * getGroupView and getChildView, each reusing recycled views through a holder kept in the view's
 * tag. onDataChange swaps only the group list, so the child map handed to the constructor must
 * keep matching the new positions.
 */
package com.example.pushsoft.pushcon.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pushsoft.pushcon.Bean.FaTYSBean;
import com.example.pushsoft.pushcon.Bean.ShengChanRWBean;
import com.example.pushsoft.pushcon.R;

import java.util.List;
import java.util.Map;

public class ShengChanCXAdapter extends BaseExpandableListAdapter{

    //用于加载布局和读取字符串资源
    private Context context = null;

    //一级列表数据及按一级位置分组的二级列表数据
    private List<ShengChanRWBean> groupList = null;
    /**
     * Keys are group positions, and each index below groupList.size() needs a list because
     * getChildrenCount and getChildView dereference it directly.
     */
    private Map<Integer, List<FaTYSBean>> mapList = null;

    //ShengChanCXAdapter的构造函数，完成初始化
    public ShengChanCXAdapter(Context context, List<ShengChanRWBean> groupList, Map<Integer, List<FaTYSBean>> itemList){
        this.context = context;
        this.groupList = groupList;
        this.mapList = itemList;

    }

    //更新数据
    public void onDataChange(List<ShengChanRWBean> data) {
        // Children keep coming from the constructor's map by position, so the replacement list
        // must keep the same order as that map's keys. notifyDataSetChanged then makes the list
        // re-read the counts and redraw.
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
        // Returns the position itself, boxed as an Integer, instead of the ShengChanRWBean.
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
        // Checks the map, the group's list and the upper bound in turn, so childPosition 2 in a
        // group of 2 items yields null instead of throwing.
        if ((mapList != null) && (mapList.get(groupPosition) != null)
                && (childPosition < mapList.get(groupPosition).size()))
            ret = mapList.get(groupPosition).get(childPosition);

        return ret;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is why hasStableIds reports false.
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
        ShengChanRWBean entity = groupList.get(groupPosition);
        // Inflates the group layout and caches its nine views in a GroupHolder only when there is
        // no view to recycle. A recycled view already carries its holder in the tag.
        if (convertView == null) {
            // 获得View
            convertView = LayoutInflater.from(context).inflate(R.layout.scrwcx_item_layout, null);
            groupHolder = new GroupHolder();
            groupHolder.SCRW_BH = (TextView) convertView.findViewById(R.id.SCRW_BH);
            groupHolder.SCRW_JZFS = (TextView) convertView.findViewById(R.id.SCRW_JZFS);
            groupHolder.SCRW_BWMC = (TextView) convertView.findViewById(R.id.SCRW_BWMC);
            groupHolder.SCRW_TBH = (TextView) convertView.findViewById(R.id.SCRW_TBH);
            groupHolder.SCRW_JHSL = (TextView) convertView.findViewById(R.id.SCRW_JHSL);
            groupHolder.FTYS_LJCC = (TextView) convertView.findViewById(R.id.FTYS_LJCC);
            groupHolder.FTYS_SCSL = (TextView) convertView.findViewById(R.id.FTYS_SCSL);
            groupHolder.FTYS_YSSL = (TextView) convertView.findViewById(R.id.FTYS_YSSL);
            groupHolder.img = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Both branches set the icon, since a recycled row would otherwise show the state of
        // whichever group used it before.
        if (!isExpanded){
            //修改图标
            groupHolder.img.setBackgroundResource(R.drawable.downarrow);
        }else{
            groupHolder.img.setBackgroundResource(R.drawable.uparrow);
        }

        // Each field except BWMC is prefixed by its label string resource, while BWMC is shown as
        // its bare value.
        groupHolder.SCRW_BH.setText(context.getString(R.string.RWBH)+entity.getSCRW_BH());
        groupHolder.SCRW_JZFS.setText(context.getString(R.string.JZFS)+entity.getJZFS());
        groupHolder.SCRW_BWMC.setText(entity.getBWMC());
        groupHolder.SCRW_TBH.setText(context.getString(R.string.TBH)+entity.getTBH());
        groupHolder.SCRW_JHSL.setText(context.getString(R.string.JHL)+entity.getJHSL());
        groupHolder.FTYS_LJCC.setText(context.getString(R.string.LJCC)+entity.getLJCC());
        groupHolder.FTYS_SCSL.setText(context.getString(R.string.SCSL)+entity.getSCSL());
        groupHolder.FTYS_YSSL.setText(context.getString(R.string.YSSL)+entity.getYSSL());
        return convertView;
    }

    //获取二级列表指定项的View
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // There are no null checks here, so the positions must be ones the list obtained from
        // getGroupCount and getChildrenCount.
        FaTYSBean faTYSBean = mapList.get(groupPosition).get(childPosition);
        FaTYSHolder faTYSHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fatys_item_layout, null);
            // The gray background is set once at inflation. Recycled child views keep it, so every
            // child row shares it without setting it again.
            convertView.setBackgroundResource(R.color.gray_a);
            faTYSHolder = new FaTYSHolder();
            faTYSHolder.FTYS_BH = (TextView) convertView.findViewById(R.id.FTYS_BH);
            faTYSHolder.FTYS_MTM = (TextView) convertView.findViewById(R.id.FTYS_MTM);
            faTYSHolder.FTYS_LJCC = (TextView) convertView.findViewById(R.id.FTYS_LJCC);
            faTYSHolder.FTYS_CLBH = (TextView) convertView.findViewById(R.id.FTYS_CLBH);
            faTYSHolder.FTYS_CPH = (TextView) convertView.findViewById(R.id.FTYS_CPH);
            faTYSHolder.FTYS_SCSL = (TextView) convertView.findViewById(R.id.FTYS_SCSL);
            faTYSHolder.FTYS_YSSL = (TextView) convertView.findViewById(R.id.FTYS_YSSL);
            convertView.setTag(faTYSHolder);
        } else {
            faTYSHolder = (FaTYSHolder) convertView.getTag();
        }

        // Uses the same label-plus-value pattern as the group row, with FTYS_MTM placed after the
        // time label.
        faTYSHolder.FTYS_BH.setText(context.getString(R.string.FTYS_BH)+faTYSBean.getFTYS_BH());
        faTYSHolder.FTYS_MTM.setText(context.getString(R.string.time)+faTYSBean.getFTYS_MTM());
        faTYSHolder.FTYS_LJCC.setText(context.getString(R.string.LJCC)+faTYSBean.getFTYS_LJCC());
        faTYSHolder.FTYS_CLBH.setText(context.getString(R.string.CLBH)+faTYSBean.getFTYS_CLBH());
        faTYSHolder.FTYS_CPH.setText(context.getString(R.string.CPH)+faTYSBean.getFTYS_CPH());
        faTYSHolder.FTYS_SCSL.setText(context.getString(R.string.SCSL)+faTYSBean.getFTYS_SCSL());
        faTYSHolder.FTYS_YSSL.setText(context.getString(R.string.YSSL)+faTYSBean.getFTYS_YSSL());
        return convertView;
    }

    //是否能被选取
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child rows respond to clicks and selection.
        return true;
    }

    //一级列表项的控件缓存
    class GroupHolder{
        TextView SCRW_JHSL=null;
        TextView FTYS_YSSL=null;
        TextView FTYS_SCSL=null;
        TextView SCRW_TBH=null;
        TextView SCRW_BWMC=null;
        TextView SCRW_JZFS=null;
        TextView SCRW_BH=null;
        TextView FTYS_LJCC=null;
        public ImageView img;
    }

    //二级列表项的控件缓存
    class FaTYSHolder {
        TextView FTYS_BH=null;
        TextView FTYS_MTM=null;
        TextView FTYS_LJCC=null;
        TextView FTYS_CLBH=null;
        TextView FTYS_CPH=null;
        TextView FTYS_SCSL=null;
        TextView FTYS_YSSL=null;
    }

}
