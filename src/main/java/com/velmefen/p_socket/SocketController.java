/*
 * Wraps one native RTCClient connection. Outgoing requests are built as JSON with a numeric cmd,
 * Base64-encoded and handed to the client. Incoming frames arrive through the RTCListener
 * callback, are Base64-decoded, parsed and dispatched by their type field. Each handler turns a
 * frame into a serializable model and sends an app-scoped broadcast whose SOCKET_KEY repeats the
 * frame type. Offline frames are buffered across calls in two lists until the server reports none
 * left. Status frames update the login status that later login calls check. Every public call goes
 * through mClient, which only the constructor creates.
 */
package com.velmefen.p_socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.p_socket.model.ChatModel;
import com.velmefen.p_socket.model.PeerModel;
import com.velmefen.p_socket.model.PeerPublicModel;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.p_socket.model.PushOfflineModel;
import com.velmefen.p_socket.model.ReceiverKey;
import com.velmefen.p_socket.model.StatusModel;
import com.velmefen.seeyou.util.Base64Str;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.rtc.RTCClient;
import com.rtc.RTCListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket 控制器
 */
public class SocketController {

    /**
     * Buffers offline push models across successive type-2 frames. It is emptied only after its
     * contents are broadcast, when offline_leftsize reaches 0.
     */
    private ArrayList<PushOfflineModel> listOfflinePushData = new ArrayList<PushOfflineModel>();
    /**
     * Buffers chat models from type-12 offline peer frames, with the same flush-on-zero rule as
     * listOfflinePushData.
     */
    private ArrayList<ChatModel> listChat = new ArrayList<ChatModel>();
    /**
     * Last status copied from a type-40 frame. It starts at 0, and while it equals 2 login() skips
     * connecting and returns -1.
     */
    private int mLoginStatus;
    private Context mContext;
    private RTCClient mClient;
    private static SocketController instance;
    public static final String TAG = "SocketController";

    /**
     * Lazily creates the shared controller on the first call; the context passed to later calls is
     * ignored.
     */
    public static SocketController getInstance(Context context) {
        if (instance == null) {
            instance = new SocketController(context);
        }
        return instance;
    }

