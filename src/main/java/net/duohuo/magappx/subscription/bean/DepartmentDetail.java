package net.duohuo.magappx.subscription.bean;

/**
 * A department's picture and name as the server gives them.
 */
public class DepartmentDetail {
    /**
     * The field names follow the server's keys, snake_case included.
     */
    public String cover_pic_url;
    public String name;
}
