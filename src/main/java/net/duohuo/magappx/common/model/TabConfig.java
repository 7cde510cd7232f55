package net.duohuo.magappx.common.model;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.RawUtil;
import net.duohuo.magapp.R;

/**
 * The home tabs' settings, read from res/raw/tab_config.json once.
 */
public class TabConfig {
    private static TabConfig instance;

    private String pic_tb_round;
    private String component_round;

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

    public String getComponent_round() {
        return component_round;
    }

    public void setComponent_round(String component_round) {
        this.component_round = component_round;
    }
}
