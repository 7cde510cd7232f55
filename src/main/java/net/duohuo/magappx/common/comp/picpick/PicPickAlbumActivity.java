/*
 * Loads the media store's rows into one in-memory list, shows them in a three-column grid, and
 * keeps a separate chosen list. The grid marks the chosen items, and the send button turns them
 * into the result Intent. The media list is filled once in onCreate before the adapter is built.
 * Both the adapter and the click handler index into that list by position. The selection rules
 * keep chosen as either pictures only or exactly one video, and send stays disabled while chosen
 * is empty.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album: the device's pictures (and videos when the extra loaderVideo is "1") from its media store
 * (pictures, then videos, each newest first). Up to 9 pictures or one video are chosen; sending gives back "result" (JSON array of the
 * file paths), "mediatype" (1 pictures, 2 video), "isflash" (the flash-picture box, shown when the extra
 * allow_user_flashimage is true) and "duration" (the video's seconds).
 */
public class PicPickAlbumActivity extends MagBaseActivity {
    private static final int MAX_PICS = 9;
    /** Each item: path, and the video's seconds or -1 for a picture. */
    private final List<Object[]> media = new ArrayList<>();
    /**
     * Holds the very arrays from media, so contains and remove match them by identity, since
     * arrays do not override equals.
     */
    private final List<Object[]> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("相册");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        final CheckBox flash = findViewById(R.id.flash);
        flash.setVisibility(getIntent().getBooleanExtra("allow_user_flashimage", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.send_bar).setVisibility(View.VISIBLE);
        final TextView send = findViewById(R.id.send);
        send.setEnabled(false);
        // Pictures load before videos, so all videos follow all pictures in the grid rather than
        // being merged by date.
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if ("1".equals(getIntent().getStringExtra("loaderVideo"))) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // Each cell is a square one third of the display width, matching the three columns.
        final int size = IUtil.getDisplayWidth() / 3;
        final GridView grid = findViewById(R.id.grid);
        grid.setNumColumns(3);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return media.size();
            }

            @Override
            public Object getItem(int position) {
                return media.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as built: child 0 is the picture and child 1 the mark
                // text, and the lines below rely on that order.
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(PicPickAlbumActivity.this);
                    cell.setLayoutParams(new GridView.LayoutParams(size, size));
                    cell.addView(new FrescoImageView(PicPickAlbumActivity.this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    TextView mark = new TextView(PicPickAlbumActivity.this);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(0x88000000);
                    cell.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
                }
                Object[] item = media.get(position);
                ((FrescoImageView) cell.getChildAt(0)).loadView(Uri.fromFile(new java.io.File((String) item[0])).toString());
                int seconds = (Integer) item[1];
                // A 12-second video is marked 视频 12s and a picture gets an empty mark; a check is
                // appended when the item is chosen.
                String mark = seconds >= 0 ? "视频 " + seconds + "s" : "";
                ((TextView) cell.getChildAt(1)).setText(chosen.contains(item) ? mark + " ✓" : mark);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object[] item = media.get(position);
                // A duration of 0 or more marks a video, while pictures carry -1.
                boolean video = (Integer) item[1] >= 0;
                if (chosen.contains(item)) {
                    chosen.remove(item);
                } else if (video || (!chosen.isEmpty() && (Integer) chosen.get(0)[1] >= 0)) {
                    // a video goes alone
                    chosen.clear();
                    chosen.add(item);
                } else if (chosen.size() < MAX_PICS) {
                    chosen.add(item);
                } else {
                    showToast("最多选择" + MAX_PICS + "张图片");
                }
                // Send is enabled only while something is chosen, which the send handler relies on
                // because it reads chosen.get(0).
                send.setEnabled(!chosen.isEmpty());
                // Redrawing the whole grid refreshes every check mark, including picks cleared
                // when a video replaced them.
                adapter.notifyDataSetChanged();
            }
        });
        send.setOnClickListener(v -> {
            JSONArray paths = new JSONArray();
            for (Object[] item : chosen) {
                paths.add(item[0]);
            }
            // The first chosen item decides the kind, since chosen never mixes pictures with a
            // video.
            int seconds = (Integer) chosen.get(0)[1];
            Intent data = new Intent();
            data.putExtra("result", paths.toJSONString());
            data.putExtra("mediatype", seconds >= 0 ? 2 : 1);
            // The flash box counts only for pictures; a video always sends false.
            data.putExtra("isflash", seconds < 0 && flash.isChecked());
            // Duration is sent as a string: pictures give max(-1, 0) = 0, and a 12-second video
            // gives 12.
            data.putExtra("duration", String.valueOf(Math.max(seconds, 0)));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private void load(Uri uri, boolean video) {
        String[] columns = video ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION} : new String[]{MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor, and a null cursor is allowed there; the loop's
        // null check then simply adds nothing.
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Video durations arrive in milliseconds and are cut to whole seconds, so 12500 ms
                // becomes 12.
                media.add(new Object[]{cursor.getString(0), video ? (int) (cursor.getLong(1) / 1000) : -1});
            }
        }
    }
}
