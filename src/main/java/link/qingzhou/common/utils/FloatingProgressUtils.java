/*
 * Shows one overlay window with a title, progress bar and percent text, fed by a map of tasks
 * keyed by id, and always displays the task with the highest priority. show, updateTaskProgress
 * and removeTask post their work to the main-looper handler, where they change mTaskMap and call
 * refreshDisplay, which picks the top task, builds the window on first use and fills the views.
 * init must run first, since these entry points do nothing until it has set the context, and show
 * also needs overlay permission. hide clears every task and removes the window, and a tap on the
 * window calls it.
 */
package link.qingzhou.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import link.qingzhou.common.R;

/**
 * 全局悬浮进度提示工具类
 * 用于在屏幕右上角显示下载/构建进度
 *
 * 使用前需要判断是否有悬浮窗权限:
 * FloatingProgressUtils.getInstance().hasPermission()
 * 如果没有权限，使用 requestPermission() 引导用户授权
 */
public class FloatingProgressUtils {

    private static final String TAG = "FloatingProgress";

    // 单例
    private static FloatingProgressUtils sInstance;

    // 上下文
    private Context mContext;
    /**
     * Taken from the application context and used to add, move and remove the overlay window.
     */
    private WindowManager mWindowManager;
    /**
     * Null until createFloatingView succeeds, and set back to null by hide so the next refresh
     * inflates a new window.
     */
    private View mFloatingView;
    /**
     * Kept as a field so the drag handler can change x and y and pass the same object to
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mLayoutParams;

    // UI 组件
    private LinearLayout mContainer;

    /**
     * hide does not clear these views, so they stay non-null after the window is gone;
     * updateProgress therefore checks isShowing as well.
     */
    private TextView mTvTitle;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;

    // 状态
    private boolean isShowing = false;
    /**
     * Every map and view change is posted to this main-looper handler, or run at once when hide()
     * is already on that thread. That keeps mTaskMap on the main thread, so it needs no locking.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 多任务支持：存储所有进行中的任务
    private Map<String, TaskInfo> mTaskMap = new LinkedHashMap<>();

    // 优先级：HIGH > NORMAL > LOW
    public static final int PRIORITY_HIGH = 2;
    /**
     * Priorities are compared numerically in getHighestPriorityTask, so any int is accepted and a
     * larger value wins.
     */
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_LOW = 0;

    // 拖动相关
    private float startX, startY;
    /**
     * Hold the default position when the window is built, and the window's position at ACTION_DOWN
     * while a drag is in progress.
     */
    private float xOffset, yOffset;
    /**
     * Read once in init and used for the default x and for clamping drags.
     */
    private int screenWidth, screenHeight;

    private FloatingProgressUtils() {
    }

