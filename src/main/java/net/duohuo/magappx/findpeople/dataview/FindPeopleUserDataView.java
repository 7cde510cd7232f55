/*
 * Binds one row of the nearby list, which is either a three-slot grid row or a single user.
 * bindView picks the cell layout by the data's type and wraps a single user in a one-element list,
 * so both cases share one loop. It rebuilds the row's cells on every call.
 */
package net.duohuo.magappx.findpeople.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.findpeople.model.FindPeopleUser;
import net.duohuo.magappx.findpeople.model.FindPeopleUserArray;

import java.util.Collections;
import java.util.List;

/**
 * A row of the nearby page: a grid row of up to three users (FindPeopleUserArray), or one user
 * (FindPeopleUser) with the avatar beside the name and distance.
 */
public class FindPeopleUserDataView extends DataView<Object> {
    private final LinearLayout usersV;

    public FindPeopleUserDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_findpeople_users, null));
        usersV = getRootView().findViewById(R.id.users);
    }

    @Override
    public void bindView(Object data) {
        boolean grid = data instanceof FindPeopleUserArray;
        List<FindPeopleUser> users = grid ? ((FindPeopleUserArray) data).list : Collections.singletonList((FindPeopleUser) data);
        // Old cells are removed first, so binding new data never appends to the cells of an
        // earlier bind.
        usersV.removeAllViews();
        // A grid row always builds three cells. For a list of two users, cells 0 and 1 are filled
        // and cell 2 is left invisible; a single user builds one cell.
        for (int i = 0; i < (grid ? 3 : 1); i++) {
            // Inflating against usersV without attaching gives the cell that parent's layout
            // params; it is attached by addView below.
            View cell = LayoutInflater.from(context).inflate(grid ? R.layout.item_findpeople_grid_user : R.layout.item_findpeople_user, usersV, false);
            if (i < users.size()) {
                FindPeopleUser user = users.get(i);
                ((FrescoImageView) cell.findViewById(R.id.head)).loadView(user.head);
                ((TextView) cell.findViewById(R.id.name)).setText(user.name);
                ((TextView) cell.findViewById(R.id.distance)).setText(user.distance);
            } else {
                // INVISIBLE still takes up its space, so the filled cells of a short grid row keep
                // the places they would have in a full row.
                cell.setVisibility(View.INVISIBLE);
            }
            usersV.addView(cell);
        }
    }
}
