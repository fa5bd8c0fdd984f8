package com.galridex.reader.entities;

import java.util.ArrayList;

/** The creators of a course, as the backend lists them. */
public class CreatorsInfoList extends ArrayList<CreatorsInfo> {
}
