/*
 * Maps a name to its int resource id, with one method per resource kind; getString instead returns
 * the text itself rather than an id.
 */
package com.fenmevel.core.base;

/**
 * Resource ids looked up by name.
 */
public interface IResourceStore {

    int loadAnim(String name);

    int loadColor(String name);

    int loadDimen(String name);

    int loadDrawable(String name);

    int loadId(String name);

    int loadLayout(String name);

    int loadString(String name);

    int loadStyle(String name);

    String getString(String name);
}
