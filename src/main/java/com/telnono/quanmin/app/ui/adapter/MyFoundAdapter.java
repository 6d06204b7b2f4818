/*
 * Builds entries on the "discover" page from FoundBean data: an icon picked by id, a name, a tip
 * line and a red-dot badge. When the app channel is "0", the tip and badge are hidden and the
 * entry with id 2002 is collapsed. Unlike the other list adapters here, getItem returns the bean
 * and getItemId returns the position. Row children are cached in a ViewHolder tag for reuse.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.FoundBean;
import com.telnono.quanmin.app.utils.SetData;

import java.util.List;

public class MyFoundAdapter extends BaseAdapter {
    private  final Context context;
    private final List<FoundBean.DataBean> list;

    public MyFoundAdapter(Context context, List<FoundBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // The list is final and must not be null; the count follows its current size.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its children looked up only when there is no recycled view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_found, null);
            viewHolder = new ViewHolder();

            viewHolder.mItemPhoto = convertView.findViewById(R.id.iv_found_signed);
            viewHolder.mItemFoundName =  convertView.findViewById(R.id.found_name);
            viewHolder.mItemFoundDes = convertView.findViewById(R.id.found_des);
            viewHolder.found_red_information=  convertView.findViewById(R.id.found_red_information);
            viewHolder.found_sign= convertView.findViewById(R.id.found_sign);
            viewHolder.mLlFoundItem= convertView.findViewById(R.id.ll_found_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The id picks the icon. Ids other than 2001 to 2004 show none, so a reused row drops the
        // icon it showed before.
        if (list.get(i).getId().equals("2001")) {
            viewHolder.mItemPhoto.setImageResource(R.drawable.found_signed);
        } else if (list.get(i).getId().equals("2002")) {
            viewHolder.mItemPhoto.setImageResource(R.drawable.found_task);

        } else if (list.get(i).getId().equals("2003")) {
            viewHolder.mItemPhoto.setImageResource(R.drawable.found_integral);

        } else if (list.get(i).getId().equals("2004")) {
            viewHolder.mItemPhoto.setImageResource(R.drawable.found_game);
        } else {
            viewHolder.mItemPhoto.setImageDrawable(null);
        }
        // Name and tip come from the bean for every id, including ids that get no icon.
        viewHolder.mItemFoundName.setText(list.get(i).getName());
        viewHolder.mItemFoundDes.setText(list.get(i).getTip());
       // A red dot of 1 shows the badge. Any other value makes it INVISIBLE, which keeps its space
       // in the layout, rather than GONE.
       if (list.get(i).getRedDot()==1){
           viewHolder.found_red_information.setVisibility(View.VISIBLE);
       }else {
           viewHolder.found_red_information.setVisibility(View.INVISIBLE);
       }

        // This channel check runs after the normal binding, so it overrides the tip and badge set
        // above. With channel "0", id "2002" gives a GONE row and every other id stays VISIBLE.
        if (SetData.getAppChannel().equals("0")){
            viewHolder.mItemFoundDes.setVisibility(View.GONE);
            viewHolder.found_red_information.setVisibility(View.INVISIBLE);
            if (list.get(i).getId().equals("2002")) {
                viewHolder.mLlFoundItem.setVisibility(View.GONE);
            } else {
                viewHolder.mLlFoundItem.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

    /**
     * Caches the row's text fields, icon, badge, sign area and the outer layout that the channel
     * rule collapses.
     */
    class ViewHolder {
        TextView mItemFoundName, mItemFoundDes;
        ImageView mItemPhoto,found_red_information;
        RelativeLayout found_sign;
        LinearLayout mLlFoundItem;

    }
}
