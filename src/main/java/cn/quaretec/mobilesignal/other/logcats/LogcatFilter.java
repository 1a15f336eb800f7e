/*
 * Streams the device logcat into a scrolling text view, keeping only lines that match a search
 * term typed by the user. A start tap waits one second, then runs a LogcatThread. That thread
 * starts a shell pipeline of logcat into grep and passes its stdout and stderr to two
 * readDataThread workers, which feed each line to logText. logText appends on the UI thread, trims
 * the view when it grows too large, and scrolls to the bottom when auto-scroll is on. The labels
 * on the start and scroll buttons act as state: the handlers compare the current text with string
 * resources to decide what to do.
 */
package cn.quaretec.mobilesignal.other.logcats;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class LogcatFilter extends AppCompatActivity {

    private static final String pingRes = "pingRes";
    private static final String TAG = "LogcatFilter";
    private static final int msgKey1 = 1;

    private TextView start_logcat_btn;
    private TextView tv_scroll_btn;
    private EditText search_logcat_et;
    private TextView text_logcat_tv;
    private LinearLayout start_logcat_ll;
    private LinearLayout clear_logcat_ll;
    private LinearLayout share_logcat_ll;
    private LinearLayout scroll_logcat_ll;
    private ScrollView mScrollView_text;

    /**
     * Shared between the clear handler and the reader thread it starts; that thread closes it and
     * sets it to null in its finally block.
     */
    BufferedReader mReader = null;        //子线程中读取处理数据
    Process exec;
    //运行状态（控制子线程进行的条件）
    private boolean mRunning = true;
    private Handler mHandler;
    /**
     * Reassigned each time a LogcatThread runs, so they always refer to the readers of the most
     * recent capture.
     */
    private readDataThread success;
    private readDataThread error;

    private LogcatThread logcatThread;
    /**
     * When the text passes this length it is cut back to LOWER_THRESHOLD. For example, at
     * 1,200,001 characters, delete(0, 600,001) keeps the newest 600,000.
     */
    private static final int MAX_LENGTH = 1200000; // 数据最大长度
    private static final int LOWER_THRESHOLD = 600000; // 超长时保留的数据长度
    /**
     * Holds the time of the last tap on clear that did not clear. It starts at 0, so the first tap
     * always shows the toast.
     */
    private long firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logcatfilter);
        start_logcat_ll = findViewById(R.id.start_logcat_ll);
        clear_logcat_ll = findViewById(R.id.clear_logcat_ll);
        text_logcat_tv = findViewById(R.id.text_logcat_tv);
        start_logcat_btn = findViewById(R.id.start_logcat_btn);
        scroll_logcat_ll = findViewById(R.id.scroll_logcat_ll);
        mScrollView_text = findViewById(R.id.mScrollView_text);
        tv_scroll_btn = findViewById(R.id.tv_scroll_btn);
        share_logcat_ll = findViewById(R.id.share_logcat_ll);

        logcatThread = new LogcatThread();

        // Besides messages, this handler runs the delayed start and is emptied by
        // removeCallbacksAndMessages when capture stops.
        mHandler = new FHandler(LogcatFilter.this);
        search_logcat_et = findViewById(R.id.search_logcat_et);

        share_logcat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the liveness of the capture thread and both reader threads to the log.
                Logger.i(TAG,"thread111--pingThread.isAlive()--->"+logcatThread.isAlive());
                if (null != success) {
                    Logger.i(TAG,"thread111--success.isAlive()--->"+success.isAlive());
                }

                if (null != error) {
                    Logger.i(TAG,"thread111--error.isAlive()--->"+error.isAlive());
                }
            }
        });
        scroll_logcat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is the auto-scroll flag: stop_scroll_nmea_tv means scrolling is on,
                // and logText checks the same text. Each tap flips the label and its colour.
                if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.start_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_menu_btn, null));
                } else if (tv_scroll_btn.getText().equals(getString(R.string.start_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.stop_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                }
            }
        });
        clear_logcat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // A clear needs two taps within 500 ms. With taps at 1000 ms and 1300 ms, the gap
                // of 300 clears; with a gap of 600, the second tap only shows the toast again and
                // resets firstTime.
                if (currentTime - firstTime > 500) {
                    Toast.makeText(LogcatFilter.this, getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = currentTime;
                } else {
                    // Empties the view first, then runs logcat -c so the device buffer is cleared
                    // as well.
                    text_logcat_tv.setText("");
                    String cSdf = "logcat -c";
                    String cmds[] = {"sh", "-c", cSdf};
                    try {
                        exec = Runtime.getRuntime().exec(cmds);
                        // Output of logcat -c, if any, is read on a separate thread so the click
                        // handler returns at once.
                        mReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String line = "";
                                try {
                                    while (mRunning) {
                                        line = mReader.readLine();
                                        if (line != null && mRunning) {
                                            // Blank lines are skipped. Each other line is appended
                                            // through logText and also sent to mHandler as
                                            // msgKey1, with the line stored under the pingRes key.
                                            // It then sleeps 100 ms.
                                            if (line.length() == 0) {
                                                // 跳过空行
                                            } else {
                                                Message msg = Message.obtain();
                                                logText(text_logcat_tv, mScrollView_text, line);
                                                Bundle pingRes1 = new Bundle();
                                                pingRes1.putString(pingRes, line);
                                                Message msg1 = new Message();
                                                msg1.what = msgKey1;
                                                msg1.setData(pingRes1);
                                                mHandler.sendMessage(msg1);
                                                Thread.sleep(100);
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.i(TAG, e.toString());
                                } finally {
                                    Logger.i(TAG, "finally");
                                    Logger.i(TAG, mRunning + "");
                                    // The process is destroyed and the reader closed on every exit
                                    // path. mReader is set to null so a later clear builds a fresh
                                    // one.
                                    if (line == null) {
                                        Logger.i(TAG, "line is null");
                                    }
                                    if (exec != null) {
                                        exec.destroy();
                                    }
                                    if (mReader != null) {
                                        try {
                                            mReader.close();
                                            mReader = null;
                                        } catch (IOException e) {

                                        }
                                    }
                                }
                            }
                        }).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        start_logcat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current label picks the branch: start_logcat starts a capture, stop_logcat
                // stops one.
                if (start_logcat_btn.getText().equals(getString(R.string.start_logcat))) {
                    start_logcat_btn.setText(getString(R.string.stop_logcat));
                    // Interrupting a running capture also destroys its logcat process, so its
                    // readers reach end of stream before a new run begins.
                    if (logcatThread.isAlive()) {
                        logcatThread.interrupt();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A Java Thread cannot be started twice, so a TERMINATED instance is
                            // replaced with a new LogcatThread before start().
                            if (logcatThread.getState() == Thread.State.TERMINATED) {
                                logcatThread = new LogcatThread();
                            }
                            logcatThread.start();
                        }
                    }, 1000);

                    //关闭键盘
                    InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    // Hides the keyboard left open after the search term was typed.
                    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else if (start_logcat_btn.getText().equals(getString(R.string.stop_logcat))) {
                    start_logcat_btn.setText(getString(R.string.start_logcat));
                    // Drops a pending delayed start, so a stop within the one-second delay stops
                    // the capture from starting.
                    mHandler.removeCallbacksAndMessages(null);
                    if (logcatThread.isAlive()) {
                        logcatThread.interrupt();
                    }
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Ends capture with the activity; interrupt destroys the logcat process, which ends both
        // reader threads.
        if (logcatThread.isAlive()) {
            logcatThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Called from background reader threads. The method is synchronized on the activity, and the
     * line and newline are built here before the append is posted to the UI thread.
     */
    public synchronized void logText(final TextView textView, final ScrollView scrollView, final String content) {
        final SpannableStringBuilder logBuilder = new SpannableStringBuilder();
        logBuilder.append(content);
        logBuilder.append("\n");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.append(logBuilder);
                final Editable text = textView.getEditableText();
                final int length = text.length();
                if (length > MAX_LENGTH) {
                    // Deletes from the start, so the oldest lines go first and the newest
                    // LOWER_THRESHOLD characters stay.
                    text.delete(0, length - LOWER_THRESHOLD);
                }
                if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))) {
                    // Posted so the scroll runs after the appended text has been laid out;
                    // otherwise it could stop short of the new last line.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    private class FHandler extends Handler {
        /**
         * Only a weak reference to the activity is kept, so queued messages do not hold it alive.
         */
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only msgKey1 messages are handled; it takes the Bundle that holds the line under
            // pingRes.
            if (msg.what == msgKey1) {
                Bundle reply = msg.getData();
            }

        }
    }

    private class LogcatThread extends Thread {
        private Process process;

        @Override
        public void run() {
            super.run();
            // The search box is read once, when the thread starts; an empty term falls back to
            // FATAL.
            String compare_str = search_logcat_et.getText().toString().trim();
            if (compare_str.equals("")) {
                compare_str = "FATAL";
            }
            // 搜索内容作为参数传入，不拼接进shell命令
            final String cmd = "logcat | grep -e \"$1\"";
            Bundle pingRes1 = new Bundle();
            String[] cmds = {"sh", "-c", cmd, "sh", compare_str};
            try {
                process = Runtime.getRuntime().exec(cmds);
                if (process == null) {
                    Logger.i(TAG, "1111111111111111111111");
                } else {
                    Logger.i(TAG, "tttttt");
                    BufferedReader successReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                    BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()), 1024);
                    // Both streams are drained at the same time so neither pipe fills and stalls
                    // the process. The joins return only once both streams end, normally when the
                    // process is destroyed.
                    success = new readDataThread(successReader);
                    error = new readDataThread(errorReader);
                    success.start();
                    error.start();
                    success.join();
                    error.join();
                }
            } catch (IOException | InterruptedException e) {

            }
        }

        @Override
        public void interrupt() {
            // Destroying the process first closes its pipes, so the readers' readLine returns null
            // or throws, and the blocked joins in run can finish.
            if (null != process) {
                process.destroy();
            }
            super.interrupt();
        }
    }

    /**
     * Reads one stream until it ends and passes each line to logText. The 100 ms sleep limits each
     * reader to about ten lines per second.
     */
    private class readDataThread extends Thread {
        private BufferedReader bf;

        readDataThread(BufferedReader bf) {
            this.bf = bf;
        }

        @Override
        public void run() {
            super.run();
            try {
                Bundle pingRes1 = new Bundle();
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bf.readLine();
                    // A null line means the stream has closed, which happens when the logcat
                    // process exits or is destroyed.
                    if (null == line) {
                        break;
                    }
                    sb.append(line);
                    logText(text_logcat_tv, mScrollView_text, line);
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // 读取出错或被中断时结束线程
            }
        }
    }
}
