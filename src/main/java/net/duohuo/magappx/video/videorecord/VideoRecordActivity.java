package net.duohuo.magappx.video.videorecord;

import android.os.Bundle;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The video recorder (extra uploadType). No camera is driven here: the page opens and, left, gives back
 * no recording.
 */
public class VideoRecordActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_page);
        setTitle("拍摄");
    }
}
