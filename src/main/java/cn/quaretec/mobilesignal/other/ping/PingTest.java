/*
 * Runs the system ping command with a fixed count against a host the user types and streams its
 * output into a scrolling text view. The start button's own label is the run state: starting
 * checks the trial allowance, records a use and launches a PingThread, while stopping interrupts
 * it. PingThread starts the process and two reader threads for standard output and error, each
 * posting every line through sendLine to FHandler on the main thread, then posts an end message
 * carrying itself. FHandler appends lines with logText and resets the button only when the ended
 * thread is still the current one.
 */
package cn.quaretec.mobilesignal.other.ping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.ads.ConstAds;
import cn.quaretec.mobilesignal.ads.load.ShowAdRequestPage;
import cn.quaretec.mobilesignal.ads.load.ShowFeedSelfOneAdBottom;
import cn.quaretec.mobilesignal.php.Payfor;
import cn.quaretec.mobilesignal.php.PhpConst;
import cn.quaretec.mobilesignal.php.ToolsServer;
import cn.quaretec.mobilesignal.tools.Logger;
import cn.quaretec.mobilesignal.tools.OnSingleClickListener;
import cn.quaretec.mobilesignal.tools.PrefXML;
import cn.quaretec.mobilesignal.tools.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * Ping 测试：对输入的主机执行 ping -c N，逐行显示输出；可暂停滚动、双击清除
 */
public class PingTest extends AppCompatActivity {

    /**
     * Bundle key shared by sendLine and FHandler for one line of output.
     */
    private static final String pingRes = "pingRes";
    private static final String TAG = "PingTest";
    private static final int msgKey1 = 1;//一行输出
    private static final int msgKey2 = 2;//ping 结束
    /**
     * Passed as a string argument after -c, so the process exits by itself after this many probes.
     */
    private static final String PING_COUNT = "10";//ping 次数

    private ImageView back_iv;
    private TextView start_ping_btn;
    private TextView tv_scroll_btn;
    private EditText search_ping_et;
    private TextView text_ping_tv;
    private LinearLayout start_ping_ll;
    private LinearLayout clear_ping_ll;
    private LinearLayout scroll_ping_ll;
    private ScrollView mScrollView_text;

    private Handler mHandler;
    private PingThread pingThread;
    /**
     * When the text passes MAX_LENGTH, logText trims it to the last LOWER_THRESHOLD characters;
     * for example 1200010 characters lose the first 600010 and keep 600000.
     */
    private static final int MAX_LENGTH = 1200000; // 数据最大长度
    private static final int LOWER_THRESHOLD = 600000; // 超长时保留的数据长度
    /**
     * Time of the last unconfirmed tap on clear; a second tap within 500 ms of it clears the
     * output.
     */
    private long firstTime;

