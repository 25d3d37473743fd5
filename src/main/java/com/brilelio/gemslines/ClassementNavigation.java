/*
 * Holds a static page number and string list shared across screens, and opens
 * ClassementLvlActivity for a given id.
 */
package com.brilelio.gemslines;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ClassementNavigation {
    public static int page;
    public static List<String> classementTab;

    public static final int getPage() {
        return page;
    }

    public static final void setPage(int newPage) {
        page = newPage;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity; the id
     * travels as the "id" string extra.
     */
    public static final void startClassementLevel(String id, Context context) {
        Intent intent = new Intent(context, ClassementLvlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static final void setClassementTab(List<String> tab) {
        classementTab = tab;
    }

    public static final List<String> getClassementTab() {
        return classementTab;
    }
}
