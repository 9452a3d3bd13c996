/*
 * Runs LiveActivity for one student against StandInServer, driving the room as other clients would
 * by posting TLV blocks through HttpUtils. The test waits for the join to show one person online,
 * then plays a teacher's announced stream. It sends a chat and a praise, receives another
 * student's chat, and finally logs the same student in from a second session so the activity
 * reports the account as taken. Every wait polls UI state through NativeApp.await, and chatShown
 * forces a layout so the chat list's rows exist to be read.
 */
package com.galsarix.live;

import static com.valrito.u.student.NativeApp.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.u.student.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.block.ChatBlock;
import tv.buka.sdk.entity.block.StreamBlock;
import tv.buka.sdk.entity.block.UserBlock;
import tv.buka.sdk.utils.HttpUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private static final String ROOM = "http://sdk.service.example:80/";

    @Test
    public void joinsTheRoomPlaysTheTeacherChatsAndIsLoggedOutByASecondLogin() throws Exception {
        StandInServer.start();
        // The model gives room room-26 and student stu-1 with token token-1 and nickname 小明. The
        // second login below reuses these values.
        LiveModel live = new LiveModel("王老师", "<p>函数入门</p>", "room-26", "stu-1", "小明", "token-1", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("live", live);
        final LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        final TextView online = (TextView) activity.findViewById(R.id.online_number);
        // One online means only this student has joined the room so far.
        await(() -> online.getText().toString().equals(activity.getString(R.string.onlineNumbr, "1")));

        // the teacher starts the class stream; the room announces it and the student plays it
        StreamBlock teacher = new StreamBlock("S-teacher", "9", "teacher", 1, "王老师", 11, 12, 848, 480,
                100, 300, 80, 300, 12, 1, 1, 1, 3, "sdk.service.example", System.currentTimeMillis());
        // The teacher's STREAM_CREATE block is posted to the room's stream/put endpoint under
        // session S-teacher.
        HttpUtils.postUrl(ROOM + "stream/put?room_id=room-26&session_id=S-teacher&stream_id=12_11", teacher.tlv(Type.STREAM_CREATE), "UTF-8");
        final RelativeLayout frame = (RelativeLayout) activity.findViewById(R.id.live_frame);
        // Playing shows as a single SurfaceView in the live frame, after which the loading layer
        // is hidden.
        await(() -> frame.getChildCount() == 1 && frame.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.GONE, activity.findViewById(R.id.live_loading_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.message_edit)).setText(" 老师好 ");
        activity.findViewById(R.id.message_send).performClick();
        activity.findViewById(R.id.praise).performClick();
        final String praise = "小明: " + activity.getString(R.string.live_praise);
        final RecyclerView chat = (RecyclerView) activity.findViewById(R.id.message_layout);
        // The sender's own message and praise appear in order, each prefixed with the nickname.
        await(() -> chatShown(chat).equals(Arrays.asList("小明: 老师好", praise)));

        ChatBlock other = new ChatBlock("S-other", "8", "stu-2", 2, "小红", "S-other", null, "我也来了");
        // A broadcast to room-26 arrives as a third line, shown with the other sender's nickname.
        HttpUtils.postUrl(ROOM + "broadcast?to=room-26", other.tlv(), "UTF-8");
        await(() -> chatShown(chat).equals(Arrays.asList("小明: 老师好", praise, "小红: 我也来了")));

        // the same student logs in from another device
        String login = HttpUtils.postUrl("https://sdk.service.example/user/login.do",
                "{\"organization_cipher\":\"campus-live\",\"user_name\":\"stu-1\",\"user_pwd\":\"token-1\",\"room_id\":\"room-26\",\"user_role\":2,\"user_nickname\":\"小明\"}".getBytes("UTF-8"), "UTF-8");
        // The login answer supplies the user_id the room knows for stu-1, which the second
        // UserBlock carries.
        String userId = new JSONObject(login).getString("user_id");
        // A USER_IN for the same user under the new session S-second makes the activity show the
        // account-in-use toast.
        HttpUtils.postUrl(ROOM + "login?room_id=room-26&session_id=S-second",
                new UserBlock("S-second", userId, "stu-1", 2, "小明").tlv(Type.USER_IN), "UTF-8");
        await(() -> "您的账号被其他人使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> chatShown(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 1600 makes the RecyclerView create its row
        // views, so getChildCount reflects the bound items before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_chat)).getText().toString());
        }
        return shown;
    }
}
