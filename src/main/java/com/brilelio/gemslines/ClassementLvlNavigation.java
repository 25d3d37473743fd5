/*
 * Holds one process-wide list of strings in a static field that callers replace wholesale and read
 * back; it is null until set.
 */
package com.brilelio.gemslines;

import java.util.List;

public final class ClassementLvlNavigation {
    public static List<String> classementLvlTab;

    public static final List<String> getClassementLvlTab() {
        return classementLvlTab;
    }

    public static final void setClassementLvlTab(List<String> tab) {
        classementLvlTab = tab;
    }
}
