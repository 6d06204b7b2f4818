/*
 * Keeps one process-wide list of activities in the order they were pushed. Callers add and remove
 * activities, and clean finishes all but the most recently pushed one.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 栈
 */
public class ActivityManagers {

    private static final ActivityManagers instance = new ActivityManagers();
    private final List<Activity> stack = new ArrayList<>();

    public static ActivityManagers getInstance() {
        return instance;
    }

    public void pushStack(Activity activity) {
        stack.add(activity);
    }

    public void popStack(Activity activity) {
        stack.remove(activity);
    }

    /**
     * 关闭栈中除最后压入的（调用者）之外的所有 Activity
     */
    public void clean() {
        // The range stops before the last entry and is empty for 0 or 1 entries. It is copied so
        // the list may change while activities are being finished.
        for (Activity activity : new ArrayList<>(stack.subList(0, Math.max(0, stack.size() - 1)))) {
            activity.finish();
        }
    }

    List<Activity> all() {
        // Returns a copy, so callers can iterate over it while activities leave the list.
        return new ArrayList<>(stack);
    }
}
