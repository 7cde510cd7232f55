package net.duohuo.magappx.main.login.model;

import net.duohuo.core.util.JsonPreference;

/**
 * The logged-in user, kept across starts.
 */
public class UserPreference extends JsonPreference {
    public String token;
    public int userId;
    public String name;
    public String head;
    public String phone;
}
