package net.duohuo.magappx.common.util;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.chat.MagappChatCore;
import net.duohuo.magapp.chat.message.model.MessageBean;
import net.duohuo.magappx.API;
import net.duohuo.magappx.main.login.model.UserPreference;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads of the user's files to the site's attachment service (pictures, voice, video), each answered
 * with the file's url in data.url.
 */
public class FileUploaderUtil {

    /** Whether the user may send videos (the profile's allow_post_video) in the place of that type. */
    public static boolean isVideable(String type) {
        // The type is not looked at: every place gets the same answer.
        return Ioc.get(UserPreference.class).allowPostVideo;
    }

    /** Uploads the file ("pic", "voice" or "video"); the task gets the server's answer, or onError. */
    public static void upload(File file, String kind, Task<Result> task) {
        // Any kind other than "voice" or "video", null included, uploads to the picture address.
        String url = "voice".equals(kind) ? API.Circle.uploadVoice : "video".equals(kind) ? API.Common.oss_video_save : API.Circle.uploadPicNew;
        String body;
        try {
            // The whole file is held in memory, and Base64 grows it by a third (a 3 MB file
            // becomes a 4 MB param). NO_WRAP keeps it on one line.
            body = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // An unreadable file ends the task through onError, and no request is sent.
            task.onError();
            return;
        }
        Net net = Net.url(url);
        net.param("name", file.getName());
        net.param("file", body);
        net.showProgress(false);
        net.post(task);
    }

    /**
     * Sends a chat message after its files: a local "path" (voice of type 3, video of type 4, else a
     * picture) is uploaded into "url", a video's "cover" into "cover_url"; what is uploaded already is not
     * again. A failed upload fails the send.
     */
    public static void sendWithFiles(final MessageBean bean, final Task<Result> task) {
        final JSONObject content = JSON.parseObject(bean.content);
        // "path" is handled before "cover", so a video uploads its file on one pass and its cover
        // on the next.
        final String key = content.containsKey("path") && !content.containsKey("url") ? "path"
                : content.containsKey("cover") && !content.containsKey("cover_url") ? "cover" : null;
        if (key == null) {
            MagappChatCore.getInstance().send(bean, task);
            return;
        }
        String kind = "cover".equals(key) ? "pic" : bean.type == 3 ? "voice" : bean.type == 4 ? "video" : "pic";
        upload(new File(content.getString(key)), kind, new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    task.onError();
                    return;
                }
                content.put("path".equals(key) ? "url" : "cover_url", result.getData().getString("url"));
                bean.content = content.toJSONString();
                // The key just filled is now present, so each pass uploads at most one file, and
                // the recursion ends once nothing is left to upload.
                sendWithFiles(bean, task);
            }

            @Override
            public void onError() {
                task.onError();
            }
        });
    }
}