    public SocketController(Context context) {
        try {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // holds no reference to an Activity or other short-lived context.
            mContext = context.getApplicationContext();
            if (mClient == null) {
                mClient = new RTCClient();
                // The listener routes every frame the native side delivers into handleReceiveData,
                // so every broadcast sent by this class starts from this callback.
                mClient.initJniEnv(new RTCListener() {

                    @Override
                    public void handleMessage(String result) {
                        handleReceiveData(result);
                    }

                    @Override
                    public void writeLog(int lvl, String l) {
                        Use.trace(TAG, "-->lvl:" + lvl + "\n-->l:1");
                    }
                });
                mClient.init();
                mClient.setVersion("" + Use.getVersionCodeForLocal(context));
                mClient.setClientVersion(Use.getVersionNameForLocal(context));
                // 5 * 60 * 1000 = 300000, which is five minutes when counted in milliseconds.
                mClient.setKeepAliveInterval(5 * 60 * 1000);
                mClient.setDeviceType(UtilSaver.getTcpDeviceType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the string to the native decrypt and returns its result, or an empty string if the
     * call throws.
     */
    public String decodeByNdk(String str) {
        String ss = "";
        try {
            ss = mClient.decrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Connects only when the stored status is not 2. It sets the server address on each call,
     * picks a cid and returns mClient.login()'s result; every other path returns -1.
     */
    public int login(Context context) {
        try {
            if (mLoginStatus != 2) {
                mClient.setServerAddress(HttpConfigures.TCP_SERVER_ONE,
                        HttpConfigures.TCP_PORT);
                int userId = UtilSaver.getUserId(context);
                int virtualId = UtilSaver.getUserVirtualId(context);
                int cid = 0;
                // The real user id wins over the virtual one. For example, userId 0 and virtualId
                // 57 give cid 57, while both being 0 leaves cid 0, so no login is attempted.
                if (userId > 0) {
                    cid = userId;
                } else if (virtualId > 0) {
                    cid = virtualId;
                }

                if (cid > 0) {
                    Use.trace(TAG, "执行登录");
                    // The cid is passed as a decimal string, with an empty second argument.
                    mClient.setCid("" + cid, "");
                    return mClient.login();
                } else {
                    Use.trace(TAG, "cid is 0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 退出登录
     */
    public int logout() {
        int ret = -1;
        try {
            // Returns the native disconnect result, or -1 when the call throws. mLoginStatus is
            // not changed here, only by a later status frame.
            ret = mClient.clientDisconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取登录的状态
     */
    public int getLoginStatus() {
        return mLoginStatus;
    }

    public String getSN() {
        String ss = "";
        try {
            // Appending "" turns whatever getSN returns into a String; a failure yields an empty
            // string.
            ss = mClient.getSN() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * 获取虚拟账号的token
     */
    public String getVirtualToken(String deviceId, String version,
                                  long time) {
        String ss = "";
        try {
            // Delegates token creation to the native client; an exception yields an empty string.
            ss = mClient.virtualUserToken(deviceId, version,
                    time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Sends a private chat. The frame carries the model's sn, the recipient, cmd 3 and the model's
     * own send JSON string under data, then is Base64-encoded for sendMessage. Returns the native
     * result, or -1 if building or sending throws.
     */
    public int sendChatMessage(String msg_to, ChatModel chatModel) {
        try {
            JSONObject json = new JSONObject();
            json.put("sn", chatModel.sn);

            Use.trace(TAG, "chat sn send socet:" + chatModel.sn);

            json.put("to", msg_to);
            json.put("cmd", 3);
            json.put("data", chatModel.getSendJsonString());

            Use.trace(TAG, "内容为：" + json.toString());

            String jsonText = json.toString();
            // getBytes() uses the platform default charset, so the Base64 text encodes those
            // bytes; handleReceiveData decodes with new String(bytes) the same way.
            String encoded = new String(
                    Base64Str.encode(jsonText.getBytes()));

            // The native return code is logged and passed back to the caller unchanged.
            int ret = (mClient.sendMessage(encoded));
            Use.trace(TAG, "返回值为：" + ret);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 与公共号聊天
     */
    public int sendChatMessagePublic( ChatModel chatModel) {
        // Public-service variant: cmd 8, the target from msg_to stringified under public_service,
        // and the raw content under public_service_data. It uses the same encoding and returns -1
        // on failure.
        try {
            JSONObject json = new JSONObject();
            json.put("sn", chatModel.sn);

            Use.trace(TAG, "chat sn send socet:" + chatModel.sn);

            json.put("public_service", "" + chatModel.msg_to);
            json.put("cmd", 8);
            json.put("public_service_data", chatModel.content);

            Use.trace(TAG, "内容为：" + chatModel.content);

            String jsonText = json.toString();
            String encoded = new String(
                    Base64Str.encode(jsonText.getBytes()));

            int ret = (mClient.sendMessage(encoded));
            Use.trace(TAG, "返回值为：" + ret);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Requests blocking the listed users under the given sn with cmd 5. Nothing is returned; the
     * native result is only logged.
     */
    public void addToBlackList(String sn, List<String> listname) {
        try {
            // A null or empty list sends nothing. Otherwise blank entries are dropped, so a list
            // of only blanks still sends an empty array.
            if (listname == null || listname.size() == 0) {
                return;
            }
            JSONArray obj = new JSONArray();
            for (String string : listname) {
                if (!StringUtil.isNull(string)) {
                    obj.put(string);
                }
            }

            JSONObject json = new JSONObject();
            json.put("sn", sn);

            json.put("cmd", 5);
            // The array is sent as JSON text inside a string field. For example, names a and b
            // become the string ["a","b"], not a nested array.
            json.put("block_users", obj.toString());
            Use.trace(TAG, "内容为：" + json.toString());

            String jsonText = json.toString();
            String encoded = new String(
                    Base64Str.encode(jsonText.getBytes()));

            int ret = (mClient.sendMessage(encoded));
            Use.trace(TAG, "返回值为：" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of addToBlackList with cmd 6, using the same filtering of blanks and the same
     * string-encoded block_users.
     */
    public void removeFromBlackList(String sn, List<String> listname) {
        try {
            if (listname == null || listname.size() == 0) {
                return;
            }
            JSONArray obj = new JSONArray();
            for (String string : listname) {
                if (!StringUtil.isNull(string)) {
                    obj.put(string);
                }
            }

            JSONObject json = new JSONObject();
            json.put("sn", sn);
            json.put("cmd", 6);
            json.put("block_users", obj.toString());
            Use.trace(TAG, "内容为：" + json.toString());

            String jsonText = json.toString();
            String encoded = new String(
                    Base64Str.encode(jsonText.getBytes()));

            int ret = (mClient.sendMessage(encoded));
            Use.trace(TAG, "返回值为：" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the block list with cmd 7, passing the caller's block_version through unchanged;
     * the native result is only logged.
     */
    public void getBlackList(String sn, String black_version) {
        try {
            JSONObject json = new JSONObject();
            json.put("sn", sn);
            json.put("cmd", 7);
            json.put("block_version", black_version);
            Use.trace(TAG, "内容为：" + json.toString());

            String jsonText = json.toString();
            String encoded = new String(
                    Base64Str.encode(jsonText.getBytes()));

            int ret = (mClient.sendMessage(encoded));
            Use.trace(TAG, "返回值为：" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解码收到的数据并按 type 分发
     */
    private void handleReceiveData(String str) {
        try {
            Use.trace(TAG, "-->handleReceiveData :" + str);
            // Frames arrive Base64-encoded and are decoded with the default charset, matching how
            // the send methods encode.
            byte[] arrayOfByte = Base64Str.decode(str);
            str = new String(arrayOfByte);
            Use.trace(TAG, "-->handleReceiveData after :" + str);
            JSONObject json = new JSONObject(str);
            int wType = StringUtil.getJsonInt(json, "type");

            // For platform app ids "4" and "1", peer frames (types 10, 11 and 12) and public
            // replies (type 63) are dropped before dispatch.
            if (UtilSaver.getPlatFormAppId().equals("4")
                    || UtilSaver.getPlatFormAppId().equals("1")) {
                switch (wType) {
                    case 10:
                    case 11:
                    case 12:
                    case 63:
                        return;
                }
            }
            // Each known type maps to exactly one handler; any other type value falls through and
            // is ignored.
            switch (wType) {
                case 1:
                    handlePushData(json);
                    break;

                case 2:
                    handleOfflinePushData(json);
                    break;

                case 10:
                    handlePeerData(json);
                    break;
                case 11:
                    handleSendPeerResponeData(json);
                    break;
                case 12:
                    handleOfflinePeerData(json);
                    break;
                case 40:
                    handleStatusChange(json);
                    break;
                case 63:
                    handleSendPublicResponeData(json);
                    break;
                case 60:
                    handleAddBlackList(json);
                    break;
                case 61:
                    handleRemoveBlackList(json);
                    break;
                case 62:
                    handleGetBlackList(json);
                    break;
                case 30:
                    handleVerifyCode(json);
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. Other runtime exceptions, from decoding or from
            // handlers without their own try block (status, add-block and remove-block), propagate
            // to the native callback.
            e.printStackTrace();
        }
    }

    /**
     * 接受PUSH消息处理
     */
    private void handlePushData(JSONObject json) {
        try {
            // The model is rebuilt from the frame's JSON text and broadcast under key 1.
            PushModel model = new PushModel(json.toString());

            Intent intent = new Intent();
            intent.setAction(ReceiverKey.ACTION_SOCKET);
            // setPackage limits delivery to receivers inside this app. Every handler below uses
            // the same action, package and extras layout, and receivers tell payloads apart by
            // SOCKET_KEY.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(ReceiverKey.SOCKET_KEY, 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReceiverKey.SOCKET_DATA, model);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受OFFLINEPUSH（离线信令）处理
     */
    private void handleOfflinePushData(JSONObject json) {
        try {
            // offline_leftsize says how many offline items remain. It is read into cid and decides
            // below whether this frame ends the batch.
            int cid = StringUtil.getJsonInt(json, "offline_leftsize");
            String sn = StringUtil.getJsonString(json, "sn");
            String str = StringUtil.getJsonString(json, "msgs");
            if (!StringUtil.isNull(str)) {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject subJson = array.getJSONObject(i);
                    String subString = subJson.toString();
                    PushOfflineModel subModel = new PushOfflineModel(subString);
                    // Each item is tagged with the frame-level sn.
                    subModel.msg_sn = sn;
                    listOfflinePushData.add(subModel);
                }
            }
            // Items accumulate across frames until one reports 0 left. For example, frames with
            // leftsize 20 then 0 produce a single broadcast holding both frames' items. A frame
            // with 0 left and no msgs still broadcasts whatever was buffered, possibly an empty
            // list.
            if (cid == 0) {
                Intent intent = new Intent();
                intent.setAction(ReceiverKey.ACTION_SOCKET);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(ReceiverKey.SOCKET_KEY, 2);
                Bundle bundle = new Bundle();
                // A copy goes into the bundle, so clearing the shared buffer right after cannot
                // alter the payload.
                bundle.putSerializable(ReceiverKey.SOCKET_DATA, new ArrayList<PushOfflineModel>(listOfflinePushData));
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);

                // 发送完成后清空
                listOfflinePushData.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受PEER（聊天私信）处理
     */
    private void handlePeerData(JSONObject json) {
        try {
            // PeerModel parses the frame; only its chatModel is broadcast, under key 10.
            PeerModel model = new PeerModel(json);
            Intent intent = new Intent();
            intent.setAction(ReceiverKey.ACTION_SOCKET);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(ReceiverKey.SOCKET_KEY, 10);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReceiverKey.SOCKET_DATA, model.chatModel);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聊天私信后的返回（确认服务器是正确接受到信息）
     */
    private void handleSendPeerResponeData(JSONObject json) {
        try {

            // Parsed the same way as an incoming peer frame, but broadcast under key 11 so
            // receivers can tell the send acknowledgement apart from a new message.
            PeerModel model = new PeerModel(json);
            Intent intent = new Intent();
            intent.setAction(ReceiverKey.ACTION_SOCKET);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(ReceiverKey.SOCKET_KEY,
                    11);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReceiverKey.SOCKET_DATA, model.chatModel);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聊天公共服务后的返回（确认服务器是正确接受到信息）
     */
    private void handleSendPublicResponeData(JSONObject json) {
        try {

            // Unlike PeerModel, PeerPublicModel is also given the context; its chatModel is
            // broadcast under key 63.
            PeerPublicModel model = new PeerPublicModel(mContext, json);
            Intent intent = new Intent();
            intent.setAction(ReceiverKey.ACTION_SOCKET);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(ReceiverKey.SOCKET_KEY,
                    63);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReceiverKey.SOCKET_DATA, model.chatModel);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受PEER（离线聊天私信）处理
     */
    private void handleOfflinePeerData(JSONObject json) {
        try {
            // The frame-level sn and status are passed into every PeerModel built from this batch.
            String back_sn = StringUtil.getJsonString(json, "sn");
            int back_status = StringUtil.getJsonInt(json, "status");

            int cid = StringUtil.getJsonInt(json, "offline_leftsize");
            String str = StringUtil.getJsonString(json, "msgs");
            if (!StringUtil.isNull(str)) {
                JSONArray array = new JSONArray(str);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject subJson = array.getJSONObject(i);
                    PeerModel subModel = new PeerModel(subJson, back_sn,
                            back_status);
                    listChat.add(subModel.chatModel);
                }
            }
            // Same batching rule as offline push: listChat grows across frames and is broadcast as
            // a copy, then cleared, only when offline_leftsize is 0.
            if (cid == 0) {
                Intent intent = new Intent();
                intent.setAction(ReceiverKey.ACTION_SOCKET);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(ReceiverKey.SOCKET_KEY, 12);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ReceiverKey.SOCKET_DATA, new ArrayList<ChatModel>(listChat));
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);

                // 发送完成后清空
                listChat.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收取状态
     */
    private void handleStatusChange(JSONObject json) {
        // The status is stored before the broadcast, so a receiver calling getLoginStatus()
        // already sees the new value.
        StatusModel model = new StatusModel(json.toString());
        mLoginStatus = model.status;
        Intent intent = new Intent();
        intent.setAction(ReceiverKey.ACTION_SOCKET);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(ReceiverKey.SOCKET_KEY, 40);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReceiverKey.SOCKET_DATA, model);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Wraps the add-block reply's sn, status and block_version in an otherwise empty ChatModel
     * under key 60; no user list is read from this frame.
     */
    private void handleAddBlackList(JSONObject json) {
        String sn = StringUtil.getJsonString(json, "sn");
        int status = StringUtil.getJsonInt(json, "status");
        String blackversion = StringUtil.getJsonString(json, "block_version");

        ChatModel model1 = new ChatModel();
        model1.sn = sn;
        model1.msg_status = status;
        model1.block_version = blackversion;
        Intent intent = new Intent();
        intent.setAction(ReceiverKey.ACTION_SOCKET);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(ReceiverKey.SOCKET_KEY, 60);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReceiverKey.SOCKET_DATA, model1);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Same packing as handleAddBlackList, but broadcast under key 61.
     */
    private void handleRemoveBlackList(JSONObject json) {
        String sn = StringUtil.getJsonString(json, "sn");
        int status = StringUtil.getJsonInt(json, "status");
        String blackversion = StringUtil.getJsonString(json, "block_version");

        ChatModel model1 = new ChatModel();
        model1.sn = sn;
        model1.msg_status = status;
        model1.block_version = blackversion;
        Intent intent = new Intent();
        intent.setAction(ReceiverKey.ACTION_SOCKET);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(ReceiverKey.SOCKET_KEY, 61);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ReceiverKey.SOCKET_DATA, model1);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    private void handleGetBlackList(JSONObject json) {
        try {
            String sn = StringUtil.getJsonString(json, "sn");
            int status = StringUtil.getJsonInt(json, "status");

            String blackversion = StringUtil.getJsonString(json, "block_version");
            JSONArray blackarray = null;
            // getJSONArray needs a real array. If block_users is absent nothing is broadcast, and
            // if it is not an array the exception is caught and nothing is broadcast either.
            if (json.has("block_users")) {
                blackarray = json.getJSONArray("block_users");
            }

            if (blackarray != null) {
                ChatModel model1 = new ChatModel();
                model1.sn = sn;
                model1.msg_status = status;
                // The returned list travels to receivers as JSON text in content.
                model1.content = blackarray.toString();
                model1.block_version = blackversion;
                Intent intent = new Intent();
                intent.setAction(ReceiverKey.ACTION_SOCKET);
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(ReceiverKey.SOCKET_KEY, 62);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ReceiverKey.SOCKET_DATA, model1);
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verification-code replies reuse ChatModel: vercode goes into content, with sn and status
     * alongside, broadcast under key 30.
     */
    private void handleVerifyCode(JSONObject json) {
        try {
            String back_sn = StringUtil.getJsonString(json, "sn");
            int back_status = StringUtil.getJsonInt(json, "status");
            String verifyCode = StringUtil.getJsonString(json, "vercode");

            ChatModel chatModelTem = new ChatModel();
            chatModelTem.sn = back_sn;
            chatModelTem.msg_status = back_status;
            chatModelTem.content = verifyCode;

            Intent intent = new Intent();
            intent.setAction(ReceiverKey.ACTION_SOCKET);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(ReceiverKey.SOCKET_KEY, 30);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ReceiverKey.SOCKET_DATA, chatModelTem);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
