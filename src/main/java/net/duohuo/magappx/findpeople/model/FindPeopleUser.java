package net.duohuo.magappx.findpeople.model;

/**
 * A user of the find-people lists as the server sends it (distance only on the nearby page).
 */
public class FindPeopleUser {
    /**
     * A user id in text form.
     */
    public String user_id;
    public String name;
    public String head;
    public String distance;
}
