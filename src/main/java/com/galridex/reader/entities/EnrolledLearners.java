package com.galridex.reader.entities;

import java.util.List;

/** How many learners a course has, with a few of them (their pictures). */
public class EnrolledLearners {
    private Integer totalCount;
    private List<User> users;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
