/*
 * Parses the bundled tab config JSON into one shared instance on first access. Its keys map to the
 * fields by their underscore names through the setters, and callers read the tab list and flags
 * through plain getters. Later calls return the same object, so changes made through the setters
 * are seen by every caller.
 */
package net.duohuo.magappx.common.model;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.RawUtil;
import net.duohuo.magapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs' settings, read from res/raw/tab_config.json once.
 */
public class TabConfig {
    private static TabConfig instance;

    private String pic_tb_round;
    private String component_round;
    /**
     * Starts as an empty list, which the parsed file's tabs replace through setTabs when the key
     * is present.
     */
    private List<TabBean> tabs = new ArrayList<>();
    /** Videos are stored with Qiniu (needed by the advanced recorder). */
    private boolean qiniu_video;

    /** A home tab: its name, what it shows (type "feeds", or a scheme link) and its style. */
    public static class TabBean {
        private String name;
        private String type;
        private String link;
        private int style;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once. The application
     * context from Ioc must be available by the first call, because the raw resource is read
     * through it.
     */
    public static synchronized TabConfig getInstance() {
        if (instance == null) {
            instance = JSON.parseObject(RawUtil.read(Ioc.getApplicationContext(), R.raw.tab_config), TabConfig.class);
        }
        return instance;
    }

    public String getPic_tb_round() {
        return pic_tb_round;
    }

    public void setPic_tb_round(String pic_tb_round) {
        this.pic_tb_round = pic_tb_round;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public boolean isQiniu_video() {
        return qiniu_video;
    }

    public void setQiniu_video(boolean qiniu_video) {
        this.qiniu_video = qiniu_video;
    }

    public String getComponent_round() {
        return component_round;
    }

    public void setComponent_round(String component_round) {
        this.component_round = component_round;
    }
}
