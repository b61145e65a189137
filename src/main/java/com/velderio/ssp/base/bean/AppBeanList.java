package com.velderio.ssp.base.bean;

import java.util.List;

/**
 * The list stays null until set; parseAppBeanList always sets one.
 */
public class AppBeanList {
    private List<AppBean> appBeans;

    public List<AppBean> getAppBeans() {
        return appBeans;
    }

    public void setAppBeans(List<AppBean> appBeans) {
        this.appBeans = appBeans;
    }
}
