package net.duohuo.magappx.video.videorecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.io.File;

/**
 * The camera (extra uploadType). No camera is driven here: the shutter saves a plain grey frame as the
 * picture taken and gives it back as the album does: "result" (JSON array of its path) and "mediatype" 1.
 */
public class VideoRecordActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("拍摄");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        findViewById(R.id.send_bar).setVisibility(View.VISIBLE);
        TextView shutter = findViewById(R.id.send);
        shutter.setText("拍照");
        shutter.setOnClickListener(v -> {
            // The saved frame is 480 px wide and 640 high, all grey.
            Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            // The current time in ms starts the name, so each shot gets its own file.
            File picture = new File(FileUtil.getCacheDir(), System.currentTimeMillis() + "camera.jpg");
            PhotoUtil.compressImage(frame, picture, 90);
            JSONArray result = new JSONArray();
            result.add(picture.getAbsolutePath());
            // result.toJSONString() gives a one-element array such as ["<cache
            // dir>/<ms>camera.jpg"], which the caller parses back.
            setResult(RESULT_OK, new Intent().putExtra("result", result.toJSONString()).putExtra("mediatype", 1));
            finish();
        });
    }
}
