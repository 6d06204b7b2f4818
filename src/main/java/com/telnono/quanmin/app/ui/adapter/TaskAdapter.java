/*
 * Binds one group of tasks to task rows, showing each task's title, coin reward and description. A
 * tap on the row button reports the task's id through an optional callback, and finished tasks get
 * a disabled gray button.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TaskBean;

/**
 * 任务列表：type 0 新手任务，1 日常任务；按钮点击回调任务 id，status 1（已完成）的按钮置灰不可点
 */
public class TaskAdapter extends CommonAdapter<TaskBean.DataBean.TaskItemBean> {
    private TaskBtOnClick taskBtOnClick;

    public TaskAdapter(Context context, TaskBean.DataBean data, int type) {
        // Type 0 picks the novice list, and any other value, not only 1, picks the daily list.
        super(context, type == 0 ? data.getNovice() : data.getDaily(), R.layout.a_item_task);
    }

    public void setTaskBtOnClick(TaskBtOnClick taskBtOnClick) {
        this.taskBtOnClick = taskBtOnClick;
    }

    @Override
    public void convert(ViewHolder holder, final TaskBean.DataBean.TaskItemBean bean, int position) {
        holder.setText(R.id.a_tv_task_title, bean.getTitle());
        holder.setText(R.id.a_tv_task_coin, "+" + bean.getCoin());
        holder.setText(R.id.a_tv_task_tip, bean.getDescribe());
        TextView button = holder.getView(R.id.a_tv_task_go);
        button.setText(bean.getBtnText());
        // Status 1 marks a finished task. Every other status leaves the button enabled with the
        // red background, and both states are set on every bind.
        boolean done = bean.getStatus() == 1;
        button.setEnabled(!done);
        button.setBackgroundResource(done ? R.drawable.roll_red_gray : R.drawable.roll_red_red);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback field is read at click time, so a callback set after binding still
                // gets the click. With none set, the tap does nothing.
                if (taskBtOnClick != null) {
                    taskBtOnClick.taskBtOnClick(bean.getId());
                }
            }
        });
    }

    /**
     * Row-button callback that receives the id of the tapped task as a string.
     */
    public interface TaskBtOnClick {
        void taskBtOnClick(String taskId);
    }
}