    /**
     * The first call creates the single instance, and every later call returns that same instance.
     */
    public static FloatingProgressUtils getInstance() {
        if (sInstance == null) {
            synchronized (FloatingProgressUtils.class) {
                if (sInstance == null) {
                    sInstance = new FloatingProgressUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // Activity reference.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕尺寸
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        // Both sizes are read only here, so the default position and drag limits do not follow a
        // later rotation.
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 检查是否有悬浮窗权限
     * 无库依赖，不需要 Activity Context
     */
    public boolean hasPermission() {
        // Before init there is no context to check, so permission is reported missing and show
        // becomes a no-op.
        if (mContext == null) {
            return false;
        }
        // Below API 23 overlay permission is granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext);
        }
        return true;
    }

    /**
     * 请求悬浮窗权限（需要在 Activity 中调用）
     */
    public void requestPermission(Activity activity) {
        // Below API 23 nothing is opened; the package URI is built from mContext, so init must
        // have run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * 显示进度（保持向后兼容）
     */
    public void show(String title, int progress) {
        // The title doubles as the task id, so calls with the same title update one entry, while
        // different titles create separate tasks.
        show(title, title, progress, null, PRIORITY_NORMAL);
    }

    /**
     * 显示进度
     * @param title 标题
     * @param progress 进度 0-100
     * @param extraInfo 额外信息（如 "1.2 MB/s"）
     */
    public void show(String title, int progress, String extraInfo) {
        show(title, title, progress, extraInfo, PRIORITY_NORMAL);
    }

    /**
     * 显示进度（完整版）
     * @param taskId 任务唯一标识（用于区分不同任务，相同ID会覆盖）
     * @param title 标题
     * @param progress 进度 0-100
     * @param extraInfo 额外信息（如 "1.2 MB/s"）
     * @param priority 优先级（PRIORITY_HIGH/PRIORITY_NORMAL/PRIORITY_LOW）
     */
    public void show(String taskId, String title, int progress, String extraInfo, int priority) {
        // Calls made before init are dropped without a log.
        if (mContext == null) {
            return;
        }

        // Permission is checked on the calling thread before anything is posted.
        if (!hasPermission()) {
            Log.w(TAG, "没有悬浮窗权限，跳过显示");
            return;
        }

        // Posting keeps map and view changes on the main thread. An existing id is replaced whole,
        // including its extraInfo and priority.
        mHandler.post(() -> {
            // 添加或更新任务
            TaskInfo taskInfo = new TaskInfo(taskId, title, progress, extraInfo, priority);
            mTaskMap.put(taskId, taskInfo);

            // 更新显示
            refreshDisplay();
        });
    }

    /**
     * 显示 WMPF 下载进度
     * @param progress 0-100
     */
    public void showWMPFDownload(int progress) {
        // At 100 the text reads "100% 请稍候..."; below that the empty extra string leaves just the
        // percent, e.g. "40%".
        show("wmpf_download", "WMPF 下载中", progress, progress >= 100 ? "请稍候..." : "", PRIORITY_HIGH);
    }

    /**
     * 显示人脸特征构建进度
     * @param progress 0-100
     * @param stage 当前阶段说明
     */
    public void showFaceBuild(int progress, String stage) {
        // A fixed id, so repeated calls replace one entry instead of stacking tasks.
        show("face_build", "人脸特征构建中", progress, stage, PRIORITY_NORMAL);
    }

    /**
     * 更新进度（保持向后兼容）
     */
    public void updateProgress(String title, int progress) {
        updateProgress(title, progress, null);
    }

    /**
     * 更新进度
     */
    public void updateProgress(String title, int progress, String extraInfo) {
        // With no window up, this falls back to show with the title as task id, which creates or
        // replaces a map entry.
        if (!isShowing || mTvTitle == null) {
            show(title, title, progress, extraInfo, PRIORITY_NORMAL);
            return;
        }

        // While the window is shown, the views are written directly and mTaskMap is untouched, so
        // the next refreshDisplay puts the top stored task's values back.
        mHandler.post(() -> {
            if (mTvTitle != null) {
                mTvTitle.setText(title);
            }

            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }

            if (mTvProgress != null) {
                if (extraInfo != null && !extraInfo.isEmpty()) {
                    // For example, progress 42 with "1.2 MB/s" reads "42% 1.2 MB/s".
                    mTvProgress.setText(progress + "% " + extraInfo);
                } else {
                    mTvProgress.setText(progress + "%");
                }
            }
        });
    }

    /**
     * 更新指定任务的进度（用于多任务场景）
     * @param taskId 任务ID
     * @param progress 进度 0-100
     */
    public void updateTaskProgress(String taskId, int progress) {
        // This overload passes PRIORITY_NORMAL, so an existing task's priority is reset to normal,
        // while a null title keeps the stored title.
        updateTaskProgress(taskId, null, progress, null, PRIORITY_NORMAL);
    }

    /**
     * 更新指定任务的进度
     * @param taskId 任务ID
     * @param title 标题（可选，为 null 则不修改）
     * @param progress 进度 0-100
     * @param extraInfo 额外信息（可选）
     */
    public void updateTaskProgress(String taskId, String title, int progress, String extraInfo) {
        updateTaskProgress(taskId, title, progress, extraInfo, PRIORITY_NORMAL);
    }

    /**
     * 更新指定任务的进度（完整版）
     * @param taskId 任务ID
     * @param title 标题（可选，为 null 则不修改）
     * @param progress 进度 0-100
     * @param extraInfo 额外信息（可选）
     * @param priority 优先级（PRIORITY_HIGH/PRIORITY_NORMAL/PRIORITY_LOW）
     */
    public void updateTaskProgress(String taskId, String title, int progress, String extraInfo, int priority) {
        if (mContext == null) {
            return;
        }

        mHandler.post(() -> {
            // For an existing task, progress and priority are always overwritten. Title and
            // extraInfo change only when non-null, so null keeps the old text and an empty string
            // clears the extra text.
            TaskInfo taskInfo = mTaskMap.get(taskId);
            if (taskInfo != null) {
                taskInfo.progress = progress;
                if (title != null) {
                    taskInfo.title = title;
                }
                if (extraInfo != null) {
                    taskInfo.extraInfo = extraInfo;
                }
                taskInfo.priority = priority;
            } else {
                // 如果任务不存在，创建新的
                taskInfo = new TaskInfo(taskId, title, progress, extraInfo, priority);
                mTaskMap.put(taskId, taskInfo);
            }

            refreshDisplay();
        });
    }

    /**
     * 移除指定任务
     * @param taskId 任务ID
     */
    public void removeTask(String taskId) {
        if (mContext == null) {
            return;
        }

        mHandler.post(() -> {
            // Removing an unknown id changes nothing; an empty map closes the window, otherwise
            // the next highest task is shown.
            mTaskMap.remove(taskId);

            if (mTaskMap.isEmpty()) {
                hide();
            } else {
                refreshDisplay();
            }
        });
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        // On the main thread (removeTask, refreshDisplay, a tap) it runs at once, so a show that is
        // already queued behind it is not cleared.
        Runnable hideTask = () -> {
            try {
                // Every task is dropped, including ones still running elsewhere; their next show
                // or updateTaskProgress call adds them back.
                mTaskMap.clear();

                // The parent check skips removeView when the view was never attached, for example
                // when addView threw.
                if (mFloatingView != null && mFloatingView.getParent() != null) {
                    mWindowManager.removeView(mFloatingView);
                }
                isShowing = false;
                mFloatingView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideTask.run();
        } else {
            mHandler.post(hideTask);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 获取优先级最高的任务
     */
    private TaskInfo getHighestPriorityTask() {
        // Strict greater-than means that on a tie the earliest-inserted task in LinkedHashMap
        // order wins, and re-putting an existing key keeps its position. With A and B both NORMAL,
        // A is shown; adding C as HIGH switches the window to C.
        if (mTaskMap.isEmpty()) {
            return null;
        }
        TaskInfo highest = null;
        for (TaskInfo task : mTaskMap.values()) {
            if (highest == null || task.priority > highest.priority) {
                highest = task;
            }
        }
        return highest;
    }

    /**
     * 刷新显示（根据优先级显示最高优先级的任务）
     */
    private void refreshDisplay() {
        // Null only when the map is empty, in which case the window is closed.
        TaskInfo task = getHighestPriorityTask();
        if (task == null) {
            hide();
            return;
        }

        // 如果悬浮窗未创建，创建它
        if (!isShowing) {
            // If creation throws, isShowing stays false and the next refresh tries again.
            createFloatingView();
        }

        // 更新显示内容
        if (mTvTitle != null) {
            mTvTitle.setText(task.title);
        }

        if (mProgressBar != null) {
            mProgressBar.setProgress(task.progress);
        }

        if (mTvProgress != null) {
            String displayText;
            String progressText = task.progress + "%";
            if (task.extraInfo != null && !task.extraInfo.isEmpty()) {
                displayText = progressText + " " + task.extraInfo;
            } else {
                displayText = progressText;
            }
            mTvProgress.setText(displayText);
        }
    }

    /**
     * 任务信息
     */
    private static class TaskInfo {
        /**
         * Fields are mutable because updateTaskProgress edits entries in place.
         */
        String taskId;
        String title;
        int progress;
        String extraInfo;
        int priority;

        TaskInfo(String taskId, String title, int progress, String extraInfo, int priority) {
            this.taskId = taskId;
            this.title = title;
            this.progress = progress;
            this.extraInfo = extraInfo;
            this.priority = priority;
        }
    }

    /**
     * 创建悬浮窗视图
     */
    private void createFloatingView() {
        // Inflated with a null parent; size and position come from mLayoutParams instead.
        try {
            // 填充布局
            mFloatingView = LayoutInflater.from(mContext).inflate(R.layout.layout_floating_progress, null);
            mContainer = mFloatingView.findViewById(R.id.container);
            mTvTitle = mFloatingView.findViewById(R.id.tv_title);
            mProgressBar = mFloatingView.findViewById(R.id.progress_bar);
            mTvProgress = mFloatingView.findViewById(R.id.tv_progress);

            // 设置布局参数
            mLayoutParams = new WindowManager.LayoutParams();

            // 悬浮窗类型（根据 API 版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older
                // versions use TYPE_PHONE.
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            mLayoutParams.format = PixelFormat.TRANSLUCENT;
            // FLAG_NOT_FOCUSABLE leaves key input with the window beneath, and touches outside the
            // overlay pass through to it.
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            // 设置宽高（自适应内容）
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // 以左上角为坐标原点
            mLayoutParams.gravity = android.view.Gravity.TOP | android.view.Gravity.START;

            // 默认位置：屏幕右上角偏下一点
            xOffset = screenWidth - dpToPx(160); // 右边留出 160dp 空间
            yOffset = dpToPx(24); // 顶部留出 24dp 空间

            // On a 1080 px wide screen at density 3, x is 1080 − 480 = 600 and y is 72.
            mLayoutParams.x = (int) xOffset;
            mLayoutParams.y = (int) yOffset;

            // 设置拖动监听
            setupTouchListener();

            // 添加到 WindowManager
            mWindowManager.addView(mFloatingView, mLayoutParams);
            // Set only after addView succeeds, so a failed attempt is retried on the next refresh.
            isShowing = true;

            // 入场动画
            animateIn();

        } catch (Exception e) {
            Log.e(TAG, "创建悬浮窗失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置拖动监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // Without the container view the window can be neither dragged nor tapped to close.
        if (mContainer == null) {
            return;
        }

        mContainer.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-relative, so they stay valid while the window
                    // itself moves.
                    startX = event.getRawX();
                    startY = event.getRawY();
                    xOffset = mLayoutParams.x;
                    yOffset = mLayoutParams.y;
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    // The window's place at ACTION_DOWN plus the distance the finger has moved
                    // since, so each drag goes on from where the window was left.
                    int newX = (int) (xOffset + event.getRawX() - startX);
                    int newY = (int) (yOffset + event.getRawY() - startY);

                    // 边界检测，确保悬浮窗不会完全移出屏幕
                    newX = Math.max(0, Math.min(newX, screenWidth - mContainer.getWidth()));
                    // Both axes are clamped to 0 through the screen size minus the container size;
                    // a 1080 px screen and a 300 px wide container limit x to 0..780.
                    newY = Math.max(0, Math.min(newY, screenHeight - mContainer.getHeight()));

                    mLayoutParams.x = newX;
                    mLayoutParams.y = newY;

                    // Moves the existing window in place, without re-adding it.
                    mWindowManager.updateViewLayout(mFloatingView, mLayoutParams);
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    // 如果移动距离很小，视为点击，准备隐藏
                    if (Math.abs(event.getRawX() - startX) < 10 && Math.abs(event.getRawY() - startY) < 10) {
                        // Less than 10 px of travel on both axes counts as a tap, which closes the
                        // window and clears every task.
                        hide();
                    }
                    break;
            }
            // Consuming every event is what lets MOVE and UP reach this listener after DOWN.
            return true;
        });
    }

    /**
     * 入场动画
     */
    private void animateIn() {
        if (mFloatingView == null) {
            return;
        }

        // The window starts transparent at 80% scale and grows to full size over 200 ms.
        mFloatingView.setAlpha(0f);
        mFloatingView.setScaleX(0.8f);
        mFloatingView.setScaleY(0.8f);

        mFloatingView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start();
    }

    /**
     * dp 转 px
     */
    private int dpToPx(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 24 dp at density 2.75
        // gives 66.5, which becomes 66.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 显示简短提示（3秒后自动隐藏）
     */
    public void showMessage(String message) {
        // HIGH priority puts the message above other tasks, shown as "0% " followed by the
        // message.
        show("system_msg", "提示", 0, message, PRIORITY_HIGH);
        // Each call schedules its own removal, so a second message shown within 3 s disappears
        // when the first call's timer fires.
        mHandler.postDelayed(() -> removeTask("system_msg"), 3000);
    }
}
