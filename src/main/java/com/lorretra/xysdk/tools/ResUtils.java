/*
 * Turns resource names into ids at run time through Resources.getIdentifier, with one helper per
 * resource type. The Context forms search the context's own package. The packageName forms search
 * the given package through AppContext.context, which must be set before they are called.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;

import com.lorretra.xysdk.core.AppContext;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class. A name that
 * does not exist gives 0. The forms taking a package name look it up in that package with
 * AppContext.context's resources.
 */
public class ResUtils {

    private static int getId(Context context, String name, String type) {
        // A missing name gives 0, which callers such as LoadingView.showNoData test for before
        // using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getLayId(String packageName, String name) {
        // The Resources come from AppContext.context, so a null context there throws.
        return AppContext.context.getResources().getIdentifier(name, "layout", packageName);
    }

    public static int getWidgetId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getWidgetId(String packageName, String name) {
        return AppContext.context.getResources().getIdentifier(name, "id", packageName);
    }

    public static int getStringID(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }
}
