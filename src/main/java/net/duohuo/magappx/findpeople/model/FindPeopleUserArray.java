package net.duohuo.magappx.findpeople.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid row of the nearby page: up to three users.
 */
public class FindPeopleUserArray {
    /**
     * Starts empty rather than null.
     */
    public List<FindPeopleUser> list = new ArrayList<>();
}
