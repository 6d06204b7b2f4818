/*
 * Shows two grids backed directly by the caller's selected and unselected channel lists, which
 * newInstance() keeps by reference. Moves are handed to OnChannelListener, which changes those
 * lists; both adapters are then refreshed so the grids show the new contents. The edit toggle
 * flips one flag, read by both the mine grid's click handler and its row text. Dismissal is passed
 * on to an optional listener.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.ChannelEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.ChannelBean;
import com.telnono.quanmin.app.utils.listener.OnChannelListener;

import java.util.List;

/**
 * 频道管理：我的频道 / 推荐频道。
 * 列表是调用方的列表，增删由 OnChannelListener 完成，这里只刷新显示。
 * 平时点我的频道跳到该频道；"编辑"后点我的频道（第一个固定）移到推荐；点推荐频道加入我的频道。
 */
public class ChannelFragmentDialog extends DialogFragment {

    private List<ChannelBean> mSelected;
    private List<ChannelBean> mUnSelected;
    private OnChannelListener mChannelListener;
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * False at first; the edit button toggles it, and it decides whether a mine tap opens a
     * channel or moves it out.
     */
    private boolean mEditing;
    private ChannelAdapter mMineAdapter;
    private ChannelAdapter mOtherAdapter;
    private TextView mTvEdit;
    private TextView mTvMineHint;

    public static ChannelFragmentDialog newInstance(List<ChannelBean> selected, List<ChannelBean> unselected) {
        ChannelFragmentDialog dialog = new ChannelFragmentDialog();
        dialog.mSelected = selected;
        dialog.mUnSelected = unselected;
        return dialog;
    }

    public void setOnChannelListener(OnChannelListener listener) {
        mChannelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.w_dialog_channel, container, false);
        v.findViewById(R.id.w_channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvEdit = v.findViewById(R.id.w_channel_edit);
        mTvMineHint = v.findViewById(R.id.w_channel_mine_hint);
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the mine adapter is refreshed, since only its row text depends on the mode.
                mEditing = !mEditing;
                mTvEdit.setText(mEditing ? "完成" : "编辑");
                mTvMineHint.setText(mEditing ? "点击移除频道" : "点击进入频道");
                mMineAdapter.notifyDataSetChanged();
            }
        });
        GridView gridMine = v.findViewById(R.id.w_grid_mine);
        GridView gridOther = v.findViewById(R.id.w_grid_other);
        mMineAdapter = new ChannelAdapter(mSelected, true);
        mOtherAdapter = new ChannelAdapter(mUnSelected, false);
        gridMine.setAdapter(mMineAdapter);
        gridOther.setAdapter(mOtherAdapter);
        gridMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap only posts an event on the RxBus and leaves both lists
                // and the dialog as they are.
                if (!mEditing) {
                    // ChannelEvent 的位置从 1 开始：页码 = position
                    RxBus.getDefault().post(new ChannelEvent(position + 1));
                } else if (position > 0 && mChannelListener != null) {
                    // Position 0 is excluded above, so the first channel can never be moved out.
                    // The listener receives the tapped index and 0, then both grids are redrawn
                    // because one list shrank and the other grew.
                    mChannelListener.onMoveToOtherChannel(position, 0);
                    refresh();
                }
            }
        });
        gridOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works in either mode and does nothing without a listener.
                if (mChannelListener != null) {
                    // The second argument is the mine list's size before the move, its end; with
                    // five selected channels, tapping recommended item 2 calls
                    // onMoveToMyChannel(2, 5).
                    mChannelListener.onMoveToMyChannel(position, mSelected.size());
                    refresh();
                }
            }
        });
        return v;
    }

    /**
     * Both adapters must be notified after any move, because the listener changes the shared lists
     * behind them.
     */
    private void refresh() {
        mMineAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called on every dismissal, including the close button, so the outside listener sees each
        // one.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 频道格子；我的频道第一个固定（灰字），编辑时其余显示"×"
     */
    private class ChannelAdapter extends BaseAdapter {
        /**
         * The list object passed in, not a copy, so the listener's changes appear after
         * notifyDataSetChanged().
         */
        private final List<ChannelBean> list;
        private final boolean mine;

        ChannelAdapter(List<ChannelBean> list, boolean mine) {
            this.list = list;
            this.mine = mine;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the grid offers one; the row layout's root must be a
            // TextView for the cast.
            TextView tv = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.w_item_channel, parent, false));
            String name = list.get(position).getName();
            // Every branch sets both text and colour because recycled rows keep old values. In the
            // mine grid, "Tech" at position 1 shows "Tech ×" while editing; in the recommended
            // grid it shows "+ Tech".
            if (mine && position == 0) {
                tv.setText(name);
                tv.setTextColor(0xFF999999);
            } else if (mine) {
                tv.setText(mEditing ? name + " ×" : name);
                tv.setTextColor(0xFF333333);
            } else {
                tv.setText("+ " + name);
                tv.setTextColor(0xFF333333);
            }
            return tv;
        }
    }
}