    private ViewGroup mExpressContainer;
    private ShowFeedSelfOneAdBottom mShowFeedSelfOneAdBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingtest);
        back_iv = findViewById(R.id.back_iv);
        start_ping_ll = findViewById(R.id.start_ping_ll);
        clear_ping_ll = findViewById(R.id.clear_ping_ll);
        text_ping_tv = findViewById(R.id.text_ping_tv);
        start_ping_btn = findViewById(R.id.start_ping_btn);
        scroll_ping_ll = findViewById(R.id.scroll_ping_ll);
        mScrollView_text = findViewById(R.id.mScrollView_text);
        tv_scroll_btn = findViewById(R.id.tv_scroll_btn);
        search_ping_et = findViewById(R.id.search_ping_et);

        // FHandler uses the no-argument Handler constructor, so it binds to the looper of the
        // creating thread, here the main thread.
        mHandler = new FHandler(PingTest.this);

        back_iv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        scroll_ping_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto-scroll state lives only in this label: the stop text means scrolling is on,
                // and logText tests the same text.
                if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.start_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_menu_btn, null));
                } else if (tv_scroll_btn.getText().equals(getString(R.string.start_scroll_nmea_tv))) {
                    tv_scroll_btn.setText(getString(R.string.stop_scroll_nmea_tv));
                    tv_scroll_btn.setTextColor(ResourcesCompat.getColor(getResources(), R.color.info_color, null));
                }
            }
        });

        clear_ping_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Taps at 1000 and 1300 ms clear the text; taps at 1000 and 1600 ms show the hint
                // again and restart the window.
                if (currentTime - firstTime > 500) {
                    Toast.makeText(PingTest.this, getString(R.string.toast_doubleclick_str), Toast.LENGTH_SHORT).show();
                    firstTime = currentTime;
                } else {
                    text_ping_tv.setText("");
                }
            }
        });

        start_ping_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start label means no run is active; any other label is handled by the stop
                // branch.
                if (start_ping_btn.getText().equals(getString(R.string.start_logcat))) {
                    String host = search_ping_et.getText().toString().trim();
                    if (host.equals("")) {
                        Toast.makeText(PingTest.this, getString(R.string.toast_ping_pls_input_host), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // When checkTrial refuses, nothing starts and no use is recorded.
                    if (!checkTrial()) {
                        return;
                    }
                    ToolsServer.addUseCount(PingTest.this, PhpConst.key_test_ping_view_xml);

                    start_ping_btn.setText(getString(R.string.stop_logcat));
                    // An older run still alive is stopped; its later end message is ignored by
                    // FHandler because pingThread then points to the new thread.
                    if (pingThread != null && pingThread.isAlive()) {
                        pingThread.interrupt();
                    }
                    pingThread = new PingThread(host);
                    pingThread.start();

                    //关闭键盘
                    InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                    // Hides the keyboard so the output area is visible.
                    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                } else if (start_ping_btn.getText().equals(getString(R.string.stop_logcat))) {
                    start_ping_btn.setText(getString(R.string.start_logcat));
                    // Interrupting destroys the process; the end message that follows finds the
                    // label already reset.
                    if (pingThread != null && pingThread.isAlive()) {
                        pingThread.interrupt();
                    }
                }
            }
        });

        //广告控件
        mExpressContainer = findViewById(R.id.express_container);
        mShowFeedSelfOneAdBottom = new ShowFeedSelfOneAdBottom(this, mExpressContainer, ConstAds.Ad_page_PingTest);
    }

    // 试用次数（key0020）用完且未看广告解锁时弹出 VIP 对话框，返回 false
    private boolean checkTrial() {
        // Only levels 1 and 2 have a limit and any other level passes; the run is refused only
        // when the limit is reached and the ad level is non-zero. For example level 2 with key0020
        // equal to its limit returns false with a dialog.
        int paidLevel = Utils.get_ad_level(PingTest.this);
        int vipPaid = Utils.get_ava_level(PingTest.this);
        boolean test_able = true;
        int key0020 = (Integer) PrefXML.getPref(PingTest.this, "isGooglePoint", PhpConst.key_test_ping_view_xml, 0);
        if (vipPaid == 1) {
            if (key0020 >= PhpConst.ping_view_limit_test_ping_1) {
                test_able = false;
            }
        } else if (vipPaid == 2) {
            if (key0020 >= PhpConst.ping_view_limit_test_ping_2) {
                test_able = false;
            }
        }

        if (!test_able && paidLevel != 0) {
            new AlertDialog.Builder(PingTest.this)
                    .setTitle(getString(R.string.str_vip_banner_probation_end))
                    .setMessage(getString(R.string.dialog_message_test_ping_vip_str))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(getString(R.string.str_vip), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PingTest.this, Payfor.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.dialog_confirm_btn_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton(Utils.StrNeutralButton(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            ShowAdRequestPage.load(PingTest.this);
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the bottom ad on every resume.
        mShowFeedSelfOneAdBottom.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Stops a running ping and drops queued messages so no queued line or end message reaches
        // the views after destroy.
        if (pingThread != null && pingThread.isAlive()) {
            pingThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mShowFeedSelfOneAdBottom != null) {
            mShowFeedSelfOneAdBottom.cancelRetry();
        }
        super.onDestroy();
    }

    // 在主线程追加一行，超长时删掉前面的内容，滚动到底部
    public void logText(final TextView textView, final ScrollView scrollView, final String content) {
        final SpannableStringBuilder logBuilder = new SpannableStringBuilder();
        logBuilder.append(content);
        logBuilder.append("\n");
        textView.append(logBuilder);
        final Editable text = textView.getEditableText();
        final int length = text.length();
        if (length > MAX_LENGTH) {
            // Deletes from the front, so the newest LOWER_THRESHOLD characters remain.
            text.delete(0, length - LOWER_THRESHOLD);
        }
        if (tv_scroll_btn.getText().equals(getString(R.string.stop_scroll_nmea_tv))) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    private class FHandler extends Handler {
        private WeakReference<Activity> reference;

        public FHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the referenced activity is gone.
            if (reference.get() == null) {
                return;
            }
            if (msg.what == msgKey1) {
                Bundle reply = msg.getData();
                logText(text_ping_tv, mScrollView_text, reply.getString(pingRes));
            } else if (msg.what == msgKey2) {
                // 当前的 ping 已结束
                if (msg.obj == pingThread) {
                    start_ping_btn.setText(getString(R.string.start_logcat));
                }
            }
        }
    }

    private class PingThread extends Thread {
        private final String host;
        private Process process;

        PingThread(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            super.run();
            try {
                // 主机作为单独的参数传给 ping，不经过 shell
                process = new ProcessBuilder("ping", "-c", PING_COUNT, host).start();
                Logger.i(TAG, "pingThread start: " + host);
                BufferedReader successReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()), 1024);
                readDataThread success = new readDataThread(successReader);
                readDataThread error = new readDataThread(errorReader);
                success.start();
                error.start();
                // Both readers are joined before waitFor and before the finally block, so every
                // output line is queued ahead of the end message.
                success.join();
                error.join();
                process.waitFor();
            } catch (IOException e) {
                // A failure to start or read the process is shown as one output line.
                sendLine(e.getMessage());
            } catch (InterruptedException e) {
                // 被停止
            } finally {
                if (process != null) {
                    process.destroy();
                }
                Message msg = Message.obtain();
                msg.what = msgKey2;
                msg.obj = this;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void interrupt() {
            // Destroying the process closes its streams, so the readers' blocked readLine returns
            // or throws and the joins can finish; super.interrupt then wakes the thread from join
            // or waitFor.
            if (null != process) {
                process.destroy();
            }
            super.interrupt();
        }
    }

    // 一行输出发给主线程显示
    private void sendLine(String line) {
        // Called from both reader threads and from PingThread; each line travels to the main
        // thread as its own message.
        Bundle pingRes1 = new Bundle();
        pingRes1.putString(pingRes, line);
        Message msg1 = new Message();
        msg1.what = msgKey1;
        msg1.setData(pingRes1);
        mHandler.sendMessage(msg1);
    }

    private class readDataThread extends Thread {
        private BufferedReader bf;

        readDataThread(BufferedReader bf) {
            this.bf = bf;
        }

        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    String line = bf.readLine();
                    if (null == line) {
                        break;
                    }
                    sendLine(line);
                }
            } catch (IOException e) {
                // 进程被结束时读取出错，结束线程
            } finally {
                try {
                    // Closed in every case, whether the stream ended normally or the read failed.
                    bf.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
