/*
 * Shows one recommended user as a card. The constructor inflates the layout once and caches the
 * avatar and name views. bindView then loads the avatar from the user's head value and sets the
 * name text.
 */
package net.duohuo.magappx.findpeople.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.findpeople.model.FindPeopleUser;

/**
 * A recommended user's card on the discover page: a large avatar over the name.
 */
public class FindPeopleUserCardDataview extends DataView<FindPeopleUser> {
    private final FrescoImageView headV;
    private final TextView nameV;

    public FindPeopleUserCardDataview(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_findpeople_card, null));
        // Looking the views up here lets every bindView reuse them without searching the tree
        // again.
        headV = getRootView().findViewById(R.id.head);
        nameV = getRootView().findViewById(R.id.name);
    }

    @Override
    public void bindView(FindPeopleUser user) {
        headV.loadView(user.head);
        nameV.setText(user.name);
    }
}
