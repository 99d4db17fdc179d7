package net.jt.pos.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;

public class JTNetPosManager {

    private static final String TAG = "JTNetPosManager";

    //NOTE jtdm  호출시 Bundle의 key 값 정의
    public static class BUNDLE {
        public enum KEY {
            REQUEST_MSG,
            RESPONSE_MSG,
            MESSENGER,
            IS_DEMON_JOB,
            LIMIT_TIME,
            IS_SIGN_PAD_VIEW_WRITABLE,
            EXCEPTION,
            RESULT
        }
    }

    //NOTE jtdm Request Callback 인터페이스
    public interface RequestCallback {
        void onResponse(Message response);
    }

    //NOTE JTDM폰 요청을 위한 서비스 인스턴스
    public static JTNetPosManager jtNetPosManager;

    //NOTE 데몬 서비스와 연결 처리를 위한 ServiceConnection
    public static ServiceConnection mConnection;

    //NOTE posGateWay 연결 상태 변수
    public static boolean mBound;

    //NOTE 데몬 서비스의 Messenger 인스턴스
    public Messenger mService = null;

    public void destroy(Context context) {
        try{
            if(context != null && mService != null) {
                context.unbindService(mConnection);
            }
        } catch (IllegalArgumentException e) {
            JTNetLog.textLog("IllegalArgument", "Jar Destroy : " + e.getMessage());
        }
        mService = null;
        mBound = false;
        jtNetPosManager = null;
    }

    //NOTE  JTNetPosManager 를 이용하기 위한 의존성을 부여.
    public static void init(Context context) {
        if (jtNetPosManager == null) {
            jtNetPosManager = new JTNetPosManager(context);
        }

    }

    //NOTE  JTNetPosManager 클래스의 인스턴스 반환.
    public static JTNetPosManager getInstance() {
        if (jtNetPosManager == null) {
            throw new RuntimeException("init() required!!!");
        } else {
            return jtNetPosManager;
        }
    }

    //NOTE posGateWay 연결을 위한 serviceConnection 생성.
    //NOTE  JTNetPosManager를 이용하기 위한 context를 정의
    public JTNetPosManager(final Context context) {
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mService = new Messenger(service);
                mBound = true;
                JTNetLog.e(TAG, "onServiceConnected");
                JTNetLog.textLog("ServiceConnection", "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
                mBound = false;
                JTNetLog.e(TAG, "onServiceDisconnected");
                JTNetLog.textLog("[ServiceConnection]", "onServiceDisconnected");
                connect(context);
            }
        };

        connect(context);
    }

    //NOTE 데몬 서비스와 연결 처리
    private void connect(Context context) {
        Intent intent = new Intent();
        intent.setAction("net.jt.pos.demon.JTNetDemon");
        intent.setPackage("net.jt.pos.demon");

        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    //NOTE 데몬 서비스의 연결 상태 반환
    public static boolean isBound() {
        return mBound;
    }

    //NOTE posGateWay 데몬 서비스 요청
    public void jtdmProcess(int LogCode, byte[] requestMessage, RequestCallback requestCallback) {
        jtdmProcess(LogCode, requestMessage, false, requestCallback);
    }

    public void jtdmProcess(int LogCode, byte[] requestMessage, int listId, RequestCallback requestCallback) {
        jtdmProcess(LogCode, requestMessage, listId, false, requestCallback);
    }

    //NOTE posGateWay 데몬 서비스 요청
    //NOTE boolean isDemonJob   true이면 데몬전용 Request
    public void jtdmProcess(int LogCode, byte[] requestMessage, boolean isDemonJob, RequestCallback requestCallback) {
        jtdmProcess(LogCode, requestMessage, -1, isDemonJob, requestCallback);
    }

    public void jtdmProcess(final int LogCode, byte[] requestMessage, int listId, boolean isDemonJob, final RequestCallback requestCallback) {
        if (!mBound) {
            JTNetLog.textLog("jtdmProcess", "!mBound");
            return;
        }

        //NOTE 데몬 서비스에 메시지를 전달하기 위한 메시지 bundle 생성
        final Message msg = Message.obtain(null, LogCode, listId, 0);

        //NOTE jtdm response runnable에 callback 인터페이스 현재 메시지로 재정의
        final Messenger messenger = new Messenger(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (requestCallback != null) {
                    try{
                        JTNetLog.textLog(LogCode, "DAEMON_POS", new String(msg.getData().getByteArray(BUNDLE.KEY.RESPONSE_MSG.name()), "euc-kr"));
                    } catch (UnsupportedEncodingException e) {
                        JTNetLog.textLog(LogCode, "DAEMON_POS", new String(msg.getData().getByteArray(BUNDLE.KEY.RESPONSE_MSG.name())));
                    }
                    requestCallback.onResponse(msg);
                } else {
                    JTNetLog.textLog("DAEMON_POS","requestCallback is null");
                }
            }
        });

        // NOTE 데몬 서비스에 전달하기 위한 메시지 bundle(messenger, isDemonJob, reqeustMessage) 정의
        //NOTE 요청 메시지는 별도의 byte[] requestMessage에 정의해서 서비스에 전달
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE.KEY.MESSENGER.name(), messenger);
        bundle.putBoolean(BUNDLE.KEY.IS_DEMON_JOB.name(), isDemonJob);
        bundle.putByteArray(BUNDLE.KEY.REQUEST_MSG.name(), requestMessage);
        msg.setData(bundle);

        try{
            JTNetLog.textLog(LogCode, "POS_DAEMON", (requestMessage == null ? String.format("Request Code [%d]", LogCode) : new String(requestMessage, "euc-kr")));
        } catch (UnsupportedEncodingException e) {
            if (requestMessage == null) {
                JTNetLog.textLog(LogCode, "POS_DAEMON", String.format("Request Code [%d]", LogCode));
            } else {
                JTNetLog.textLog(LogCode, "POS_DAEMON", new String(requestMessage));
            }
        }
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            JTNetLog.textLog("POS_DAEMON", "mService Send Remote Exception");
            e.printStackTrace();
            if (requestCallback != null) {
                requestCallback.onResponse(Message.obtain(null, LogCode));
            }
        }
    }
}
