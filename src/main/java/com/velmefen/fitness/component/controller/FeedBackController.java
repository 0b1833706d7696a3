/*
 * Keeps one shared feedback conversation for the app as a static list of FeedBackModel entries.
 * queryFeedBackList fills that list from the server, and addFeedBack puts the user's new message
 * at the front before posting it on a background thread. sortList keeps the list newest-first. The
 * list is created only in getInstance, so callers are expected to go through getInstance before
 * any other method. Besides the list, the shared state is a per-user new-reply flag and the saved
 * contact details, all held in Pref.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.persistence.model.FeedBackModel;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class FeedBackController {
    private Context mContext;
    String TAG = "FeedBackController";
    /**
     * Created by the first getInstance call and returned to every later caller, so all screens
     * share one controller.
     */
    private static FeedBackController mControll;
    /**
     * Static, so the list outlives any one screen; getFeedBackList hands out this same object, and
     * both queryFeedBackList and addFeedBack change it in place.
     */
    static List<FeedBackModel> mList;

    private static final String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain"; // 联系方式

    /**
     * bRefreshFromOut is true when addFeedBack calls onFinish after a local add, and false for
     * every call made from queryFeedBackList.
     */
    public interface onLoadListener {
        void onFinish(boolean bRefreshFromOut);

        void onHasNewReply(boolean bRefreshFromOut);
    }

    public interface onCheckListener {
        void onHasNewMsg(boolean has);
    }

    public FeedBackController(Context context) {
        // Only the application context is kept, so this long-lived singleton holds no reference to
        // a caller's Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static FeedBackController getInstance(Context context) {
        if (mControll == null) {
            mControll = new FeedBackController(context
                    .getApplicationContext());
        }
        if (mList == null) {
            mList = new ArrayList<FeedBackModel>();
        }
        return mControll;
    }

    /**
     * Returns the live shared list rather than a copy, so an adapter built on it sees later merges
     * and inserts.
     */
    public List<FeedBackModel> getFeedBackList() {
        return mList;
    }

    /**
     * Sorts in place, newest dateTime first: a model at 10:00 goes before one at 09:00. Any
     * exception from the comparator, such as a model with a null dateTime, is caught and printed
     * instead of being thrown.
     */
    public void sortList() {
        try {
            Collections.sort(mList, new Comparator() {
                public int compare(Object model1, Object model2) {
                    Long date1 = ((FeedBackModel) model1).dateTime.getTime();
                    Long date2 = ((FeedBackModel) model2).dateTime.getTime();
                    // 降序
                    return date2.compareTo(date1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the list is null or already empty.
     */
    public void clearList() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
    }

    public boolean hasNewReply(Context mContext) {
        // The key includes the current user id, so each account keeps its own flag, and the flag
        // reads false until setNewReply stores true.
        return Pref.getBoolean(mContext, "has_new_replay_" + UserController.getInstance().getUserId(mContext), false);
    }

    public void setNewReply(Context mContext, boolean bcheck) {
        Pref.saveBoolean(mContext, "has_new_replay_" + UserController.getInstance().getUserId(mContext), bcheck);
    }

    /**
     * Loads the conversation from the server: with no load_direction the list is replaced, "next"
     * (older than timestamp) and "prev" (newer) are merged in by mergeFeedBackList. The listener
     * hears onFinish(false) after a load, and onHasNewReply(false) when a reply not shown before
     * came in (the reply mark is then set for hasNewReply).
     */
    public void queryFeedBackList(final Context context, final String load_direction, final String timestamp, final onLoadListener mListener) {
        // The HTTP call and JSON parsing run in doInBackground; the merge, sort and listener calls
        // run in onPostExecute on the main thread, where the shared list is changed.
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, List<FeedBackModel>>() {

            @Override
            protected List<FeedBackModel> doInBackground(Void... params) {
                HttpResult result = new FitnessHttpHelper().getFeedBack(context, load_direction, timestamp);
                // On a failed or empty response, null is returned and onPostExecute only reports
                // onFinish(false), leaving the list unchanged.
                if (result == null || !result.isSuccess() || result.response == null) {
                    return null;
                }
                List<FeedBackModel> list = new ArrayList<FeedBackModel>();
                try {
                    JSONArray array = NBSJSONArrayInstrumentation.init(result.response);
                    for (int i = 0; i < array.length(); i++) {
                        FeedBackModel model = new FeedBackModel(array.getJSONObject(i));
                        model.nStatus = Reply.STATUS.SENT;
                        // A server type of 1 becomes USER_REPLY; any other value becomes
                        // DEV_REPLY.
                        model.nType = model.type == 1 ? Reply.TYPE.USER_REPLY : Reply.TYPE.DEV_REPLY;
                        list.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A single bad element discards the whole page, so no partial list is ever
                    // merged.
                    return null;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<FeedBackModel> list) {
                if (list == null) {
                    if (mListener != null) mListener.onFinish(false);
                    return;
                }
                boolean bNewReply = false;
                for (FeedBackModel model : list) {
                    // This check runs against the list as it was before the merge. A DEV_REPLY
                    // whose idx is not already present, or whose idx is null, counts as new.
                    if (model.nType == Reply.TYPE.DEV_REPLY && !hasIdx(model.idx)) {
                        bNewReply = true;
                    }
                }
                List<FeedBackModel> merged = TextUtils.isEmpty(load_direction) ? list : mergeFeedBackList(list, load_direction);
                // Only when mergeFeedBackList returns mList itself is the copy skipped, because
                // clearing mList first would also empty the source. Every other result is a fresh
                // list and is copied over the shared one.
                if (merged != mList) {
                    mList.clear();
                    mList.addAll(merged);
                }
                // Sorting after the merge makes the final order depend on dateTime, not on whether
                // the page was appended or prepended.
                sortList();
                if (bNewReply) {
                    // The flag is stored before the listener runs, so a listener that reads
                    // hasNewReply already sees true.
                    setNewReply(context, true);
                }
                if (mListener != null) {
                    mListener.onFinish(false);
                    if (bNewReply) mListener.onHasNewReply(false);
                }
            }
        }, new Void[0]);
    }

    /**
     * Linear scan of the shared list; a null idx never matches.
     */
    private boolean hasIdx(String idx) {
        for (FeedBackModel model : mList) {
            if (idx != null && idx.equals(model.idx)) return true;
        }
        return false;
    }

    /**
     * For "next" the new page goes after the current entries, and for "prev" it goes before them.
     * Any other direction leaves merged empty, and the caller then copies that empty list over
     * mList.
     */
    final List<FeedBackModel> mergeFeedBackList(List<FeedBackModel> newPro, String load_direction) {
        List<FeedBackModel> merged = null;
        if (newPro == null && mList != null) {
            merged = mList;
        } else {
            merged = new ArrayList<FeedBackModel>();
            if (load_direction.equals("next")) {
                merged.addAll(mList);
                merged.addAll(newPro);
            } else if (load_direction.equals("prev")) {
                merged.addAll(newPro);
                merged.addAll(mList);
            }
        }
        return merged;
    }

    /**
     * The contact details use fixed keys that do not include the user id, so accounts on one
     * device share them.
     */
    public String getSaveQQ() {
        return Pref.getString("qq_feedback", mContext);
    }

    public void setSaveQQ(String info) {
        Pref.saveString("qq_feedback", info, mContext);
    }

    public String getSavePhone() {
        return Pref.getString("phone_feedback", mContext);
    }

    public void setSavePhone(String info) {
        Pref.saveString("phone_feedback", info, mContext);
    }

    /**
     * Null or empty content is ignored. Otherwise the message shows at once through the listener,
     * and only then is it sent.
     */
    public void addFeedBack(final Activity activity, String strContent, String qq, String phone, onLoadListener mListener) {
        try {
            if (strContent != null && !strContent.equals("")) {
                FeedBackModel model = new FeedBackModel();
                model.dateTime = Calendar.getInstance().getTime();

                // cal is set to the same instant as model.dateTime, so year, month and day come
                // from the moment the message was created.
                Calendar now = Calendar.getInstance();
                Calendar cal = (Calendar) now.clone();
                cal.setTime(model.dateTime);

                int year = cal.get(Calendar.YEAR);
                // 要加1 才符合习惯
                int month = cal.get(Calendar.MONTH) + 1;
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // No zero padding is added: a Calendar.MONTH of 2 becomes month 3, and day 5 stays
                // "5", giving year-3-5.
                model.created_at = year + "-" + month + "-" + day;
                model.strContent = strContent;
                model.nStatus = Reply.STATUS.SENT;

                // 1 is the value queryFeedBackList maps to USER_REPLY; nType is not set on this
                // locally added model.
                model.type = 1;
                // Inserted at index 0 so the newest message is first without a re-sort; the model
                // has no idx.
                mList.add(0, model);
                if (mListener != null) {
                    mListener.onFinish(true);
                }

                //到服务器
                addFeedbackToSever(activity.getApplicationContext(), qq, phone, strContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFeedbackToSever(final Context context, final String qq, final String phone, final String content) {
        try {
            // A plain thread with no callback; the request's outcome does not reach the caller.
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    FitnessHttpHelper mFitnessHttpHelper = new FitnessHttpHelper();
                    mFitnessHttpHelper.postFeedBack(context, content, qq, phone);
                }
            });
            mThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each reply is inserted at index 0, so the input order is reversed: replies [a, b] end up as
     * b, a at the front of the list.
     */
    private void addDeReplyToList(List<DevReply> replyList) {
        if (replyList != null) {
            StringBuilder strInfo = new StringBuilder();
            for (int i = 0; i < replyList.size(); i++) {
                DevReply reply = replyList.get(i);
                FeedBackModel model = new FeedBackModel();
                model.dateTime = reply.getDatetime();
                model.strContent = reply.getContent();
                model.nStatus = reply.getStatus();
                model.nType = Reply.TYPE.DEV_REPLY;
                mList.add(0, model);

                strInfo.append(replyList.get(i).getContent()).append("\r\n");
            }
        }
    }

    /**
     * As with dev replies, the input order is reversed; the type comes from whether each element
     * is a DevReply instance.
     */
    private void addUserReplyToList(List<Reply> replyList) {
        if (replyList != null) {
            StringBuilder strInfo = new StringBuilder();
            for (int i = 0; i < replyList.size(); i++) {
                Reply reply = replyList.get(i);
                FeedBackModel model = new FeedBackModel();
                model.dateTime = reply.getDatetime();
                model.strContent = reply.getContent();
                model.nStatus = reply.getStatus();

                if (reply instanceof DevReply) {
                    model.nType = Reply.TYPE.DEV_REPLY;
                } else {
                    model.nType = Reply.TYPE.USER_REPLY;
                }
                mList.add(0, model);

                strInfo.append(replyList.get(i).getContent()).append("\r\n");
            }
        }
    }

    private void updateUserReplyToList(Reply reply) {
        try {
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    FeedBackModel model = mList.get(i);
                    // Matching is by content text, so every model with the same text takes this
                    // reply's datetime. A model with null strContent throws, which stops the loop
                    // and is caught below.
                    if (model.strContent.equals(reply.getContent())) {
                        model.dateTime = reply.getDatetime();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
