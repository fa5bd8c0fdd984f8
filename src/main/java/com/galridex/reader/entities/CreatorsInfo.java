package com.galridex.reader.entities;

/** A creator of a course. */
public class CreatorsInfo {
    private String name;

    public String getName() {
        return name;
    }
}
