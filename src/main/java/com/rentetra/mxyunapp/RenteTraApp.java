package com.rentetra.mxyunapp;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class RenteTraApp extends Application {
    //首次启动时自动检查更新
    public boolean isFirstLoad = true;
    //管理视图（主视图）
    public MainActivity rootActivity = null;
    //首页视图
    public MainActivity webhomeActivity = null;
    //打开的 Activity 栈
    private final List<Activity> activityList = new ArrayList<>();

    public void addActivity(Activity activity) {
        activityList.add(activity);
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (mainActivity.isHomeView) {
                webhomeActivity = mainActivity;
            } else if (!mainActivity.isSubView) {
                rootActivity = mainActivity;
            }
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        if (activity == webhomeActivity) {
            webhomeActivity = null;
        }
        if (activity == rootActivity) {
            rootActivity = null;
        }
    }

    //关闭首页视图之上的所有视图，并在首页视图打开 url
    public void removeAllAndUntilHomeView(String url) {
        removeAllAndUntil(webhomeActivity, url);
    }

    //关闭主视图之上的所有视图，并在主视图打开 url
    public void removeAllAndUntilManageView(String url) {
        removeAllAndUntil(rootActivity, url);
    }

    private void removeAllAndUntil(MainActivity target, String url) {
        int index = activityList.indexOf(target);
        if (index < 0) {
            return;
        }
        for (Activity activity : new ArrayList<>(activityList.subList(index + 1, activityList.size()))) {
            activity.finish();
        }
        if (url != null && !url.isEmpty()) {
            target.MainViewLoadUrl(url);
        }
    }

    //退出应用
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
