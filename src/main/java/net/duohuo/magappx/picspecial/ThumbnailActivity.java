/*
 * Parses the pics extra once into a JSONArray that backs the grid adapter. Each cell is a square
 * image a third of the display width wide, loading that element's picture url. A tap returns the
 * cell's index as "position" and closes the screen.
 */
package net.duohuo.magappx.picspecial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * The thumbnails of a gallery's pictures ("pics": the pictures as JSON); a tap gives back its "position".
 */
public class ThumbnailActivity extends MagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);
        setTitle("全部图片");
        findViewById(R.id.navi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String text = getIntent().getStringExtra("pics");
        // A missing extra gives an empty grid instead of parsing null.
        final JSONArray pics = text == null ? new JSONArray() : JSON.parseArray(text);
        // Integer division: on a 1080-pixel-wide display each thumbnail is 360 by 360, and a width
        // of 1081 still gives 360.
        final int size = IUtil.getDisplayWidth() / 3;
        GridView gridView = findViewById(R.id.grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public Object getItem(int position) {
                return pics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells can be cast back because this adapter only ever makes
                // FrescoImageViews. Layout params and the image are set again on every call, since
                // a reused cell may have shown another picture.
                FrescoImageView thumb = convertView == null ? new FrescoImageView(ThumbnailActivity.this) : (FrescoImageView) convertView;
                thumb.setLayoutParams(new GridView.LayoutParams(size, size));
                // The lookup path is built from the index, e.g. "2.pic.url" for the third cell.
                thumb.loadView(SafeJsonUtil.getString(pics, position + ".pic.url"));
                return thumb;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the index in pics, as getItemId returns it unchanged,
                // so the caller can use it directly on its own picture list.
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }
}
