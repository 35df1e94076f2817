/*
 * Runs once per process start: the superclass sets up Sugar ORM, the instance is stored for static
 * access, then the language saved in the session is applied.
 */
package com.talvolio.app.xeniamobi;

import com.orm.SugarApp;
import com.talvolio.app.xeniamobi.model.helper.GeneralMethods;
import com.talvolio.app.xeniamobi.session.SessionManager;

/**
 * The application. SugarApp sets up Sugar ORM; the stored language is applied on every start, and
 * the instance is kept for classes that need resources without a context of their own.
 */
public class XeniaMobiApp extends SugarApp {

    private static XeniaMobiApp application;

    /**
     * Null until onCreate has run.
     */
    public static XeniaMobiApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        GeneralMethods.ApplyCustomLanguage(this, new SessionManager(this).getLanguageSelection());
    }
}
