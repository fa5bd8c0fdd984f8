package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

/** A module of the table of contents with its items (null when it has none). */
public class CourseTocParent implements Serializable {
    private final CourseTocItem parent;
    private final ArrayList<CourseTocItem> children;

    public CourseTocParent(CourseTocItem parent, ArrayList<CourseTocItem> children) {
        this.parent = parent;
        this.children = children;
    }

    public CourseTocItem getParent() {
        return parent;
    }

    public ArrayList<CourseTocItem> getChildren() {
        return children;
    }
}
