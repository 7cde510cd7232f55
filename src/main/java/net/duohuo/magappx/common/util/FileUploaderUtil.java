package net.duohuo.magappx.common.util;

import android.util.Base64;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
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
        return Ioc.get(UserPreference.class).allowPostVideo;
    }

    /** Uploads the file ("pic", "voice" or "video"); the task gets the server's answer, or onError. */
    public static void upload(File file, String kind, Task<Result> task) {
        String url = "voice".equals(kind) ? API.Circle.uploadVoice : "video".equals(kind) ? API.Common.oss_video_save : API.Circle.uploadPicNew;
        String body;
        try {
            body = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            task.onError();
            return;
        }
        Net net = Net.url(url);
        net.param("name", file.getName());
        net.param("file", body);
        net.showProgress(false);
        net.post(task);
    }
}
