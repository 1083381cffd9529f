// Stand-in for Sobot: startSobotChat opens a plain screen showing the user id and Information.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    public static String userId;

    public static void initSobotChannel(Context context, String uid) {
        userId = uid;
    }

    public static void disSobotChannel(Context context) {
        userId = null;
    }

    public static void exitSobotChat(Context context) {
        userId = null;
    }

    /**
     * The flag is ignored in this stub. Sobot stores it so that the chat closes after the user
     * rates it.
     */
    public static void setEvaluationCompletedExit(Context context, boolean exit) {
    }

    public static void hideHistoryMsg(Context context, long time) {
    }

    public static void startSobotChat(Context context, Information information) {
        Intent intent = new Intent(context, SobotChatActivity.class)
                .putExtra("userId", userId).putExtra("information", information);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
