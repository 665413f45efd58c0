/*
 * Sends queued Bluetooth commands one at a time and resends the command awaiting an ACK until the
 * ACK arrives or three resends have been made. Callers queue commands with addCommand. A
 * background thread started by the constructor takes each command from the bounded queue, writes
 * it through BluetoothDeviceManager and marks it as waiting. When an ACK comes in, onAckReceived
 * clears the waiting command and wakes that thread. The loop never ends, and sObjLock and
 * sAsyncLock are static, so every instance shares them.
 */
package com.brinerex.ap.refresh_ble_sdk;

import androidx.core.util.Pair;

import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ThreadUtil;
import com.brinerex.ap.refresh_ble_sdk.utils.ToastUtil;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 确保指令发出并收到ACK响应的一种数据结构<br>
 * 注意: 协议必须规定, 成功接收到指令已经收到的ACK, 否则无法确认指令是否发出 <br>
 */

public class EnsureCMDSendModule {
    /**
     * Pause in milliseconds between loop passes; an ACK's notifyAll ends the pause early.
     */
    public static final int NUM_CMD_EMIT_INTERVAL = 500;
    /**
     * 重发间隔, 单位：毫秒
     */
    public static final int NUM_CMD_RESEND_INTERVAL = 1500;
    /**
     * Once a command has been resent this many times, the loop stops resending it and takes the
     * next queued command.
     */
    public static final int NUM_MAX_RESEND_TIMES = 3;
    private static final String TAG = EnsureCMDSendModule.class.getSimpleName();

    /**
     * 等待的应答数
     */
    private int mWaitingAckCount = 0;
    /**
     * 待发送队列
     */
    private BlockingQueue<Pair<String/* mac */, byte[]/* command pair */>> mPendingSendCommands =
            new ArrayBlockingQueue<>(50);
    /**
     * Runs one InnerAutoResendTask for the lifetime of this instance.
     */
    private ExecutorService mService = Executors.newSingleThreadExecutor();
    /**
     * 指令发送完毕的同步锁
     */
    private static Object sObjLock = new Object();
    /**
     * 异步锁
     */
    private static boolean sAsyncLock = false;

    /**
     * 等待的指令，方便重发
     * <p>
     * 缺失：重发许可次数
     * <p>
     * 待优化：如果返回应答字符数值无法确认是哪一条指令的回复，则不能使用此方案，因为存在数值的蹭匹配
     */
    private Pair<String, byte[]> mWaitingAckCommand;
    /**
     * Number of resends already made for mWaitingAckCommand. It is reset to 0 each time a new
     * command is marked.
     */
    private int mCurrentCommandResendTimes = 0;

    public EnsureCMDSendModule() {
        mService.execute(new InnerAutoResendTask());
    }

    /**
     * 确认指令已经送出, 并等待对应的应答指令<br>
     * 很有可能永远等不到应答指令, 那么需要设计一个退出方案
     */
    public synchronized void markSendCommandAndWaitAck(Pair<String, byte[]> commandPair) {
        // While sAsyncLock is true, the resend loop only sleeps for 10 ms and checks again, so it
        // skips its other checks during these assignments.
        sAsyncLock = true;
        mWaitingAckCount = mWaitingAckCount != 0 ? mWaitingAckCount : 1;
        mWaitingAckCommand = commandPair;
        mCurrentCommandResendTimes = 0;
        sAsyncLock = false;
    }

    /**
     * 将指令加入待发送队列, 队列已满时返回 false
     */
    public boolean addCommand(String mac, byte[] command) {
        // The queue holds at most 50 commands, and offer never blocks the caller.
        return mPendingSendCommands.offer(new Pair<>(mac, command));
    }

    /**
     * 收到等待的指令的ACK应答: 不再重发, 唤醒发送线程发送下一条
     */
    public void onAckReceived() {
        // The field is cleared before notifyAll, so the woken loop sees no waiting command and
        // skips the resend. Because sObjLock is static, the loops of all instances wake up.
        mWaitingAckCommand = null;
        synchronized (sObjLock) {
            sObjLock.notifyAll();
        }
    }

    class InnerAutoResendTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    if (sAsyncLock) {
                        ThreadUtil.sleep(10);
                        continue;
                    }
                    if (mWaitingAckCommand != null) {
                        // 当有等待的指令
                        // 检验是否需要重发
                        if (mCurrentCommandResendTimes < NUM_MAX_RESEND_TIMES) {
                            synchronized (sObjLock) {
                                // 最长1.5s的时间重发一次
                                sObjLock.wait(NUM_CMD_RESEND_INTERVAL);
                            }
                            // Checked again after the wait, because an ACK during the wait clears
                            // the field and cancels this resend.
                            if (mWaitingAckCommand != null) {
                                // 最终确认需要重发
                                LogUtil.debug(TAG, "Resend instruction -> " + mCurrentCommandResendTimes
                                        + " \n" + Arrays.toString(mWaitingAckCommand.second));
                                BluetoothDeviceManager.getInstance().writeBytesBy_Mac(mWaitingAckCommand.first,
                                        mWaitingAckCommand.second, null);
                                mCurrentCommandResendTimes++;
                                // 再返回循环, 如果还是会有mWaitingAckCommand存在, 则会看是否还有可重发的次数
                                continue;
                            }
                        } else {
                            // 当重发次数超过设定值, 则直接尝试发送新的指令
                            /**
                             * 从阻塞队列中获取以有值,则直接发送
                             */
                            pickAnNewCommandAndSend();
                        }
                    } else {
                        // 当没有等待的指令, 则直接发送队列中的指令

                        /**
                         * 从阻塞队列中获取以有值,则直接发送
                         */
                        pickAnNewCommandAndSend();

                    }
                    // Every pass that gets here pauses for up to 500 ms before the next send, and
                    // an ACK can end the pause early.
                    synchronized (sObjLock) {
                        sObjLock.wait(NUM_CMD_EMIT_INTERVAL);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is reported with a toast and the loop goes on, so the thread
                    // keeps running.
                    e.printStackTrace();
                    ToastUtil.makeShortToast("INTERRUPT ERROR");
                }
            }
        }

        private void pickAnNewCommandAndSend() {
            Pair<String, byte[]> commandPair = null;
            try {
                // take() blocks until a command is queued, so an idle module waits here.
                commandPair = mPendingSendCommands.take();
                if (commandPair == null) {
                    return;
                }
                // The command is written first and then marked as waiting, which resets its resend
                // count to 0.
                BluetoothDeviceManager.getInstance().writeBytesBy_Mac(commandPair.first, commandPair.second, null);
                // 标记当前正在发送的指令, 等待应答
                markSendCommandAndWaitAck(commandPair);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
