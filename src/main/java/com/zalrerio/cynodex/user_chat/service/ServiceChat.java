/*
 * Runs a started Android service that keeps one TLS WebSocket client to a chat server and relays
 * text between it and the app through broadcasts. onCreate builds the reply Intent, posts
 * mRunnable to build the client, and registers two receivers: one for outgoing send requests and
 * one for connectivity changes. Incoming frames are rebroadcast with the "receiveMsg" extra.
 * Outgoing text arrives in the "sendMsg" extra and is either sent at once, held in pendingMsg
 * until onOpen, or refused with a toast and a finish broadcast. wsc, isConn and pendingMsg are
 * shared between the main thread and the client's own thread.
 */
package com.zalrerio.cynodex.user_chat.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalrerio.cynodex.utils.MyLog;
import com.zalrerio.cynodex.utils.StrUtil;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class ServiceChat extends Service {
    public static final String ACTION_SEND = "ACTION_SEND";
    public static final String ACTION_RESEND = "ACTION_RESEND";
    public static final String ACTION_RECEIVER = "ACTION_RECEIVER";
    private IntentFilter filter, filter_isNet;
    private WebSocketClient wsc;
    private Intent intent;
    private Handler mhandler;
    /**
     * Starts true, so the first open socket accepts sends before any error has been seen.
     */
    private boolean isConn = true;
    /** A message sent while the handshake runs; onOpen sends it. */
    private String pendingMsg;
    /**
     * Each run closes any earlier client before building a new one, so posting this again replaces
     * the connection rather than adding a second one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (wsc != null) {
                    wsc.close();
                }
                wsc = new WebSocketClient(new URI("wss://chat.example:7272"), new Draft_17()) {

                    @Override
                    public void onOpen(ServerHandshake handshakedata) {
                        isConn = true;
                        // Locks the service object, as the send receiver does, so a message stored
                        // in pendingMsg during the handshake cannot be missed between its open
                        // check and its store.
                        synchronized (ServiceChat.this) {
                            if (pendingMsg != null) {
                                send(pendingMsg);
                                pendingMsg = null;
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Reads the field once into a local, because onDestroy may clear it on
                        // another thread between the null check and the broadcast.
                        final Intent out = intent;
                        if (out == null) {
                            return;
                        }
                        // The same Intent object is reused, so each message replaces the previous
                        // extra before it is broadcast.
                        out.putExtra("receiveMsg", message);
                        sendBroadcast(out);
                    }
                    //连接关闭
                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        //当客户端侧关闭连接时也调用
                        MyLog.e(reason);
                    }
                    //连接错误
                    @Override
                    public void onError(Exception ex) {
                        // isConn is cleared here and set again in onOpen, and mBroadcastReceiver
                        // sends only while it is true.
                        if(TextUtils.isEmpty(ex.toString())){
                            isConn = true;
                        }else {
                            isConn=false;
                        }
                    }
                };
                //创建SSLContext对象，并使用默认的信任管理器初始化
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                // The factory must be set before connect() so the handshake runs over TLS from
                // this context.
                wsc.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(sslContext));
                // Starts the handshake on the client's own thread.
                wsc.connect();
            } catch (Exception e) {
                // Failures are printed and wsc is cleared, since it never connects. Sends then
                // fall into the "not started" branch.
                e.printStackTrace();
                wsc = null;
            }


        }
    };

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mBroadcastReceiverIsNet != null) {
            unregisterReceiver(mBroadcastReceiverIsNet);
            mBroadcastReceiver = null;
        }
        if (intent != null) {
            intent = null;
        }
        filter = null;
        filter_isNet = null;
        // Removing queued runs before dropping the handler keeps a pending reconnect from building
        // a client after teardown.
        mhandler.removeCallbacks(mRunnable);
        mhandler = null;

        try {
            if (wsc != null && (wsc.getConnection().isConnecting() || wsc.getConnection().isOpen())){
                wsc.close();
                // closeBlocking waits until the close finishes on the client's thread, so wsc is
                // cleared only after the socket is down.
                wsc.closeBlocking();
                wsc = null;
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        MyLog.e("----Service-----Start-------");
        intent = new Intent();
        intent.setAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_RECEIVER");
        // An explicit package keeps received-message broadcasts inside this app.
        intent.setPackage(getPackageName());
        mhandler = new Handler();
        // Posting defers building the client until onCreate returns; it then runs on the thread
        // that created the handler.
        mhandler.post(mRunnable);
        filter = new IntentFilter();
        filter.addAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_SEND");
        filter.setPriority(50);
        // On API 33 and later the send receiver is registered as not exported; on older versions a
        // sender must hold this app's C2D_MESSAGE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter, getPackageName() + ".permission.C2D_MESSAGE", null);
        }
        filter_isNet = new IntentFilter();
        filter_isNet.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter_isNet.setPriority(1000);
        registerReceiver(mBroadcastReceiverIsNet, filter_isNet);
        super.onCreate();
    }

    private BroadcastReceiver mBroadcastReceiverIsNet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                // With no active network the socket is closed; otherwise mRunnable runs again,
                // which replaces the client even if it is already open.
                if (ServiceChat.getActiveNetwork(context) == null) {
                    try {
                        if (wsc != null && (wsc.getConnection().isConnecting() || wsc.getConnection().isOpen())){
                            wsc.close();
                            wsc.closeBlocking();
                            wsc = null;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {//网络可用时重新连接
                    mhandler.post(mRunnable);
                }
            }

    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // May be null if the sender left out the extra.
            String msg = intent.getStringExtra("sendMsg");
            if (StrUtil.getInstance().isNetworkAvailable(context)) {
                // Sends directly only when the socket is open and no error has come since the last
                // onOpen.
                if (wsc != null && wsc.getConnection().isOpen()&& isConn == true) {
                   wsc.send(msg);
                } else if (wsc != null && wsc.getReadyState() == WebSocket.READYSTATE.NOT_YET_CONNECTED) {
                    // connect() does not wait for the handshake: a send made meanwhile goes out in onOpen.
                    synchronized (ServiceChat.this) {
                        // Checked again under the lock, since onOpen may have finished between the
                        // ready-state check and entering this block.
                        if (wsc.getConnection().isOpen()) {
                            wsc.send(msg);
                        } else {
                            // Only one message is held: a second send before the handshake ends
                            // replaces the first.
                            pendingMsg = msg;
                        }
                    }
                } else {
                    // Reached when there is no client, the socket is closing or closed, or it is
                    // open but isConn was cleared by an error; the user is told, and ACTION_FINISH
                    // is broadcast within the app.
                    ToastUtil.show(context, "聊天服务未开启，请重试！");
                    Intent intent_no=new Intent();
                    intent_no.setAction("com.zalrerio.cynodex.user_center.service_chat.ACTION_FINISH");
                    intent_no.setPackage(context.getPackageName());
                    sendBroadcast(intent_no);
                }
            } else {
                // With no network the message is only toasted about and not kept for later.
                ToastUtil.show(context, "请连接网络！");

            }
        }
    };

    /**
     * Returns null for a null context, a missing connectivity service or no active network, and
     * the connectivity receiver treats any null as offline.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return null;
        }
        return conn.getActiveNetworkInfo();

    }

}
