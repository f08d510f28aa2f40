/*
 * Runs the LaLigaApplication start-up, then switches the whole app to the LOCAL template.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.util.config.Config;

public class AlcoronApplication extends LaLigaApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        setTemplateStyleForApp(Config.TemplateType.LOCAL);
    }
}
