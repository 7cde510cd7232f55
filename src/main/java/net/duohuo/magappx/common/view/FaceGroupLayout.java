package net.duohuo.magappx.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.magapp.R;

/**
 * The face panel under an input: the built-in faces (R.array.faces); a tapped face is typed into the
 * input as its code at the cursor.
 */
public class FaceGroupLayout extends GridView {

    public interface CustomFaceClick {
        void onClick(JSONObject face);
    }

    public FaceGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    /**
     * Binds the panel to the input. The click and the flag look to be for the user's own (custom) faces;
     * the only caller passes an empty click and false, and this panel holds the built-in faces only.
     */
    public void bindFunction(final EditText editText, CustomFaceClick customFaceClick, boolean showCustomFaces) {
        final String[] faces = getResources().getStringArray(R.array.faces);
        // ArrayAdapter with only a layout id needs R.layout.item_face to be a TextView showing the
        // code.
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.item_face, faces));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is -1 when the input has none. Clamping it to 0 puts the face at
                // the front.
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                // A selection dragged backwards comes reversed, so min/max put it in order. Any
                // selected text is replaced by the face.
                editText.getText().replace(Math.min(start, end), Math.max(start, end), faces[position]);
            }
        });
    }
}
