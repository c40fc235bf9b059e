package com.fenmevel.core;

import android.app.Application;

/**
 * Base of the Application class a game declares.
 */
public class BaseApplication extends Application {
}
